/*
 * Final personal registration step. register() merges the values left in the "regData" preferences
 * with the username, full name and sex typed here, and posts them with type "1" through
 * OkHttpUtils. On status 1 it opens the success page. Only the username is checked locally;
 * everything else goes to the server as entered.
 */
package net.velvolio.dg_mall.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.util.SharedPreferencesUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人注册第二步：PersonalRegActivity 通过 SharedPreferences "regData" 交来手机号、验证码、
 * 来源和密码，这里填写用户名、姓名和性别后提交注册，成功后进入 PersonalRegisterSuccessActivity。
 */
public class RegisterInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText reg_username;
    private EditText reg_full_name;
    private RadioGroup reg_sex;

    /**
     * Rebuilt on every register call, so a retry after a failure sends freshly read values.
     */
    private HashMap<String, String> stringHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        reg_username = findViewById(R.id.reg_username);
        reg_full_name = findViewById(R.id.reg_full_name);
        reg_sex = findViewById(R.id.reg_sex);
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.registered).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // Back starts PersonalRegActivity again and closes this page, rather than relying
                // on the back stack.
                startActivity(new Intent(this, PersonalRegActivity.class));
                finish();
                break;
            case R.id.registered:
                if (TextUtils.isEmpty(reg_username.getText().toString().trim())) {
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else {
                    register();
                }
                break;
        }
    }

    private void register() {
        // Each stored value is read at submit time, and whatever the first step put under these
        // keys is sent unchanged.
        SharedPreferencesUtils spUtil = new SharedPreferencesUtils(this, "regData");
        stringHashMap = new HashMap<>();
        stringHashMap.put("phone", spUtil.getString("phone"));
        stringHashMap.put("phoneCode", spUtil.getString("phoneCode"));
        stringHashMap.put("source", spUtil.getString("source"));
        stringHashMap.put("password", spUtil.getString("password"));
        stringHashMap.put("username", reg_username.getText().toString().trim());
        stringHashMap.put("fullName", reg_full_name.getText().toString().trim());
        // Anything other than the female button maps to "1", including no selection, where
        // getCheckedRadioButtonId returns -1.
        stringHashMap.put("sex", reg_sex.getCheckedRadioButtonId() == R.id.reg_sex_female ? "0" : "1");
        stringHashMap.put("type", "1");
        OkHttpUtils.getInstance().doPost(InterfaceData.REGISTER.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                // A transport failure shows the network error toast and leaves the form filled in
                // for another try.
                Toast.makeText(RegisterInfoActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    Toast.makeText(RegisterInfoActivity.this, jObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    // optInt returns 0 when status is absent, so only an explicit 1 moves on to
                    // PersonalRegisterSuccessActivity. Other replies just show their msg.
                    if (jObject.optInt("status") == 1) {
                        startActivity(new Intent(RegisterInfoActivity.this, PersonalRegisterSuccessActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that isn't JSON is reported with the same network error text as a
                    // failed request.
                    Toast.makeText(RegisterInfoActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
