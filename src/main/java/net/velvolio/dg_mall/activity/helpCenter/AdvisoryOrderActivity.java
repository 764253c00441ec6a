/*
 * Shows an after-sale page where the after_sale radio button opens a bottom dialog. onCreate sets
 * the layout, initView makes this activity the button's click listener, and initData builds the
 * dialog once and keeps it in a field. Each later tap only calls show on that same instance. The
 * dialog's cancel button, a tap outside it, or the back key hides the dialog, while the back key
 * on the page itself closes the activity.
 */
package net.velvolio.dg_mall.activity.helpCenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;

/*
    用于设置售后显示弹窗的逻辑代码
 */
// 该Activity实现了View.OnClickListener接口，该接口提供了onClick(View)方法，用于处理控件的点击事件
public class AdvisoryOrderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once in initData and reused for every tap; it stays null until onCreate has run
     * initData.
     */
    private Dialog dialog; // 底部弹窗
    private RadioButton radioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_order);
        initView();
        initData();
    }

    private void initView() {
        radioButton = findViewById(R.id.after_sale);
        radioButton.setOnClickListener(this);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the superclass handling does not also run.
        // While the dialog is showing, its own window gets the key first and cancels it, because
        // setCancelable is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        dialog = new Dialog(this, R.style.DialogInAndOutStyle); // 设置弹窗样式
        dialog.setCancelable(true);  // 可以用“返回键”取消
        dialog.setCanceledOnTouchOutside(true); // 点击弹窗外部可关闭对话框
        Window window = dialog.getWindow(); // 获得Window对象
        window.setGravity(Gravity.BOTTOM); // 将底部弹出
        View view = View.inflate(this, R.layout.bottom_dialog, null); // 绑定布局
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {// 绑定点击事件
            @Override
            public void onClick(View view) {
                // The null and isShowing check makes a repeated tap on cancel do nothing instead
                // of dismissing twice.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss(); // 隐藏dialog
                }
            }
        });
        window.setContentView(view); // 设置内容
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 设置布局参数
    }

    // 实现View.OnClickListener接口中的onClick(View)方法，以处理窗口小部件的点击事件
    // 实现需要处理的动作
    @Override
    public void onClick(View view) {
        switch (view.getId()) { // 需要处理的id
            case R.id.after_sale:
                dialog.show();
                break;
        }
    }
}
