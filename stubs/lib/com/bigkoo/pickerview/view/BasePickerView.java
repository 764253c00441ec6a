// Small stand-in for the pickerview library (com.bigkoo.pickerview), only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * Shows a picker in a plain dialog. With a custom layout (setLayoutRes on the builder) that layout
 * is inflated above the picker and handed to the CustomListener, whose buttons call returnData and
 * dismiss; without one the dialog gets its own 确定 and 取消 buttons.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final int layoutRes;
    private final CustomListener customListener;
    private final boolean outSideCancelable;
    private String title;
    private AlertDialog dialog;
    /** The dialog's content, passed to the select listener as its view. */
    protected View content;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        this.outSideCancelable = outSideCancelable;
    }

    /** Builds the picker widget from the current settings. */
    protected abstract View createPicker();

    /** Hands the picker's current selection to the select listener. */
    public abstract void returnData();

    public void setTitleText(String title) {
        this.title = title;
    }

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            content = root;
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(root);
            if (layoutRes != 0) {
                View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
                root.addView(custom);
                customListener.customLayout(custom);
            } else {
                builder.setPositiveButton("确定", (d, which) -> returnData()).setNegativeButton("取消", null);
            }
            root.addView(createPicker());
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(outSideCancelable);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
