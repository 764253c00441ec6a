/*
 * Shows the personal registration success screen. The back icon only closes it, while the go-login
 * button opens LoginActivity with extra "Code" set to "6" and then closes this screen.
 */
package net.velvolio.dg_mall.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class PersonalRegisterSuccessActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Assigned only in the go_login branch of onClick.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_register_success);
        initView();
    }

    private void initView() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.go_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // The back icon only finishes this screen and starts no explicit target.
                finish();
                break;
            case R.id.go_login:
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("Code", "6");
                startActivity(intent);
                finish();
                break;
        }
    }

}
