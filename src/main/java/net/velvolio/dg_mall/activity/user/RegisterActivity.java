/*
 * Entry screen of registration that forwards to the personal or enterprise form and finishes
 * itself each time. The back arrow, the login link and the hardware back key all lead to toLogin,
 * which reopens LoginActivity with the "Code" extra set to "6".
 */
package net.velvolio.dg_mall.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

/**
 * 注册入口：选择个人注册或企业注册
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reused for each navigation; it carries no state from one click to the next.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //把当前Activity添加进容器中
        LoginActivity.getInstance().addActivity(this);
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.personal_reg).setOnClickListener(this);
        findViewById(R.id.enterprise_reg).setOnClickListener(this);
        findViewById(R.id.go_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_reg://个人注册
                intent = new Intent(this, PersonalRegActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.enterprise_reg://企业注册
                intent = new Intent(this, EnterpriseRegActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ic_back:
            case R.id.go_login:
                toLogin();
                break;
        }
    }

    /**
     * 返回键回到登录页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and toLogin
        // decides where the user goes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toLogin() {
        intent = new Intent(this, LoginActivity.class);
        intent.putExtra("Code", "6");
        startActivity(intent);
        // Finishing right after startActivity keeps this entry screen out of the back stack under
        // the login page.
        finish();
    }
}
