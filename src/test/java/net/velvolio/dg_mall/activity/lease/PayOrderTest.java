/*
 * Drives the order-confirmation screen end to end against the test server's store, reaching it
 * either through "rent now" on a product page or through the cart's order button. Each test logs
 * in, waits for the screen's background loads to fill in goods, address and totals, presses
 * submit, and then checks both the UI and the stored orders. The tests cover three cases: a new
 * order left unpaid, a paid cart order handed on to the success screen, and an order refused until
 * an address is added. The helpers at the end build the starting intent, read a text view and wait
 * out one second.
 */
package net.velvolio.dg_mall.activity.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.PaidPayTask;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.address.LocationActivity;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PayOrderTest extends AppTest {

    @Test
    public void rentNowShowsGoodsAddressAndFreeDepositQuotaAndTheOrderStaysUnpaid() {
        login("13800000000", "123456");
        // The intent comes from rentNow, so this screen sees exactly what the product page's
        // button sends.
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, rentNow()).setup().get();
        ListView goods = pay.findViewById(R.id.list_view);
        // Both the goods list and the address arrive by separate background requests, so the wait
        // needs both before the totals are read.
        waitFor(() -> goods.getAdapter().getCount() == 1 && "张三".equals(text(pay, R.id.user_name)));
        assertEquals("广东省-广州市-天河区体育西路1号", text(pay, R.id.user_address));
        assertEquals("¥299.00", text(pay, R.id.total_rent));
        assertEquals("¥2000.00", text(pay, R.id.total_cash));
        // The aggregate is rent plus cash deposit: 299.00 + 2000.00 = 2299.00.
        assertEquals("¥2299.00", text(pay, R.id.tv_aggregate));

        pay.findViewById(R.id.deposit_status).performClick();
        // Using the free-deposit quota moves the 2000.00 deposit off the cash total, so the cash
        // falls to 0.00 and the aggregate becomes rent alone.
        waitFor(() -> "￥:5000".equals(text(pay, R.id.deposit_amount)) && "¥0.00".equals(text(pay, R.id.total_cash)));
        assertEquals("¥299.00", text(pay, R.id.tv_aggregate));

        pay.findViewById(R.id.submit_trade).performClick();
        // The store starts with six orders, so a seventh row means the submit reached the server;
        // it gets id "7".
        waitFor(() -> server.store().list("orders").size() == 7);
        JsonObject order = server.store().find("orders", "id", "7");
        // Status 10 is the same status the unpaid-order test in OrderTest expects, and deposit 1
        // records that the quota was used.
        assertEquals(10, order.get("status").getAsInt());
        assertEquals(1, order.get("deposit").getAsInt());
        assertEquals("299.00", order.get("total").getAsString());
        // Without the one-second settle, the two checks below could pass only because the payment
        // step had not answered yet.
        settle();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void theCartIsOrderedAndAPaidOrderReachesPaySuccess() {
        login("13800000000", "123456");
        // The shadowed payment task answers with this paid result for trade 100000007, so no real
        // payment SDK runs.
        PaidPayTask.result = PaySuccessTest.paid("100000007", "4103.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "2")).setup().get();
        ExpandableListView cart = main.findViewById(R.id.elv_shopping_car);
        waitFor(() -> cart.getExpandableListAdapter().getGroupCount() == 1);
        // Builds the first group's row view, as the list would when it draws it, before the order
        // button is pressed.
        cart.getExpandableListAdapter().getGroupView(0, true, null, cart);
        main.findViewById(R.id.btn_order).performClick();
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, nextStarted(main)).setup().get();
        ListView goods = pay.findViewById(R.id.list_view);
        // The adapter can still be null just after setup, so the null check keeps the wait from
        // throwing before the two cart lines load.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2 && "张三".equals(text(pay, R.id.user_name)));
        assertEquals("¥4103.00", text(pay, R.id.tv_aggregate));

        pay.findViewById(R.id.submit_trade).performClick();
        Intent success = nextStarted(pay);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(2, server.store().find("orders", "orderNo", "100000007").getAsJsonArray("items").size());
        // A successful cart order also empties the stored cart.
        assertEquals(0, server.store().list("carts").size());
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("100000007", text(done, R.id.order_no));
        assertEquals("4103.00", text(done, R.id.total_amount));
        // This screen was opened from the order screen without a "choice" extra, and here its
        // go_login entry returns to MainActivity.
        done.findViewById(R.id.go_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(done).getComponent().getClassName());
    }

    @Test
    public void withoutAnAddressTheOrderIsRefusedUntilOneIsAdded() {
        // This user has no stored address, so the screen shows the go_tips prompt in place of a
        // receiver.
        login("13900000000", "654321");
        ActivityController<PayOrderActivity> controller = Robolectric.buildActivity(PayOrderActivity.class, rentNow()).setup();
        PayOrderActivity pay = controller.get();
        waitFor(() -> pay.findViewById(R.id.go_tips).getVisibility() == View.VISIBLE && ((ListView) pay.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        pay.findViewById(R.id.submit_trade).performClick();
        // The refusal is only a toast. The settle and the unchanged count of six orders show that
        // nothing was sent.
        assertEquals("请填写收货地址！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(6, server.store().list("orders").size());

        pay.findViewById(R.id.go_tips).performClick();
        LocationActivity add = Robolectric.buildActivity(LocationActivity.class, nextStarted(pay)).setup().get();
        String[] values = {"赵六", "13500000000", "广东省", "广州市", "海珠区", "新港东路2号"};
        int[] ids = {R.id.receiver_name, R.id.receiver_phone, R.id.fill_vince, R.id.fill_city, R.id.fill_region, R.id.receiver_address};
        // The two arrays are parallel: each value goes into the field at the same index.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(values[i]);
        }
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        // Cycling the first screen through pause, stop, restart and resume stands in for the user
        // returning to it, which is when it loads the address again.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "赵六".equals(text(pay, R.id.user_name)) && pay.findViewById(R.id.go_tips).getVisibility() == View.GONE);
    }

    /** "Rent now" on the product page that the home lists open. */
    private static Intent rentNow() {
        // Product SKU 1 in category 100007 is the laptop that ProductDetailsActivityTest also
        // opens.
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("productskuId", 1).putExtra("categoryId", 100007)).setup().get();
        // The button's intent is read only after the product name has loaded.
        waitFor(() -> "轻薄笔记本 14英寸".equals(text(product, R.id.product_name)));
        product.findViewById(R.id.go_pay_order).performClick();
        Intent intent = nextStarted(product);
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** Lets the app's background requests (and the payment's answer) come back. */
    static void settle() {
        // waitFor is given a condition that only time can make true, so the wait always lasts
        // about one second of wall-clock time.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
