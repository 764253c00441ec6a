/*
 * A GridLayoutManager whose one change is refusing vertical scrolling, so drags go to the
 * enclosing scrolling page.
 */
package net.velvolio.dg_mall.gridLayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 图片九宫格用的网格布局：列表放在可滚动的页面里，所以自己不滚动，按内容铺满全部行。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // With false, RecyclerView does not handle vertical drags or flings for this grid.
        return false;
    }
}
