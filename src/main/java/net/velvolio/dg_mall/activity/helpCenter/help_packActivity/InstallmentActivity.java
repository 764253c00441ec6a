/*
 * Shows a static installment help page, opened from the staging row of the help-center menu. After
 * setContentView, inDate finds the back icon and makes this activity its click listener. Tapping
 * the icon or pressing the back key finishes the activity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_packActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

/*
    用于设置分期相关的逻辑代码模块
 */
public class InstallmentActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ic_back; // 上一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_instalment); // 设置布局
        inDate();
    }

    public void inDate() {
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than ic_back match no case, so their clicks are ignored.
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
