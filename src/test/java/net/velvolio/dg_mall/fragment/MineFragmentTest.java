/*
 * Robolectric tests of the Mine tab, which MainActivity shows when started with fragid "3". The
 * helper mine logs in, builds the activity that way and waits until the user's name replaces 未登录;
 * the tests then read view texts through AccountSteps.text or click entries through open, which
 * returns the started Intent from AccountSteps.started. The last test instead tears the screen
 * down while HttpUtil's class lock holds the tab's requests back, so their replies arrive for a
 * destroyed screen.
 */
package net.velvolio.dg_mall.fragment;

import static net.velvolio.dg_mall.AccountSteps.started;
import static net.velvolio.dg_mall.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.address.ManageActivity;
import net.velvolio.dg_mall.activity.afterSale.AfterSaleOrderActivity;
import net.velvolio.dg_mall.activity.coupon.CouponActivity;
import net.velvolio.dg_mall.activity.freeDeposit.FreeDepositOneActivity;
import net.velvolio.dg_mall.activity.helpCenter.HelpCenterActivity;
import net.velvolio.dg_mall.activity.invoice.InvoiceapplyActivity;
import net.velvolio.dg_mall.activity.lease.order.OrderActivity;
import net.velvolio.dg_mall.activity.personalCenter.AccountSecurity;
import net.velvolio.dg_mall.activity.personalCenter.Information_details;
import net.velvolio.dg_mall.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTest {

    @Test
    public void showsTheUserTheAssetsAndTheOrderCounts() {
        MainActivity main = mine("13800000000", "123456");
        assertEquals("张三", text(main, R.id.username));
        assertEquals("5000", text(main, R.id.quota));
        assertEquals("2000", text(main, R.id.frozen_quota));
        assertEquals("0.00", text(main, R.id.arrears));
        // 3000 is the quota of 5000 less the 2000 frozen.
        assertEquals("可用额度：3000", text(main, R.id.available_credit));
        // Only the first order count is waited for; the other three are asserted at once, so they
        // must arrive in the same update.
        waitFor(() -> "2".equals(text(main, R.id.iv_returned)));
        assertEquals("1", text(main, R.id.iv_lease_car_text));
        assertEquals("1", text(main, R.id.iv_lease_deliver_text));
        assertEquals("1", text(main, R.id.iv_renting));
    }

    @Test
    public void opensItsEntries() {
        // This test uses a second account and checks only where entries lead, not the values
        // shown.
        MainActivity main = mine("13900000000", "654321");
        // Settings and personal info both open Information_details and are told apart by code 1
        // and 2; settings also sets type 2.
        Intent details = open(main, R.id.setting, Information_details.class);
        assertEquals(2, details.getIntExtra("type", 0));
        assertEquals("1", details.getStringExtra("code"));
        assertEquals("2", open(main, R.id.ic_personal_info, Information_details.class).getStringExtra("code"));
        // The two order shortcuts open OrderActivity with status 10 and 30; all orders is checked
        // only for its screen.
        assertEquals("10", open(main, R.id.obligations, OrderActivity.class).getStringExtra("status"));
        assertEquals("30", open(main, R.id.received_ing, OrderActivity.class).getStringExtra("status"));
        open(main, R.id.all_order, OrderActivity.class);
        open(main, R.id.safety, AccountSecurity.class);
        open(main, R.id.ic_after_sale, AfterSaleOrderActivity.class);
        // Three application entries lead to the same FreeDepositOneActivity.
        open(main, R.id.application_mine, FreeDepositOneActivity.class);
        open(main, R.id.application_deposit, FreeDepositOneActivity.class);
        open(main, R.id.application_assets, FreeDepositOneActivity.class);
        open(main, R.id.address, ManageActivity.class);
        open(main, R.id.coupon_more, CouponActivity.class);
        open(main, R.id.faq, HelpCenterActivity.class);
        open(main, R.id.invoice_management, InvoiceapplyActivity.class);
        // Business center starts no screen and only shows a toast.
        main.findViewById(R.id.business_center).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Back starts MainActivity and finishes the current one.
        open(main, R.id.ic_back, MainActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void repliesThatArriveAfterTheScreenIsGoneAreDropped() throws Exception {
        login("13800000000", "123456");
        // The tab's requests wait for the app's HTTP client (its getter is synchronized) until the
        // screen is gone.
        synchronized (HttpUtil.class) {
            // The whole lifecycle runs through to destroy while the lock blocks the tab's
            // requests.
            Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().pause().stop().destroy();
        }
        // One second lets the released requests finish; there is no assertion, so only an error
        // raised in that time fails the test.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logged in, the Mine tab once it shows the user. */
    private MainActivity mine(String phone, String password) {
        login(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        // The name reads 未登录 until the user's reply is shown.
        waitFor(() -> !"未登录".equals(text(main, R.id.username)));
        return main;
    }

    private static Intent open(MainActivity main, int entry, Class<?> screen) {
        main.findViewById(entry).performClick();
        return started(main, screen);
    }
}
