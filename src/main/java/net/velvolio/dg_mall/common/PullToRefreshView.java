/*
 * After inflation the view finds the list child, places it between two zero-height TextView tips,
 * and resizes those tips as the finger moves. onInterceptTouchEvent takes over a gesture only once
 * it passes the touch slop while the list is already at the matching edge. onTouchEvent then turns
 * the drag distance into tip height. On release it either starts a refresh or collapses both tips.
 */
package net.velvolio.dg_mall.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表外框：包住一个 ListView 或 GridView。列表在顶部时下拉、在底部时上拉，
 * 拉出的提示高过 REFRESH_HEIGHT 后松手，就回调 OnHeaderRefreshListener 或 OnFooterRefreshListener；
 * 调用方加载完后用 onHeaderRefreshComplete / onFooterRefreshComplete 收起提示。
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * The constructor converts this to pixels as refreshHeight; for example, 60 dp on a screen
     * with density 2.0 is 120 px.
     */
    private static final int REFRESH_HEIGHT = 60;   // dp
    private TextView header, footer;
    private AbsListView listView;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private String lastUpdated = "";
    /**
     * touchSlop is the system's minimum movement for a drag, so small jitters during a tap do not
     * start a pull.
     */
    private final int touchSlop, refreshHeight;
    private float downY;
    // 当前拉出的高度
    private int pulled = 0;
    // 1 下拉中，-1 上拉中，0 没有拖动
    private int pulling = 0;
    /**
     * True from a release past the threshold until onHeaderRefreshComplete or
     * onFooterRefreshComplete runs. While it is set, interception is off, and touches that reach
     * this view are consumed without pulling.
     */
    private boolean refreshing = false;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (REFRESH_HEIGHT * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are lists, the last one wins. With no list child, listView stays
        // null and onInterceptTouchEvent never takes a gesture.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) getChildAt(i);
                // 列表占满头尾之间的空间
                listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        header = tip();
        // The header goes in at index 0 and the footer is appended, so the two tips sit before and
        // after all the inflated children.
        addView(header, 0);
        footer = tip();
        addView(footer);
    }

    private TextView tip() {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return tip;
    }

    private boolean atTop() {
        // An empty list counts as being at the top. Otherwise the first row must be visible, with
        // its top no higher than the top padding.
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private boolean atBottom() {
        // At the bottom means the last adapter item is visible and its bottom is no lower than the
        // height minus the bottom padding. An empty list also counts.
        return listView.getChildCount() == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || listView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward move past the slop is taken only if a header listener exists and the
                // list is at its top; otherwise the list keeps scrolling. Upward moves are checked
                // against the footer side in the same way.
                if (dy > touchSlop && onHeaderRefreshListener != null && atTop()) {
                    pulling = 1;
                } else if (dy < -touchSlop && onFooterRefreshListener != null && atBottom()) {
                    pulling = -1;
                }
                break;
        }
        // Once pulling is set, returning true takes the rest of the gesture away from the list,
        // which then receives a cancel event.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            // Consumed, so a touch during a refresh cannot start a new pull.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down event. The direction is then chosen
                // below without the edge checks.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Set here only if interception has not already set it, so the first direction
                // chosen holds for the whole gesture.
                if (pulling == 0 && dy > touchSlop && onHeaderRefreshListener != null) {
                    pulling = 1;
                } else if (pulling == 0 && dy < -touchSlop && onFooterRefreshListener != null) {
                    pulling = -1;
                }
                // 拉出的高度是手指移动距离的一半
                pulled = (int) Math.max(0, pulling * dy / 2);
                // pulled is half the drag, so on a screen with density 2.0 a 240 px drag reaches
                // the 120 px threshold and the text switches to the release prompt. pulled is
                // clamped at 0, so moving back past the start point collapses the tip instead of
                // giving a negative height.
                if (pulling == 1) {
                    show(header, pulled, pulled < refreshHeight ? "下拉刷新" : "松开刷新");
                } else if (pulling == -1) {
                    show(footer, pulled, pulled < refreshHeight ? "上拉加载更多" : "松开加载");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or cancel past the threshold starts a refresh, with the tip held at
                // exactly refreshHeight. Anything shorter collapses both tips.
                if (pulling == 1 && pulled >= refreshHeight) {
                    // Set before the listener runs, so a listener that completes at once clears it
                    // again and the tip collapses.
                    refreshing = true;
                    show(header, refreshHeight, "正在刷新…");
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else if (pulling == -1 && pulled >= refreshHeight) {
                    refreshing = true;
                    show(footer, refreshHeight, "正在加载…");
                    onFooterRefreshListener.onFooterRefresh(this);
                } else {
                    show(header, 0, "");
                    show(footer, 0, "");
                }
                pulling = 0;
                pulled = 0;
                break;
        }
        return true;
    }

    private void show(TextView tip, int height, String text) {
        // Only the header gets the second line, which holds the text passed to the last
        // onHeaderRefreshComplete.
        tip.setText(tip == header && !lastUpdated.isEmpty() ? text + "\n" + lastUpdated : text);
        // The height is changed in place on the tip's LayoutParams, and requestLayout is needed
        // for the new height to take effect.
        tip.getLayoutParams().height = height;
        tip.requestLayout();
    }

    /**
     * 下拉刷新结束，收起头部；lastUpdated 在下次下拉时显示在提示下面
     */
    public void onHeaderRefreshComplete(String lastUpdated) {
        this.lastUpdated = lastUpdated;
        // Clearing the flag turns interception back on, so the next pull can start.
        refreshing = false;
        show(header, 0, "");
    }

    /**
     * 上拉加载结束，收起底部
     */
    public void onFooterRefreshComplete() {
        refreshing = false;
        show(footer, 0, "");
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        // Without a header listener, downward pulls never start; upward pulls depend on the footer
        // listener in the same way.
        this.onHeaderRefreshListener = onHeaderRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
