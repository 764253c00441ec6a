/*
 * Sizes a ViewPager to the natural height of one registered page view, instead of the height its
 * parent gives it. Pages register their views by position. resetHeight picks a position and
 * requests layout. onMeasure then measures that view with unconstrained height and measures the
 * pager exactly at the resulting height.
 */
package net.velvolio.dg_mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的ViewPager，放在ScrollView中使用。
 * 各页的Fragment用setObjectForPosition登记自己的View，resetHeight切换按哪一页量高度。
 */
public class ChildAutoHeightViewPager extends ViewPager {

    private final Map<Integer, View> childrenViews = new HashMap<>();
    /**
     * Defaults to 0, so page 0's view sets the height until resetHeight is called.
     */
    private int current;

    public ChildAutoHeightViewPager(Context context) {
        super(context);
    }

    public ChildAutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = childrenViews.get(current);
        // When no view is registered for the current position, the parent's height spec is used
        // unchanged.
        if (child != null) {
            // 按当前页内容的自然高度测量
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // For example, a page whose content is 1200 px tall makes the pager exactly 1200 px,
            // even inside a ScrollView that passes UNSPECIFIED.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 按第current页的内容重新计算高度
     */
    public void resetHeight(int current) {
        this.current = current;
        requestLayout();
    }

    /**
     * 登记第position页的内容View
     */
    public void setObjectForPosition(View view, int position) {
        // Registering a position again replaces the earlier view. Registered views stay referenced
        // until they are replaced.
        childrenViews.put(position, view);
    }
}
