/*
 * Lets an ExpandableListView take the full height of all its rows by measuring with a very large
 * AT_MOST height instead of the height its parent offers.
 */
package net.velvolio.dg_mall.fragment.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {
    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The top two bits of a MeasureSpec hold the mode, so shifting Integer.MAX_VALUE right by two
     * keeps the size inside the remaining size bits while still being effectively unbounded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大的AT_MOST高度测量,使所有条目全部展开显示
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
