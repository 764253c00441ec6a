/*
 * Reads the phone number from the "setting" preferences once in onCreate and shows it. On confirm,
 * it checks the new password locally, then posts phone and password from a worker thread. Replies
 * are toasted through showToast, and status 1 closes the page.
 */
package net.velvolio.dg_mall.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.SharedPreferencesUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

/**
 * Step two of password reset: sets a new password for the phone that ForgotPasswordActivity
 * verified and saved under "phone" in the "setting" preferences, then returns to login.
 */
public class SetNewPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText password;
    private EditText conf_password;
    /**
     * Fixed at onCreate, so a later change to the preferences is not picked up while this screen
     * is open.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        phone = new SharedPreferencesUtils(this, "setting").getString("phone");
        TextView tv_phone = findViewById(R.id.phone);
        tv_phone.setText(phone);
        password = findViewById(R.id.reg_password);
        conf_password = findViewById(R.id.conf_password);
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.btn_confirm:
                String psw = password.getText().toString().trim();
                // Length is taken after trimming, so " 12345 " counts as five characters and is
                // refused.
                if (psw.length() < 6) {
                    showToast("密码至少6位");
                } else if (!psw.equals(conf_password.getText().toString().trim())) {
                    showToast("两次输入的密码不一致");
                } else {
                    resetPassword(psw);
                }
                break;
        }
    }

    //重置密码
    private void resetPassword(String psw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("password", psw);
                // The password goes in the body, so that it stays out of the address and its logs.
                String result = HttpUtil.postJSON(params, InterfaceData.RESET_PASSWORD.getUrl(), SetNewPasswordActivity.this);
                // A null reply gets the network error toast and stops here, before new JSONObject
                // is attempted.
                if (result == null) {
                    showToast(getString(R.string.internet_request_error));
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(result);
                    showToast(jObject.optString("msg"));
                    // LoginActivity opened ForgotPasswordActivity and is still below this screen.
                    if (jObject.optInt("status") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparseable reply gets a different message from a null reply, which
                    // separates a failed request from a bad response.
                    showToast(getString(R.string.an_internal_exception));
                }
            }
        }).start();
    }

    public void showToast(String msg) {
        // showToast is called from the worker thread, so the Toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SetNewPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
