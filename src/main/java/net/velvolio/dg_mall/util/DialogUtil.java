/*
 * Keeps at most one progress dialog on screen by holding it in a static field.
 */
package net.velvolio.dg_mall.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载等待框，同一时间只显示一个。在主线程调用。
 */
public class DialogUtil {

    private static ProgressDialog dialog;

    public static void showDialog(Context context, int messageId) {
        showDialog(context, context.getString(messageId));
    }

    public static void showDialog(Context context, String message) {
        // Dismissing first means the previous dialog is not left showing with no reference to
        // close it.
        disimissDialog();
        dialog = ProgressDialog.show(context, null, message);
    }

    public static void disimissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
