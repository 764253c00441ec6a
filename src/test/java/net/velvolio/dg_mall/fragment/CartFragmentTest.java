/*
 * Robolectric tests of MainActivity's cart tab against the app's test server. Each test logs in
 * through openCart, opens the tab and waits until the list shows one group of two lines. It then
 * clicks rows or footer buttons and checks the total text, the carts records in the server store,
 * and the Intent or toast that follows. Clicks inside a row go through click, which keeps the
 * row's adapter object from before and waits until the adapter gives a different one, taken as the
 * sign that the cart was read again. openCart sets the main and list fields, so it must run before
 * click or total.
 */
package net.velvolio.dg_mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.PayOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartFragmentTest extends AppTest {

    private MainActivity main;
    private ExpandableListView list;

    /** The cart tab of the started app, once its list has come from the server. */
    private void openCart() {
        // Logging in before MainActivity is built makes the cart tab load this account's cart.
        login("13800000000", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_shopping_cart).performClick();
        // The cart list exists only once the tab's fragment has its view, so findViewById gives
        // null until then.
        waitFor(() -> main.findViewById(R.id.elv_shopping_car) != null);
        list = main.findViewById(R.id.elv_shopping_car);
        // The cart on the server is one group with two lines; the adapter can be in place before
        // its data is, so both counts are waited for.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 2);
    }

    /** Clicks a view of the cart's row for the child, then waits until the cart has been read again. */
    private void click(int child, int id) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Object before = adapter.getChild(0, child);
        // Visible row 0 is the group header and its children follow, so child n is row 1 + n.
        list.getChildAt(1 + child).findViewById(id).performClick();
        waitFor(() -> adapter.getChild(0, child) != before);
    }

    /**
     * Depth-first search for the first DatePicker under view, or null; for a view that is not a
     * ViewGroup the loop runs zero times.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.tv_total_price)).getText().toString();
    }

    @Test
    public void selectionQuantityAndLeaseChangeTheTotalAndTheTickedSettle() {
        openCart();
        assertEquals("¥4103.00", total());
        click(0, R.id.iv_selectframe);
        assertEquals("¥1804.00", total());
        assertEquals(0, server.store().find("carts", "productskuId", "1").get("checked").getAsInt());
        main.findViewById(R.id.ll_select_all).performClick();
        waitFor(() -> "¥4103.00".equals(total()));
        click(1, R.id.iv_edit_add);
        assertEquals(3, server.store().find("carts", "productskuId", "5").get("quantity").getAsInt());
        // A third unit of sku 5 raises the total from ¥4103.00 to ¥5000.00.
        assertEquals("¥5000.00", total());

        // 修改租期：结束日改到 4 月 29 日，确认后按两个月算租金
        click(0, R.id.change_amend);
        list.getChildAt(1).findViewById(R.id.change_time_end).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 3 is April, giving the 2030-04-29 end date asserted
        // below.
        datePicker(picker.getWindow().getDecorView()).updateDate(2030, 3, 29);
        picker.findViewById(R.id.tv_finish).performClick();
        // A second change_amend click confirms the edit; the new end date adds ¥299.00 (5299 −
        // 5000).
        click(0, R.id.change_amend);
        assertEquals("2030-04-29", server.store().find("carts", "productskuId", "1").get("rentalEndTime").getAsString());
        assertEquals("¥5299.00", total());

        main.findViewById(R.id.btn_order).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("cart"));
        assertEquals("2", order.getStringExtra("skip"));
    }

    @Test
    public void deletingTheTickedLinesLeavesTheEmptyView() {
        openCart();
        // This button is clicked before btn_delete, which then removes the ticked lines; both
        // lines start ticked, so the store ends with no carts.
        main.findViewById(R.id.tv_titlebar_right).performClick();
        main.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> main.findViewById(R.id.rl_no_content).getVisibility() == View.VISIBLE);
        assertEquals(0, server.store().list("carts").size());
        assertEquals(View.GONE, main.findViewById(R.id.rl).getVisibility());
    }

    @Test
    public void settlingWithNothingTickedGetsItsMessage() {
        openCart();
        main.findViewById(R.id.ll_select_all).performClick();
        // All lines start ticked, so select all unticks them; the test waits for both the server
        // record and the ¥0.00 total so that settle sees nothing ticked.
        waitFor(() -> server.store().find("carts", "productskuId", "5").get("checked").getAsInt() == 0
                && "¥0.00".equals(total()));
        main.findViewById(R.id.btn_order).performClick();
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
    }
}
