/*
 * Robolectric tests of the coupon screen, which each test reaches through fromMineTab: log in,
 * open the main activity with a "fragid" extra of "3", and follow the intent started by its
 * coupon_more entry. The tests check the row counts of the three paged lists and the collection
 * centre that the go_coupon button opens. They also check the delete button of management mode. No
 * screen state is shared between tests, because each test builds its own activities. The fixed
 * counts of 8 and 7 rest on the data the app gets in the test setup.
 */
package net.velvolio.dg_mall.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends AppTest {

    @Test
    public void theThreeTabsListCouponsAndTheCentreHandsOneOut() {
        CouponActivity coupons = fromMineTab();
        ViewPager pager = coupons.findViewById(R.id.in_viewpager);
        int[] lists = {R.id.unused_list, R.id.used_list, R.id.overdue_list};
        for (int page = 0; page < lists.length; page++) {
            pager.setCurrentItem(page);
            // Idling the main looper runs the work posted by the page change, so the page's list
            // has its adapter before its rows are counted.
            shadowOf(Looper.getMainLooper()).idle();
            // Each of the three pages, unused, used and overdue, is expected to hold 8 coupons.
            assertEquals(8, ((ListView) coupons.findViewById(lists[page])).getAdapter().getCount());
        }

        coupons.findViewById(R.id.go_coupon).performClick();
        // getNextStartedActivity consumes the intent recorded by the click, and the centre is
        // built from that same intent, so any extras it carries reach the centre.
        Intent intent = shadowOf(coupons).getNextStartedActivity();
        CouponcollectioncenterActivity centre = Robolectric.buildActivity(CouponcollectioncenterActivity.class, intent).setup().get();
        ListView offered = centre.findViewById(R.id.content_list);
        assertEquals(7, offered.getAdapter().getCount());
        // The button is clicked on a row built by getView with no view to reuse, so whatever state
        // the click changes must live in the adapter's data.
        offered.getAdapter().getView(0, null, offered).findViewById(R.id.get_coupon).performClick();
        // Row 0 is built again after the click, so the visibility checks below see the stored
        // taken state and not the old row view.
        View taken = offered.getAdapter().getView(0, null, offered);
        assertEquals(View.GONE, taken.findViewById(R.id.get_coupon).getVisibility());
        assertEquals(View.VISIBLE, taken.findViewById(R.id.received).getVisibility());
        // Row 1 still shows its button, which shows that the claim affects only the row that was
        // clicked.
        assertEquals(View.VISIBLE, offered.getAdapter().getView(1, null, offered).findViewById(R.id.get_coupon).getVisibility());
    }

    @Test
    public void theFirstTabKeepsItsEightCouponsAfterTheOthersWereShown() {
        CouponActivity coupons = fromMineTab();
        ViewPager pager = coupons.findViewById(R.id.in_viewpager);
        // Visiting 1, 2, 1 and then 0 shows the other pages and returns, so the check below
        // catches a first list that the other pages empty or refill.
        for (int page : new int[]{1, 2, 1, 0}) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, ((ListView) coupons.findViewById(R.id.unused_list)).getAdapter().getCount());
    }

    @Test
    public void deletingWithNothingChosenGetsItsMessage() {
        CouponActivity coupons = fromMineTab();
        // Entering management mode is expected to show the management bar that holds
        // coupon_delete.
        coupons.findViewById(R.id.coupon_management).performClick();
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.management).getVisibility());
        coupons.findViewById(R.id.coupon_delete).performClick();
        // With no row chosen, delete only shows this toast, and the list keeps all 8 coupons.
        assertEquals("请选择条目", ShadowToast.getTextOfLatestToast());
        assertEquals(8, ((ListView) coupons.findViewById(R.id.unused_list)).getAdapter().getCount());
    }

    @Test
    public void aChoiceCancelledWithTheManagementIsNotDeletedLater() {
        CouponActivity coupons = fromMineTab();
        ListView unused = coupons.findViewById(R.id.unused_list);
        coupons.findViewById(R.id.coupon_management).performClick();
        // With management mode on, an item click on row 0 chooses that coupon for deletion.
        unused.performItemClick(unused.getAdapter().getView(0, null, unused), 0, 0);
        // The second click leaves management mode and the third enters it again, so the delete
        // below finds no choice only if leaving the mode cleared it.
        coupons.findViewById(R.id.coupon_management).performClick();
        coupons.findViewById(R.id.coupon_management).performClick();
        coupons.findViewById(R.id.coupon_delete).performClick();
        assertEquals("请选择条目", ShadowToast.getTextOfLatestToast());
        assertEquals(8, unused.getAdapter().getCount());
    }

    private CouponActivity fromMineTab() {
        login("13800000000", "123456");
        // The "fragid" extra of "3" opens the main activity on the tab that holds the coupon_more
        // entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragid", "3")).setup().get();
        main.findViewById(R.id.coupon_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent is checked for its target before it is built, so a wrong target fails
        // here instead of in a later findViewById.
        assertEquals(CouponActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
    }
}
