/*
 * Drives the product search screen under Robolectric, opened the way a user reaches it from the
 * home screen's search box. One test types a keyword, waits for the server's results in the grid
 * and checks the details intent that tapping the second result starts. The other submits nothing
 * and expects the empty-input toast and an empty grid.
 */
package net.velvolio.dg_mall.activity.lease.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTest {

    /**
     * Clicking the home search box only records the start intent. Building SearchActivity from
     * that intent is what brings the screen up, with whatever extras the home screen put in it.
     */
    private SearchActivity openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.edit_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aKeywordFindsProductsAndOneOpens() {
        SearchActivity search = openFromHome();
        ((EditText) search.findViewById(R.id.edit_search)).setText("投影仪");
        search.findViewById(R.id.tv_search).performClick();
        GridView results = search.findViewById(R.id.iv_gridView);
        // Results arrive asynchronously, so the adapter is polled rather than read at once, and
        // exactly two products must match.
        waitFor(() -> results.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row for index 1, the second result; its
        // click listener starts the details screen.
        results.getAdapter().getView(1, null, results).performClick();
        Intent product = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(8, product.getIntExtra("productskuId", 0));
        assertEquals(100009, product.getIntExtra("categoryId", 0));
    }

    @Test
    public void anEmptyKeywordGetsItsMessage() {
        SearchActivity search = openFromHome();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Nothing was sent, so the adapter keeps its zero count.
        assertEquals(0, ((GridView) search.findViewById(R.id.iv_gridView)).getAdapter().getCount());
    }
}
