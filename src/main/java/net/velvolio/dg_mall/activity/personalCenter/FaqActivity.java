/*
 * Shows a static FAQ screen under a translucent status bar; the back icon is its only control and
 * closes the activity, returning to the previous screen.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class FaqActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate, the order used by every screen
        // in this package.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        back = findViewById(R.id.back_mine);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_mine:
                finish();
                break;

        }
    }
}
