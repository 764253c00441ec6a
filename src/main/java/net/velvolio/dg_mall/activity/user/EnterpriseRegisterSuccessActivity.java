/*
 * Shows the success screen after enterprise registration and routes the user onward. The back icon
 * and back key only close it. The login link opens LoginActivity with Code = "6" and closes this
 * screen, and the next button opens MainActivity with fragid = "0". The activity joins the
 * container kept by LoginActivity when created.
 */
package net.velvolio.dg_mall.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class EnterpriseRegisterSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_register_success);
        //把当前Activity添加进容器中
        LoginActivity.getInstance().addActivity(this);
        initView();
    }
    private void initView(){
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.go_login).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()){
            case R.id.ic_back:
                finish();
                break;

            case R.id.go_login:
                intent = new Intent(EnterpriseRegisterSuccessActivity.this,LoginActivity.class);
                intent.putExtra("Code","6");
                startActivity(intent);
                finish();
                break;

            // Unlike the login link, this does not call finish, so the success screen stays in the
            // back stack under MainActivity.
            case R.id.btn_next:
                intent = new Intent(EnterpriseRegisterSuccessActivity.this, MainActivity.class);
                intent.putExtra("fragid","0");
                startActivity(intent);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyoard, @NonNull KeyEvent event) {
        // Consumes the back key and closes the screen, the same as the back icon.
        if (keyoard == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyoard, event);
    }
}
