/*
 * Robolectric tests of the sort tab and the ranking screen it leads to. The tab's tools row gets
 * one child per top category, and each page's grid lists that category's kinds. Clicking a kind
 * starts ProductRankingActivity with its categoryId, and that screen's grid re-sorts when its
 * sales, price and complex tabs are clicked. The tab is reached either from a home tile, whose
 * started Intent builds a second MainActivity, or from the bottom navigation. Counts and titles
 * that depend on a reply are waited for before use, and one test edits the server store before the
 * app starts.
 */
package net.velvolio.dg_mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.product.ProductRankingActivity;
import net.velvolio.dg_mall.bean.ProductRanking;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SortFragmentTest extends AppTest {

    @Test
    public void homeCategoryShowsItsKindsAndTheirProductsSort() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.equipment).performClick();
        MainActivity sort = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        LinearLayout tabs = sort.findViewById(R.id.tools);
        // The tools row gets one tab per top category from the server, four here.
        waitFor(() -> tabs.getChildCount() == 4);
        GridView kinds = sort.findViewById(R.id.listView);
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
        // The equipment tile's extra selects the 電脑设备 page, whose title is read here.
        assertEquals("电脑设备", ((TextView) sort.findViewById(R.id.toptype)).getText().toString());

        // 笔记本电脑：销量升序、价格升序、价格降序、综合
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        Intent intent = shadowOf(sort).getNextStartedActivity();
        // The kind at position 1 is category 100007.
        assertEquals(100007, intent.getIntExtra("categoryId", 0));
        ProductRankingActivity ranking = Robolectric.buildActivity(ProductRankingActivity.class, intent).setup().get();
        GridView products = ranking.findViewById(R.id.iv_gridView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        // price appears twice because its second click reverses the order, so the same tab gives
        // opposite first items.
        int[] tabsClicked = {R.id.sales, R.id.price, R.id.price, R.id.complex};
        String[] first = {"游戏笔记本 15.6英寸", "轻薄笔记本 14英寸", "游戏笔记本 15.6英寸", "轻薄笔记本 14英寸"};
        for (int i = 0; i < tabsClicked.length; i++) {
            ranking.findViewById(tabsClicked[i]).performClick();
            // Copied to a local because a lambda can capture only effectively final variables,
            // which i is not.
            String expected = first[i];
            // The count stays 2 after each sort, and the first title shows that the reply has been
            // applied.
            waitFor(() -> products.getAdapter().getCount() == 2
                    && expected.equals(((ProductRanking) products.getAdapter().getItem(0)).getTitle()));
        }
    }

    @Test
    public void aHomeTileWhoseKindTheServerNamesOtherwiseStillOpensTheKinds() {
        // Renames category 100003 in the store before the app starts, so the name no longer
        // matches the 影音设备 that the video tile sends (see HomeFragmentTest); the kinds must still
        // load.
        server.store().find("categories", "id", "100003").addProperty("name", "影音");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.video).performClick();
        MainActivity sort = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> ((LinearLayout) sort.findViewById(R.id.tools)).getChildCount() == 4);
        GridView kinds = sort.findViewById(R.id.listView);
        // There is no further assert: the test passes once the grid holds 2 kinds.
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
    }

    @Test
    public void aKindWithNoProductsShowsTheEmptyView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_sort).performClick();
        // tools is null until the sort tab's fragment has its view, so both conditions are
        // checked.
        waitFor(() -> main.findViewById(R.id.tools) != null && ((LinearLayout) main.findViewById(R.id.tools)).getChildCount() == 4);
        ((LinearLayout) main.findViewById(R.id.tools)).getChildAt(2).performClick();
        // FragmentPagerAdapter 给每页的标签
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":2");
        // Page 2 belongs to the third tab clicked above; its title reads 数码设备 once its category
        // loads.
        TextView title = page.getView().findViewById(R.id.toptype);
        waitFor(() -> "数码设备".equals(title.getText().toString()));
        GridView kinds = page.getView().findViewById(R.id.listView);
        // This page's first kind has no products.
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        ProductRankingActivity ranking = Robolectric.buildActivity(ProductRankingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A set adapter shows the ranking reply was handled; only then is the empty view checked.
        waitFor(() -> ((GridView) ranking.findViewById(R.id.iv_gridView)).getAdapter() != null);
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.iv_no_data).getVisibility());
    }
}
