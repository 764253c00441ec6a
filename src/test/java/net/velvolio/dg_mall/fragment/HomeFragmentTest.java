/*
 * Robolectric tests of MainActivity's home tab. One test clicks through the lists, category tiles
 * and entries and checks each screen and its extras through open, which takes the next Intent that
 * the activity's shadow recorded. The others check timing: rows reach a list only once the main
 * thread runs again, and a deposit-free click without login ends at the login screen. A last test
 * covers a deposit-free reply that arrives after the activity is destroyed, forced by holding
 * HttpUtil's class lock during teardown. The home field is shared so that open can read the
 * activity each test built.
 */
package net.velvolio.dg_mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.AfterSaleOrderActivity;
import net.velvolio.dg_mall.activity.helpCenter.HelpCenterActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.RentalguideActivity;
import net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process.RentpaymentActivity;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeFragmentTest extends AppTest {

    private MainActivity home;

    @Test
    public void eachListTileAndEntryOpensItsScreen() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 轮播（推荐）、热门和销量各列表：点第二件，打开它的产品页
        int[] lists = {R.id.home_list, R.id.main_gr, R.id.main_grwork, R.id.main_graudio, R.id.router_list};
        // The expected productskuId of the item at position 1 of the list with the same index in
        // lists, so both arrays must keep the same order and length.
        int[] second = {3, 2, 5, 8, 3};
        for (int i = 0; i < lists.length; i++) {
            AbsListView list = home.findViewById(lists[i]);
            // More than one item must be loaded, because position 1 is clicked next.
            waitLater(() -> list.getAdapter().getCount() > 1);
            // The row view is inflated afresh for position 1 and passed with position 1 and id 1,
            // as a tap on that row would be.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            Intent product = open(ProductDetailsActivity.class.getName());
            assertEquals(second[i], product.getIntExtra("productskuId", 0));
        }

        int[] categories = {R.id.equipment, R.id.office_equipment, R.id.video};
        // Each pair is the extra's key and its expected value; the video tile's key is "Video",
        // not the view id's name.
        String[][] labels = {{"equipment", "电脑设备"}, {"office_equipment", "办公设备"}, {"Video", "影音设备"}};
        for (int i = 0; i < categories.length; i++) {
            home.findViewById(categories[i]).performClick();
            Intent sort = open(MainActivity.class.getName());
            // Category tiles reopen MainActivity with fragid "1"; SortFragmentTest builds
            // MainActivity from such an Intent to reach the sort tab.
            assertEquals("1", sort.getStringExtra("fragid"));
            assertEquals(labels[i][1], sort.getStringExtra(labels[i][0]));
        }

        home.findViewById(R.id.guang_features).performClick();
        // Both entries open RentalguideActivity and differ only in the extra key they set.
        assertEquals("广租特色服务", open(RentalguideActivity.class.getName()).getStringExtra("features"));
        home.findViewById(R.id.platform_introduction).performClick();
        assertEquals("平台介绍", open(RentalguideActivity.class.getName()).getStringExtra("platform"));
        home.findViewById(R.id.help_center).performClick();
        open(HelpCenterActivity.class.getName());
        home.findViewById(R.id.after_sale).performClick();
        open(AfterSaleOrderActivity.class.getName());
        home.findViewById(R.id.staging).performClick();
        open(RentpaymentActivity.class.getName());
        home.findViewById(R.id.edit_search).performClick();
        open(SearchActivity.class.getName());
    }

    @Test
    public void theRowsReachTheListOnlyWithItsRedraw() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.home_list);
        // The pool thread has read the reply by now, but the main thread hasn't run since.
        Thread.sleep(1000);
        assertEquals(0, list.getAdapter().getCount());
        waitLater(() -> list.getAdapter().getCount() > 1);
    }

    @Test
    public void depositFreeWithoutLoginGoesToLogin() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.no_deposit).performClick();
        // The Intent appears only after an asynchronous step; peekNextStartedActivity checks for
        // it without removing it, so open can still read it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Without a login, the deposit-free entry sends the user to login with Code "5".
        assertEquals("5", open(LoginActivity.class.getName()).getStringExtra("Code"));
    }

    @Test
    public void aDepositFreeReplyAfterTheScreenIsGoneIsDropped() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The request waits for the app's HTTP client (its getter is synchronized) until the screen is gone.
        synchronized (HttpUtil.class) {
            // Holding HttpUtil's class lock blocks the request's synchronized client getter, so
            // the screen is torn down before any reply can come.
            controller.get().findViewById(R.id.no_deposit).performClick();
            controller.pause().stop().destroy();
        }
        // Two seconds of wall-clock time let the released request finish; nothing is asserted, so
        // only an error raised in that time fails the test.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The screen the home tab started last, which must be the named one. */
    private Intent open(String activity) {
        // getNextStartedActivity removes the Intent it returns, so consecutive calls check screens
        // in the order they were started; if none was started, intent is null and the test fails
        // at getComponent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(activity, intent.getComponent().getClassName());
        return intent;
    }
}
