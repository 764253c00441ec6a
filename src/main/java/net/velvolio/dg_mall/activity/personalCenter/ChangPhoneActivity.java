/*
 * Lets the user enter a new contact value, request a verification code for it, and then submit the
 * value with the code. Both requests go out on a background thread through HttpUtil.postJSON, and
 * the server's "msg" is toasted. The protected layout, key, codeKey, codeUrl and updateUrl fields
 * are the only data a subclass changes, and isLegal is the one validation hook it replaces.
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
 * 更换手机号：给新手机号发验证码，验证码正确后绑定新手机号。AccountSecurity 回到前台时重新读取用户信息。
 * ChangeEmailMessageActivity 用同样的流程更换邮箱，只换了布局、参数名和地址。
 */
public class ChangPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText account, verify_code;
    /**
     * These fields are read in onCreate, so a subclass must assign them in its constructor, which
     * runs before onCreate.
     */
    protected int layout = R.layout.activity_change_phone;
    protected String key = "phone", codeKey = "phoneCode";
    protected String codeUrl = Path.inter.phoneCode, updateUrl = Path.inter.updatePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(layout);
        account = findViewById(R.id.account);
        verify_code = findViewById(R.id.verify_code);
        findViewById(R.id.back_mine).setOnClickListener(this);
        findViewById(R.id.send_code).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * 新手机号须为11位
     */
    protected boolean isLegal(String value) {
        // Only the trimmed length is checked: a 10- or 12-character entry is refused, and digits
        // are not checked.
        return value.length() == 11;
    }

    @Override
    public void onClick(View v) {
        // Built on every click, even back, because both request branches need the entered value
        // under key.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, account.getText().toString().trim());
        switch (v.getId()) {
            case R.id.back_mine:
                finish();
                break;
            case R.id.send_code://发送验证码
                if (!isLegal(params.get(key))) {
                    showToast("请输入正确的" + account.getHint());
                } else {
                    post(codeUrl, params, false);
                }
                break;
            case R.id.btn_confirm://确认更换
                params.put(codeKey, verify_code.getText().toString().trim());
                // The value check runs first, and an empty code after trimming also blocks the
                // request.
                if (!isLegal(params.get(key)) || params.get(codeKey).isEmpty()) {
                    showToast("请输入" + account.getHint() + "和验证码");
                } else {
                    post(updateUrl, params, true);
                }
                break;
        }
    }

    /**
     * 提交请求并提示服务器返回的信息，finish 为 true 时成功后关闭页面
     */
    private void post(String url, HashMap<String, String> params, boolean finish) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postJSON returns the reply body directly, so it is called here on the worker
                // thread rather than on the UI thread.
                String result = HttpUtil.postJSON(params, url, ChangPhoneActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    showToast(jsonObject.optString("msg"));
                    // optInt gives 0 when "status" is missing, so only an explicit 1 counts as
                    // success. The code-sending request passes finish as false and keeps the page
                    // open either way.
                    if (finish && jsonObject.optInt("status") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any reply that can't be parsed as a JSON object ends here with the generic
                    // request error.
                    showToast(getString(R.string.request_error));
                }
            }
        }).start();
    }

    public void showToast(String msg) {
        // Toasts must be shown on the UI thread, and post calls this method from its worker
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
