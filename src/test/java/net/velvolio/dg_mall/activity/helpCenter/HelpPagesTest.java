/*
 * Navigation tests of the help centre, the rental guide and the pages they open. Each entry is
 * clicked, and follow consumes the started intent, checks its target class and builds the
 * activity; the tests then finish that activity through its back control or the back key. The
 * rental guide is also checked to open on the section named by the entry that started it, with one
 * tab checked and only its panel shown. The express enquiry tests read the list filled from the
 * test server, and one of them shows that a missing weight stops the query.
 */
package net.velvolio.dg_mall.activity.helpCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.ApplyaninvoiceActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.DepositprocessActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.FreightActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.InstallmentActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_packActivity.InvoiceconsiderationsActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.RentalguideActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.*;
import net.velvolio.dg_mall.activity.lease.order.OrderActivity;
import net.velvolio.dg_mall.activity.personalCenter.AccountSecurity;
import net.velvolio.dg_mall.activity.personalCenter.FaqActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class HelpPagesTest extends AppTest {

    @Test
    public void freightPageBackButtonFinishes() {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist before the click.
        ActivityController<FreightActivity> controller = Robolectric.buildActivity(FreightActivity.class).setup();
        FreightActivity activity = controller.get();
        activity.findViewById(R.id.ic_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpCentreOpensEachEntry() {
        HelpCenterActivity help = helpCentre();
        // pages and types are parallel arrays: pages[i] must start types.get(i), so a new entry
        // goes into both at the same position.
        int[] pages = {R.id.staging, R.id.deposit_refund, R.id.freight, R.id.invoice, R.id.Apply_an_invoice};
        List<Class<? extends Activity>> types = Arrays.asList(InstallmentActivity.class, DepositprocessActivity.class, FreightActivity.class,
                InvoiceconsiderationsActivity.class, ApplyaninvoiceActivity.class);
        for (int i = 0; i < pages.length; i++) {
            help.findViewById(pages[i]).performClick();
            // Each click's started intent is consumed before the next click, so every follow reads
            // the start of its own entry.
            Activity page = follow(help, types.get(i));
            page.findViewById(R.id.ic_back).performClick();
            assertTrue(page.isFinishing());
        }
        help.findViewById(R.id.order_tracking).performClick();
        // The order page is only checked by its target class and not built.
        assertEquals(OrderActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.account_security).performClick();
        Activity security = follow(help, AccountSecurity.class);
        security.findViewById(R.id.more_security).performClick();
        Activity faq = follow(security, FaqActivity.class);
        // The FAQ page closes through back_mine instead of ic_back.
        faq.findViewById(R.id.back_mine).performClick();
        assertTrue(faq.isFinishing());
        help.findViewById(R.id.ic_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void rentalGuideOpensOnTheSectionOfItsExtra() {
        HelpCenterActivity help = helpCentre();
        // Each call gives the entry to click, the tab expected to be checked and the one panel
        // expected to be shown.
        assertSection(help, R.id.rent_guide, R.id.select_all, R.id.rental_guide);
        assertSection(help, R.id.after_service, R.id.wait_receiving, R.id.after_sale);
        assertSection(help, R.id.free_deposit_service, R.id.obligation, R.id.free_deposit);
        assertSection(help, R.id.Platform_introduction, R.id.stay_back, R.id.platform_introduction);
        // The features entry is on the main activity and not on the help centre, so it is followed
        // from a new main activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RentalguideActivity features = assertSection(main, R.id.guang_features, R.id.to_send_goods, R.id.characteristic);
        // Clicking the select_all tab after opening switches the shown panel from characteristic
        // to rental_guide, so the tabs keep working after the section chosen at start.
        features.findViewById(R.id.select_all).performClick();
        assertEquals(View.VISIBLE, features.findViewById(R.id.rental_guide).getVisibility());
        assertEquals(View.GONE, features.findViewById(R.id.characteristic).getVisibility());
    }

    @Test
    public void rentalGuideOpensEachTopicPage() {
        RentalguideActivity guide = Robolectric.buildActivity(RentalguideActivity.class).setup().get();
        // rows and types pair by position, 21 entries each; row names and page classes do not
        // match by name, so only the position links them.
        int[] rows = {R.id.selct_Process, R.id.rent_payment, R.id.staging, R.id.rental_agreement,
                R.id.registration_agreement, R.id.take_shipping, R.id.preferential_rules, R.id.description,
                R.id.lease_security, R.id.instructions, R.id.select_deposit, R.id.select_Payasyougo,
                R.id.select_onsiteservice, R.id.select_failure, R.id.select_return, R.id.select_aftersales,
                R.id.common_problem, R.id.select_company, R.id.select_joinus, R.id.select_contact, R.id.select_business};
        List<Class<? extends Activity>> types = Arrays.asList(RentalprocessActivity.class, RentpaymentActivity.class, RentalmethodActivity.class,
                RentalagreementActivity.class, RegistrationagreementActivity.class, ExchangemachineActivity.class,
                PreferentialrulesActivity.class, ExpensedescriptionActivity.class, LeasesecurityActivity.class,
                BillinginstructionsActivity.class, DepositfreeActivity.class, PayasyougoActivity.class,
                OnsiteserviceActivity.class, FailurewarrantyActivity.class, ReturnpolicyActivity.class,
                AftersalespolicyActivity.class, CommonproblemActivity.class, CompanyProfile.class, JoinusActivity.class,
                ContactusActivity.class, BusinessActivity.class);
        for (int i = 0; i < rows.length; i++) {
            guide.findViewById(rows[i]).performClick();
            Activity page = follow(guide, types.get(i));
            // Only non-empty title and content texts are required, so the wording of a page can
            // change without failing the test.
            assertTrue(((TextView) page.findViewById(R.id.tv_title)).getText().length() > 0);
            assertTrue(((TextView) page.findViewById(R.id.tv_content)).getText().length() > 0);
            // Each topic page is closed by sending the back key to onKeyDown, so it must finish on
            // that key.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void expressEnquiryListsTheServersProducts() {
        ExpressinquiryActivity enquiry = expressEnquiry();
        ((EditText) enquiry.findViewById(R.id.origin)).setText("广州");
        ((EditText) enquiry.findViewById(R.id.express_weight)).setText("2.5");
        enquiry.findViewById(R.id.btn_query).performClick();
        ListView list = enquiry.findViewById(R.id.express_list);
        // The list is filled only after the server replies, so the test waits for its 2 rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The weight column repeats the entered 2.5 with "kg", and the other columns come from the
        // server's products.
        assertRow(list, 0, "顺丰标快", "2.5kg", "1-2天", "49.00元");
        assertRow(list, 1, "顺丰次晨", "2.5kg", "次日12:00前", "73.00元");
    }

    @Test
    public void expressEnquiryWithoutWeightAsksForIt() {
        ExpressinquiryActivity enquiry = expressEnquiry();
        ((EditText) enquiry.findViewById(R.id.origin)).setText("广州");
        enquiry.findViewById(R.id.btn_query).performClick();
        // Without a weight, the query stops at this toast and the list stays empty, so no request
        // filled it.
        assertEquals("请输入寄件城市和重量", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) enquiry.findViewById(R.id.express_list)).getAdapter().getCount());
    }

    @Test
    public void advisoryOrderAndServiceProgressStartedByTheHost() {
        // Both activities are built directly, with no intent and no logged-in user.
        AdvisoryOrderActivity advisory = Robolectric.buildActivity(AdvisoryOrderActivity.class).setup().get();
        advisory.findViewById(R.id.after_sale).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The cancel button of the dialog opened by after_sale dismisses it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ServiceProgressActivity progress = Robolectric.buildActivity(ServiceProgressActivity.class).setup().get();
        progress.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(progress.isFinishing());
    }

    /** The help centre, from the home tab's entry. */
    private static HelpCenterActivity helpCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.help_center).performClick();
        return follow(main, HelpCenterActivity.class);
    }

    /** The returned-parcel enquiry, from the rental guide. */
    private static ExpressinquiryActivity expressEnquiry() {
        RentalguideActivity guide = Robolectric.buildActivity(RentalguideActivity.class).setup().get();
        guide.findViewById(R.id.express_inquiry).performClick();
        return follow(guide, ExpressinquiryActivity.class);
    }

    /** Opens the rental guide through the entry: only the section panel shows, under its checked tab. */
    private static RentalguideActivity assertSection(Activity from, int entry, int tab, int panel) {
        from.findViewById(entry).performClick();
        RentalguideActivity guide = follow(from, RentalguideActivity.class);
        assertTrue(((RadioButton) guide.findViewById(tab)).isChecked());
        // All five panels are checked, so the shown panel must be the only one visible.
        for (int id : new int[]{R.id.rental_guide, R.id.free_deposit, R.id.characteristic, R.id.after_sale, R.id.platform_introduction}) {
            assertEquals(id == panel ? View.VISIBLE : View.GONE, guide.findViewById(id).getVisibility());
        }
        return guide;
    }

    private static void assertRow(ListView list, int position, String... texts) {
        // getView with a null view to reuse builds a new row from the adapter's data.
        View row = list.getAdapter().getView(position, null, list);
        // texts must hold at least four strings, in the order name, weight, time and price of
        // these ids.
        int[] ids = {R.id.express_name, R.id.weight, R.id.tv_time, R.id.money_price};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    /**
     * Consumes the next started intent, checks its target class and builds that activity from the
     * same intent, so the extras carry over.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
