/*
 * Checks the product collection screen on its own: eight rows load, the two popups open, a choice
 * made in the category grid is acted on, and a pull-down gesture runs the refresh header through
 * its states. The pull is simulated with raw touch events sent to the RefreshableView, followed by
 * a wait until the header has collapsed.
 */
package net.velvolio.dg_mall.activity.lease.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.RefreshableView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app starts this screen: the host does. */
public class ProductCollectionActivityTest extends AppTest {

    @Test
    public void theListLoadsItsPopupsShowAndAPullRefreshes() {
        ProductCollectionActivity screen = Robolectric.buildActivity(ProductCollectionActivity.class).setup().get();
        ListView products = screen.findViewById(R.id.collect_list);
        waitFor(() -> products.getAdapter().getCount() == 8);
        View row = products.getAdapter().getView(1, null, products);
        assertEquals("游戏笔记本 15.6英寸", ((TextView) row.findViewById(R.id.collect_name)).getText().toString());
        // Row 1 is built directly from the adapter, and the test checks its name and the price
        // formatted with the yuan sign.
        assertEquals("￥8999.00", ((TextView) row.findViewById(R.id.collect_price)).getText().toString());

        screen.findViewById(R.id.classify).performClick();
        // The popup is taken from the application's shadow, because the screen does not expose it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView kinds = popup.getContentView().findViewById(R.id.collect_grids);
        assertEquals(8, kinds.getAdapter().getCount());
        // Choosing kind 1 shows a toast naming it and dismisses the popup.
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("文件管理"));
        assertFalse(popup.isShowing());
        screen.findViewById(R.id.go_search).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // 下拉 200 像素后松手：提示停在“正在刷新”，三秒后收起
        RefreshableView refresh = screen.findViewById(R.id.refreshable_view);
        // The header is taken as the refreshable view's first child.
        TextView header = (TextView) refresh.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // The events share one down time at x 50 and travel from y 10 to 410, a 400-pixel finger
        // movement, before the release.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 410}, {MotionEvent.ACTION_UP, 410}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), move[0], 50, move[1], 0));
        }
        assertEquals("正在刷新…", header.getText().toString());
        // The header's height reaches 0 only once the refresh has finished and collapsed it, after
        // which its text shows the last-update line.
        waitFor(() -> header.getLayoutParams().height == 0);
        assertTrue(header.getText().toString().contains("上次更新于"));
        // The refresh leaves the list at eight rows.
        assertEquals(8, products.getAdapter().getCount());
    }
}
