/*
 * Adds a per-id "last updated" label to the pull-to-refresh header. setOnRefreshListener stores
 * the id, shows any saved time for it, and wraps the caller's listener so each header refresh runs
 * onRefresh on a new thread. finishRefreshing must be called once that work ends: it saves the
 * current time under the same id and, on the UI thread, completes the header with the new label.
 */
package net.velvolio.dg_mall.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 只有下拉刷新的 PullToRefreshView：松手后在后台线程回调 PullToRefreshListener.onRefresh（回调里
 * 可以做耗时的事），做完后调用 finishRefreshing（哪个线程都可以）收起提示。每个 id 的上次刷新
 * 时间记在 SharedPreferences 里，下拉时显示在提示下面。
 */
public class RefreshableView extends PullToRefreshView {
    private final SharedPreferences preferences;
    /**
     * Zero until setOnRefreshListener runs, and finishRefreshing writes its time under whatever id
     * is stored here.
     */
    private int id;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = context.getSharedPreferences("refreshable_view", Context.MODE_PRIVATE);
    }

    public void setOnRefreshListener(final PullToRefreshListener listener, int id) {
        this.id = id;
        // A missing key reads as 0, so an id that was never refreshed shows no label yet.
        long updated = preferences.getLong("updated_at" + id, 0);
        if (updated > 0) {
            onHeaderRefreshComplete(updated(updated));
        }
        setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Every pull starts a fresh thread, so onRefresh runs off the UI thread and must
                // not touch views directly.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRefresh();
                    }
                }).start();
            }
        });
    }

    /**
     * 刷新结束：记下时间，收起提示
     */
    public void finishRefreshing() {
        final long now = System.currentTimeMillis();
        preferences.edit().putLong("updated_at" + id, now).apply();
        // post moves the header update onto the UI thread, which is what lets finishRefreshing be
        // called from the worker thread that ran onRefresh.
        post(new Runnable() {
            @Override
            public void run() {
                onHeaderRefreshComplete(updated(now));
            }
        });
    }

    /**
     * The pattern has month, day, hour and minute but no year, formatted in the device's default
     * time zone.
     */
    private static String updated(long time) {
        return "上次更新于 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    public interface PullToRefreshListener {
        void onRefresh();
    }
}
