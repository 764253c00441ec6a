/*
 * Shows the activity_login layout under a translucent status bar, with no views bound to code, so
 * the screen does nothing beyond display.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class LoginPwdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
