/*
 * Shows a static service-progress layout with no views wired in code; the only behaviour is that
 * the back key finishes the activity. StatusBarUtil is applied before super.onCreate.
 */
package net.velvolio.dg_mall.activity.helpCenter;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

/*
    用于展示售后申请的状态以及进度展示的逻辑代码模块
 */
public class ServiceProgressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_progress); // 设置布局

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the superclass from also handling the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
