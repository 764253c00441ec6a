/*
 * Exercises the order list screen, reached from the mine tab's "all orders" entry, against six
 * stored orders numbered 100000001 to 100000006. The tests press the tabs, the row buttons, the
 * pull-down and pull-up refreshes, and the rows themselves. They then check the row counts, the
 * stored order statuses, and the screens that get started. A successful change to an order
 * restarts the list, so reopened first takes the intent that was started and then waits on the new
 * screen. The row and orderNo helpers are public and are reused by PaySuccessTest on other adapter
 * views whose items are maps carrying "orderNo".
 */
package net.velvolio.dg_mall.activity.lease.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSaleSortActivity;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;
import net.velvolio.dg_mall.activity.logistics.TraceActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class OrderTest extends AppTest {

    @Test
    public void theTabsListTheOrdersOfTheirKind() {
        OrderActivity orders = fromMineTab();
        // Each pair is a tab's view id and the number of rows it should list; select_all shows all
        // six, long_term shows two, to_send_goods shows none.
        int[][] tabs = {{R.id.obligation, 1}, {R.id.to_send_goods, 0}, {R.id.wait_receiving, 1}, {R.id.stay_back, 1},
                {R.id.in_use, 1}, {R.id.canceled, 1}, {R.id.long_term, 2}, {R.id.undue, 1}, {R.id.not_yet_order, 1},
                {R.id.has_been, 1}, {R.id.select_all, 6}};
        for (int[] tab : tabs) {
            ListView list = orders.findViewById(R.id.order_list);
            // Clearing the adapter first means the wait can only pass on the adapter set for this
            // tab, not on the one left from the previous tab.
            list.setAdapter(null);
            orders.findViewById(tab[0]).performClick();
            waitLater(() -> list.getAdapter() != null && list.getAdapter().getCount() == tab[1]);
            // The empty-state image shows only for the tab with zero rows.
            assertEquals(tab[1] == 0 ? View.VISIBLE : View.GONE, orders.findViewById(R.id.iv_no_data).getVisibility());
        }
        // In the full list, 100000001 is the last of the six rows, at position 5.
        assertEquals("100000001", orderNo(orders, 5));
    }

    @Test
    public void ordersAreCancelledConfirmedReturnedAndDeleted() {
        OrderActivity orders = fromMineTab();
        row(orders, "100000001").findViewById(R.id.left_button).performClick();
        // Cancelling asks for confirmation; once confirmed, the order's status becomes 0.
        confirm();
        orders = reopened(orders);
        assertEquals(0, status("100000001"));

        // Order 100000002's right button acts without a dialog and moves the order to status 40.
        row(orders, "100000002").findViewById(R.id.right_button).performClick();
        orders = reopened(orders);
        assertEquals(40, status("100000002"));

        row(orders, "100000003").findViewById(R.id.right_button).performClick();
        // Order 100000003's right button does need the dialog and moves the order to status 70.
        confirm();
        orders = reopened(orders);
        assertEquals(70, status("100000003"));

        row(orders, "100000005").findViewById(R.id.order_delete).performClick();
        confirm();
        ListView list = orders.findViewById(R.id.order_list);
        // Deleting does not restart the screen, so the same list is watched until it drops from
        // six rows to five.
        waitLater(() -> list.getAdapter().getCount() == 5);
        assertNull(server.store().find("orders", "orderNo", "100000005"));
    }

    @Test
    public void anUnpaidOrderStaysUnpaidAndARowOpensItsProductAfterSaleAndTrace() {
        OrderActivity orders = fromMineTab();
        row(orders, "100000001").findViewById(R.id.right_button).performClick();
        // The unpaid order's right button starts nothing here. The one-second wait gives a late
        // start time to appear before the check.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertEquals(10, status("100000001"));

        row(orders, "100000001").findViewById(R.id.commodity_particulars).performClick();
        Intent product = shadowOf(orders).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The row carries the product SKU on to the product page as an int extra.
        assertEquals(1, product.getIntExtra("productskuId", 0));

        row(orders, "100000002").findViewById(R.id.left_button).performClick();
        Intent afterSale = nextStarted(orders);
        assertEquals(AfterSaleSortActivity.class.getName(), afterSale.getComponent().getClassName());
        assertEquals("100000002", afterSale.getStringExtra("orderNo"));
        // Both extras are strings, so SKU 3 arrives as "3".
        assertEquals("3", afterSale.getStringExtra("productskuId"));

        row(orders, "100000003").findViewById(R.id.left_button).performClick();
        AfterSalePendingReviewActivity returning = Robolectric.buildActivity(AfterSalePendingReviewActivity.class, nextStarted(orders)).setup().get();
        returning.findViewById(R.id.tv_physical).performClick();
        TraceActivity trace = Robolectric.buildActivity(TraceActivity.class, nextStarted(returning)).setup().get();
        // The trace screen is reached from the after-sale screen that order 100000003's left
        // button opens. It shows two trace entries.
        assertEquals(2, ((RecyclerView) trace.findViewById(R.id.rvTrace)).getAdapter().getItemCount());
    }

    @Test
    public void aRentingOrdersGoodWithAFinishedApplicationIsListedAsFinished() {
        // Setting after-sale 3 to status 6 before the screen opens makes its renting order appear
        // in the has_been tab, which then lists two rows instead of one.
        server.store().find("afterSales", "id", "3").addProperty("status", 6);
        OrderActivity orders = fromMineTab();
        orders.findViewById(R.id.has_been).performClick();
        ListView list = orders.findViewById(R.id.order_list);
        waitLater(() -> list.getAdapter().getCount() == 2);
        View row = row(list, "100000003");
        // Even though it appears under has_been, the row's status text stays the renting label,
        // and its right button stays visible.
        assertEquals("租赁中", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.right_button).getVisibility());
    }

    @Test
    public void tappingAnOrderOpensItsProduct() {
        OrderActivity orders = fromMineTab();
        ListView list = orders.findViewById(R.id.order_list);
        // A whole-row click on position 0 is the list's item click, separate from the row's
        // buttons.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent product = shadowOf(orders).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        Object sku = ((Map<?, ?>) list.getAdapter().getItem(0)).get("productskuId");
        // The map value is compared through its string form, so the check does not depend on the
        // number type the map holds.
        assertEquals(Integer.parseInt(sku.toString()), product.getIntExtra("productskuId", 0));
    }

    @Test
    public void aPullOnTheFinishedTabReloadsItsRows() {
        OrderActivity orders = fromMineTab();
        orders.findViewById(R.id.has_been).performClick();
        ListView list = orders.findViewById(R.id.order_list);
        waitLater(() -> list.getAdapter().getCount() == 1);
        // Clearing the adapter means only the reload from the header refresh can satisfy the next
        // wait.
        list.setAdapter(null);
        orders.onHeaderRefresh(orders.findViewById(R.id.iv_pull_refresh_view));
        waitLater(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The has_been tab's single row is order 100000006, both before and after the pull.
        assertEquals("100000006", orderNo(list, 0));
    }

    @Test
    public void aPullUpAddsTheNextPageBelowTheRows() {
        for (int i = 0; i < 6; i++) {
            // Six copies of order 100000001, numbered 100000101 to 100000106, bring the store to
            // twelve orders.
            JsonObject order = server.store().find("orders", "orderNo", "100000001").deepCopy();
            order.addProperty("orderNo", String.valueOf(100000101 + i));
            server.store().add("orders", order);
        }
        OrderActivity orders = fromMineTab();
        ListView list = orders.findViewById(R.id.order_list);
        // The first load shows only ten of the twelve orders, so the remaining two can only arrive
        // through the footer refresh.
        waitLater(() -> list.getAdapter().getCount() == 10);
        orders.onFooterRefresh(orders.findViewById(R.id.iv_pull_refresh_view));
        waitLater(() -> list.getAdapter().getCount() == 12);
        // The footer refresh appends the next page, so the original order 100000001 ends up last,
        // at position 11.
        assertEquals("100000001", orderNo(list, 11));
    }

    @Test
    public void withoutLoginTheOrdersSendToLogin() {
        // No login is done here, so the screen sends the user to login and finishes itself.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
        assertTrue(orders.isFinishing());
    }

    private OrderActivity fromMineTab() {
        login("13800000000", "123456");
        // A fragid of "3" opens the main screen on the mine tab, where all_order is found.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        main.findViewById(R.id.all_order).performClick();
        return open(nextStarted(main));
    }

    private static OrderActivity open(Intent intent) {
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        ListView list = orders.findViewById(R.id.order_list);
        // The screen is returned only once its list has at least one row, so callers can look rows
        // up at once.
        waitLater(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return orders;
    }

    /** A change that succeeds restarts the order list on all orders. */
    private static OrderActivity reopened(OrderActivity orders) {
        Intent intent = nextStarted(orders);
        // The old screen must be finishing, which shows that the change went through the restart
        // path.
        assertTrue(orders.isFinishing());
        return open(intent);
    }

    private static String orderNo(OrderActivity orders, int position) {
        return orderNo((ListView) orders.findViewById(R.id.order_list), position);
    }

    private static View row(OrderActivity orders, String orderNo) {
        return row((ListView) orders.findViewById(R.id.order_list), orderNo);
    }

    /** The order number of a row of a list of orders (each row a map with "orderNo"). */
    public static String orderNo(AdapterView<?> list, int position) {
        return ((Map<?, ?>) list.getAdapter().getItem(position)).get("orderNo").toString();
    }

    /** The row view of the order in a list of orders. */
    public static View row(AdapterView<?> list, String orderNo) {
        // Linear search by order number. Each match is given a freshly built row view, so its
        // buttons act on that order's data; an order that is absent fails the test, naming the
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderNo(list, i).equals(orderNo)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + orderNo);
    }

    /** Presses "确认" on the order list's confirmation dialog. */
    private static void confirm() {
        // The confirm button has the same id on every confirmation dialog used here, including the
        // invoice one in PaySuccessTest.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
    }

    private int status(String orderNo) {
        // Reads the status straight from the server's store, not from the screen.
        return server.store().find("orders", "orderNo", orderNo).get("status").getAsInt();
    }

}
