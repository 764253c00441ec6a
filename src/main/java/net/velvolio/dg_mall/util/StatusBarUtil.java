/*
 * Adjusts an Activity's window flags and decor-view system UI visibility to restyle the status
 * bar.
 */
package net.velvolio.dg_mall.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 状态栏透明，显示窗口背景；lightStatusBar 为 true 时状态栏图标和文字用深色（6.0 起）。
     * 在 setContentView 之前调用。
     */
    public static void setStatusBarTranslucent(Activity activity, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This call sets the whole visibility value, so flags set earlier are cleared. Calling
            // with false does not undo an earlier light setting.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
