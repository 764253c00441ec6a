/*
 * Checks where each entry of the payment-success screen leads, depending on the integer "choice"
 * extra set by the screen that opens it. Orders pass 4, invoices pass 3, and an after-sale
 * price-difference payment passes 2. The first two intents are captured from real flows, with the
 * shadowed payment task made to answer "paid". The third is built by hand. The opened helper
 * starts a fresh success screen for every entry checked, so one intent can be tried against
 * several buttons.
 */
package net.velvolio.dg_mall.activity.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.PaidPayTask;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.invoice.InvoiceapplyActivity;
import net.velvolio.dg_mall.activity.lease.order.OrderActivity;
import net.velvolio.dg_mall.activity.lease.order.OrderTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class PaySuccessTest extends AppTest {

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void eachEntryOpensItsScreen() {
        login("13800000000", "123456");
        // The paid answer makes the order row's pay button lead straight to the success screen.
        PaidPayTask.result = paid("100000001", "2299.00");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.order_list);
        // The right button of order 100000001, which is unpaid in the store, pays it.
        waitLater(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        OrderTest.row(list, "100000001").findViewById(R.id.right_button).performClick();
        Intent fromOrders = nextStarted(orders);
        assertEquals(4, fromOrders.getIntExtra("choice", 0));
        // With choice 4, both look_order and go_login lead back to the order list, while back_home
        // leads to the main screen.
        assertEquals(OrderActivity.class, opened(fromOrders, R.id.look_order));
        assertEquals(MainActivity.class, opened(fromOrders, R.id.back_home));
        assertEquals(OrderActivity.class, opened(fromOrders, R.id.go_login));

        PaidPayTask.result = paid("T100000002", "42.72");
        InvoiceapplyActivity invoices = Robolectric.buildActivity(InvoiceapplyActivity.class).setup().get();
        GridView orderList = invoices.findViewById(R.id.iv_gridView);
        waitFor(() -> orderList.getAdapter() != null && orderList.getAdapter().getCount() == 2);
        OrderTest.row(orderList, "100000002").findViewById(R.id.right_button).performClick();
        // Paying an invoice asks for confirmation first, so the wait covers the dialog's button
        // being in place before it is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        Intent fromInvoice = nextStarted(invoices);
        // The invoice flow's choice is 3, and its go_login returns to the invoice screen.
        assertEquals(3, fromInvoice.getIntExtra("choice", 0));
        assertEquals(InvoiceapplyActivity.class, opened(fromInvoice, R.id.go_login));

        // 售后补差价付款成功时 AfterSalePendingReviewActivity 这样打开本页
        Intent fromAfterSale = new Intent().putExtra("orderNo", "100000002").putExtra("productskuId", "3")
                .putExtra("price", "10.00").putExtra("choice", 2);
        // With choice 2, go_login returns to the after-sale screen.
        assertEquals(AfterSalePendingReviewActivity.class, opened(fromAfterSale, R.id.go_login));
    }

    /** The payment SDK's answer to a paid trade. */
    static String paid(String tradeNo, String amount) {
        // Builds a minimal paid response containing only the trade number and amount; the success
        // screen reads the same two values back, as PayOrderTest checks.
        return "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + amount + "\"}}";
    }

    /** Opens the success screen with the intent, taps the entry and answers the screen it starts. */
    private static Class<?> opened(Intent intent, int entry) {
        // A fresh screen is built on every call because the tap finishes it, as asserted below.
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        View button = success.findViewById(entry);
        button.performClick();
        Intent next = nextStarted(success);
        assertTrue(success.isFinishing());
        try {
            // The class is looked up by name so callers can compare it with a class literal; a
            // missing class becomes an AssertionError, so the test fails without a throws clause.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
