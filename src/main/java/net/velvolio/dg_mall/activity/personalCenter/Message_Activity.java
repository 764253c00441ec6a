/*
 * Displays the activity_message layout beneath a translucent status bar; nothing in it is bound to
 * code, so the screen only shows static content.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class Message_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }
}
