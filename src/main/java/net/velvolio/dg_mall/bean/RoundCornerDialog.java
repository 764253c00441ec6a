/*
 * Shows a caller-supplied view as a centered dialog whose size is given in dp.
 */
package net.velvolio.dg_mall.bean;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 圆角确认对话框：内容是调用方传入的 View（圆角来自它的背景），宽高以 dp 计，居中显示。
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sizes are converted from dp to pixels; on a screen with density 3.0, a width of 280
        // gives 840 px. The cast drops any fraction.
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
