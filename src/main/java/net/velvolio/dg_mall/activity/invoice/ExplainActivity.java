/*
 * Shows the invoice explanation layout and closes when either the on-screen back view or the
 * hardware Back key is pressed.
 */
package net.velvolio.dg_mall.activity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

/**
 * 发票说明
 */

public class ExplainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView iv_back;
private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_invoice_explain);
        initView();
    }
    private void initView(){
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only iv_back is handled; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the activity, so the event is not passed to the
        // default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
