/*
 * Checks the valuation sort page: it must have ten tabs, a tab click must move the pager and
 * recolour that tab, page 3 must list 6 brands, and the second kind must show its no-data view.
 */
package net.velvolio.dg_mall.activity.valuation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ValuationSortTest extends AppTest {

    @Test
    public void tabOpensItsPageOfBrandsAndOtherKindsHaveNoData() {
        ValuationSortActivity activity = Robolectric.buildActivity(ValuationSortActivity.class).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.tools);
        ViewPager pager = activity.findViewById(R.id.goods_pager);
        assertEquals(10, tabs.getChildCount());

        tabs.getChildAt(3).performClick();
        // Idling the main looper runs the posted work, so the pager's move and the page's fragment
        // are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        // The clicked tab's text takes this opaque colour.
        assertEquals(0xFFFF5D5E, ((TextView) tabs.getChildAt(3).findViewById(R.id.text)).getCurrentTextColor());
        // FragmentPagerAdapter 给第 i 页的 fragment 打的 tag
        GridView brands = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":3")
                .getView().findViewById(R.id.listView);
        assertEquals(6, brands.getAdapter().getCount());

        // After the second kind is clicked, the no-data view must be visible.
        activity.findViewById(R.id.iv_radioButton2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_no_data).getVisibility());
    }
}
