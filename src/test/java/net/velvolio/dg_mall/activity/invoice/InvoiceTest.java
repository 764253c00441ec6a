/*
 * Tests of the invoice list, an invoice's details, the application form with its area picker
 * dialog, and the redirect to login. fromMineTab logs in, opens the list from the main activity's
 * tab, and returns only after the list holds 2 rows. Rows are found by order number through
 * OrderTest's helpers on the list's GridView. Form tests check both the toast and the stored
 * "invoices" records, to show whether a request went out.
 */
package net.velvolio.dg_mall.activity.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.order.OrderTest;
import net.velvolio.dg_mall.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InvoiceTest extends AppTest {

    @Test
    public void ordersAndRecordsAreListedAnInvoiceIsShownAndTheExplanationOpens() {
        InvoiceapplyActivity invoices = fromMineTab();
        assertEquals("100000002", orderNo(invoices, 0));
        // An order without an invoice offers the apply button.
        assertEquals("发票申请", text(row(invoices, "100000002"), R.id.right_button));

        invoices.findViewById(R.id.btn_processing).performClick();
        GridView list = invoices.findViewById(R.id.iv_gridView);
        // The processing list also has 2 rows, so the wait also needs the first row to change to
        // 100000004 before it ends; the count alone could still match the old list.
        waitFor(() -> list.getAdapter().getCount() == 2 && orderNo(invoices, 0).equals("100000004"));
        row(invoices, "100000004").findViewById(R.id.right_button).performClick();
        InvoiceParticularsActivity invoice = Robolectric.buildActivity(InvoiceParticularsActivity.class, nextStarted(invoices)).setup().get();
        // The details load after the screen starts, so the test waits for the status text before
        // reading the other fields.
        waitFor(() -> "已完成".equals(text(invoice, R.id.Billing_status)));
        assertEquals("100000004", text(invoice, R.id.Order_numbering));
        assertEquals("企业", text(invoice, R.id.unit_type));
        assertEquals("普通发票", text(invoice, R.id.types_of));
        assertEquals("91440101MA5C000001", text(invoice, R.id.tax_number));
        assertEquals("广东省-广州市-天河区体育西路1号", text(invoice, R.id.address));

        invoices.findViewById(R.id.tv_titlebar_right).performClick();
        ExplainActivity explain = Robolectric.buildActivity(ExplainActivity.class, nextStarted(invoices)).setup().get();
        explain.findViewById(R.id.iv_back).performClick();
        assertTrue(explain.isFinishing());
    }

    @Test
    public void anInvoiceIsAppliedForWithTheAreaPickerAndTheTaxPointStaysUnpaid() {
        InvoiceapplyActivity invoices = fromMineTab();
        row(invoices, "100000003").findViewById(R.id.right_button).performClick();
        Intent form = nextStarted(invoices);
        assertEquals("100000003", form.getStringExtra("orderNo"));
        AddInvoiceActivity add = Robolectric.buildActivity(AddInvoiceActivity.class, form).setup().get();
        fill(add, R.id.company_name, "张三", R.id.taxpayer_number, "91440101MA5C000003", R.id.bank_account, "招商银行广州分行",
                R.id.bank_number, "6225880000000003", R.id.phone_number, "13800000000", R.id.e_mail, "zhangsan@example.com",
                R.id.details_address, "体育西路1号");
        add.findViewById(R.id.ic_province).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's list changes after each tap, so the positions 0, 0 and 2 pick a province, a
        // city and then a district, which give the text checked below.
        pick(picker, 0);
        pick(picker, 0);
        pick(picker, 2);
        // The three picked names are joined with '-' into the field.
        assertEquals("北京市-北京市-朝阳区", text(add, R.id.ic_province));
        add.findViewById(R.id.ic_next).performClick();
        Intent back = nextStarted(add);
        assertEquals(InvoiceapplyActivity.class.getName(), back.getComponent().getClassName());
        JsonObject saved = server.store().find("invoices", "orderNo", "100000003");
        assertEquals("北京市-北京市-朝阳区", saved.get("province").getAsString());
        // unitType is "1" here because the personal choice was not made; the personal test expects
        // "2".
        assertEquals("1", saved.get("unitType").getAsString());

        InvoiceapplyActivity again = Robolectric.buildActivity(InvoiceapplyActivity.class, back).setup().get();
        GridView list = again.findViewById(R.id.iv_gridView);
        // After the application, the rebuilt list holds 1 row, and order 100000002 is still among
        // them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(again, "100000002").findViewById(R.id.right_button).performClick();
        // The picker dialog may still be the latest one, so the wait needs a different dialog that
        // is also showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        // The test waits a fixed second after confirming, so any delayed reaction has time to
        // happen before the checks show that none did.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        // The order's invoiceTaxPaid flag stays false after the confirm.
        assertFalse(server.store().find("orders", "orderNo", "100000002").get("invoiceTaxPaid").getAsBoolean());
    }

    @Test
    public void withoutLoginTheListSendsToLogin() {
        // No login call comes first, so the list is expected to start the login screen instead of
        // loading.
        InvoiceapplyActivity invoices = Robolectric.buildActivity(InvoiceapplyActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(invoices).getComponent().getClassName());
    }

    @Test
    public void anEmptyNameIsRefusedBeforeSending() {
        login("13800000000", "123456");
        AddInvoiceActivity add = Robolectric.buildActivity(AddInvoiceActivity.class,
                new Intent().putExtra("orderNo", "100000003")).setup().get();
        add.findViewById(R.id.ic_next).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The store still holds its 2 invoices, so the empty name stopped the form before sending.
        assertEquals(2, server.store().list("invoices").size());
    }

    @Test
    public void aPhoneOfThe19RangeIsAcceptedForAPersonalInvoice() {
        login("13800000000", "123456");
        AddInvoiceActivity add = Robolectric.buildActivity(AddInvoiceActivity.class,
                new Intent().putExtra("orderNo", "100000003")).setup().get();
        // After the personal choice, only the name, phone and email are filled, so the company
        // fields are not required for that type.
        add.findViewById(R.id.ic_choose_personal).performClick();
        fill(add, R.id.company_name, "张三", R.id.phone_number, "19912345678", R.id.e_mail, "zhangsan@example.com");
        add.findViewById(R.id.ic_next).performClick();
        // The toast is only required not to be the invalid-phone message, so a number starting
        // with 19 passes the phone check.
        assertNotEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.store().find("invoices", "mobilePhone", "19912345678") != null);
        assertEquals("2", server.store().find("invoices", "orderNo", "100000003").get("unitType").getAsString());
    }

    private InvoiceapplyActivity fromMineTab() {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        main.findViewById(R.id.invoice_management).performClick();
        InvoiceapplyActivity invoices = Robolectric.buildActivity(InvoiceapplyActivity.class, nextStarted(main)).setup().get();
        GridView list = invoices.findViewById(R.id.iv_gridView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return invoices;
    }

    /**
     * Arguments come in pairs of an Integer view id and a String text; an odd count throws
     * ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
     */
    private static void fill(Activity form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps the row at the position of the area picker's current list. */
    private static void pick(Dialog picker, int position) {
        RecyclerView list = picker.findViewById(R.id.area_list);
        // Measuring and laying out the RecyclerView at a fixed 1080 by 1920 makes it bind its
        // rows; findViewHolderForAdapterPosition returns null for a position with no laid-out
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String orderNo(InvoiceapplyActivity invoices, int position) {
        // Order numbers are read by OrderTest's helper from the GridView, in adapter position
        // order.
        return OrderTest.orderNo((GridView) invoices.findViewById(R.id.iv_gridView), position);
    }

    private static View row(InvoiceapplyActivity invoices, String orderNo) {
        // The row whose order number matches is found through OrderTest's helper.
        return OrderTest.row((GridView) invoices.findViewById(R.id.iv_gridView), orderNo);
    }

    /**
     * Reads the text of a TextView found in the whole activity, while the overload below searches
     * a single row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
