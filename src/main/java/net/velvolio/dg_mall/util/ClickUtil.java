/*
 * Debounces clicks app-wide with one static timestamp shared by every caller.
 */
package net.velvolio.dg_mall.util;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /** 距上一次有效点击不到 500 毫秒时返回 true */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        // Only accepted clicks move the timestamp, so rapid repeated taps do not keep extending
        // the block.
        lastClickTime = now;
        return false;
    }
}
