/*
 * Shows the approved after-sale screen: onCreate makes the status bar translucent before the
 * superclass runs, sets the layout, then calls initView and initData in that order.
 */
package net.velvolio.dg_mall.activity.afterSale.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class AfterSaleApprovedActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_approved);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
    }

    //处理点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and returns true so the key is consumed; every other key gets the
        // default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
