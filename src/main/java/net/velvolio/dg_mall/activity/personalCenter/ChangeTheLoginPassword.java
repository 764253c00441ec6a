/*
 * Checks the old password and the repeated new password locally, then posts both to the
 * reset-password endpoint on a background thread. The server's "msg" is toasted, and the screen
 * closes when status is 1. The local checks run in a fixed order, so only one message shows per
 * tap.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.Path;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

/**
 * 修改登录密码：输入旧密码和两次新密码，提交后关闭页面
 */
public class ChangeTheLoginPassword extends AppCompatActivity implements View.OnClickListener {
    private EditText old_password, new_password, conf_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        old_password = findViewById(R.id.old_password);
        new_password = findViewById(R.id.new_password);
        conf_password = findViewById(R.id.conf_password);
        findViewById(R.id.back_mine).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_mine:
                finish();
                break;
            case R.id.btn_confirm:
                String passwordOld = old_password.getText().toString().trim();
                String passwordNew = new_password.getText().toString().trim();
                // Trimmed lengths are compared, so "12345 " with a trailing space counts as five
                // characters and is refused. The old password only has to be non-empty.
                if (passwordOld.isEmpty() || passwordNew.length() < 6) {
                    showToast("请输入旧密码和至少6位的新密码");
                } else if (!passwordNew.equals(conf_password.getText().toString().trim())) {
                    showToast("两次输入的密码不一致");
                } else {
                    update(passwordOld, passwordNew);
                }
                break;
        }
    }

    private void update(String passwordOld, String passwordNew) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("passwordOld", passwordOld);
                params.put("passwordNew", passwordNew);
                // The call returns the reply body directly, so it is made from this worker thread
                // and not from onClick.
                String result = HttpUtil.postJSON(params, Path.inter.resetPassword, ChangeTheLoginPassword.this);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    showToast(jsonObject.optString("msg"));
                    // optInt yields 0 for a missing status, so the page stays open unless the
                    // server sends 1 explicitly.
                    if (jsonObject.optInt("status") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to parse the reply is reported with the generic request error
                    // string.
                    showToast(getString(R.string.request_error));
                }
            }
        }).start();
    }

    public void showToast(String msg) {
        // This is called from the worker thread, so it hands the toast to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangeTheLoginPassword.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
