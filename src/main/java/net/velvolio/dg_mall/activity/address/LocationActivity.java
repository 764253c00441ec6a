/*
 * Collects a recipient, phone, province/city/district and detail address, validates them on save,
 * and posts them as JSON on a worker thread. The reply is handled on the main thread. getData and
 * getUrl are protected hooks that save calls each time, so Updateshippin can add the address id
 * and switch the endpoint without touching the save flow. A status of 1 opens ManageActivity and
 * closes this form, a not-logged-in status opens LoginActivity, and the server's message is
 * toasted for every reply that parses.
 */
package net.velvolio.dg_mall.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

/**
 * 功能:“新增收货地址” activity。保存成功后打开地址管理，列表从服务器重新加载；
 * Updateshippin 用同一张表单修改已有地址。
 */
public class LocationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fields are protected so that Updateshippin can change the title and prefill the form after
     * super.onCreate has bound them.
     */
    protected TextView tv_title;
    protected EditText receiverName, receiverPhone, fillVince, fillCity, fillRegion, receiverAddress;
    protected CheckBox receiverDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        tv_title = findViewById(R.id.tv_title);
        receiverName = findViewById(R.id.receiver_name);
        receiverPhone = findViewById(R.id.receiver_phone);
        fillVince = findViewById(R.id.fill_vince);
        fillCity = findViewById(R.id.fill_city);
        fillRegion = findViewById(R.id.fill_region);
        receiverAddress = findViewById(R.id.receiver_address);
        receiverDefault = findViewById(R.id.receiver_default);
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.btn_save:
                // The fields are checked in this order, and only the first empty one is reported
                // by its hint; e.g. a blank phone with a filled name toasts "请填写" plus the phone
                // field's hint, and nothing is sent.
                for (EditText field : new EditText[]{receiverName, receiverPhone, fillVince, fillCity, fillRegion, receiverAddress}) {
                    if (field.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "请填写" + field.getHint(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // After trimming, the phone must be exactly 11 characters; a 10-digit entry is
                // rejected with a toast and save is not called.
                if (receiverPhone.getText().toString().trim().length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    save(getData());
                }
                break;
        }
    }

    /**
     * 表单内容，省市区以"-"连接成 receiverArea，与地址管理拆分的格式一致
     */
    protected HashMap<String, String> getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("receiverName", receiverName.getText().toString().trim());
        map.put("receiverPhone", receiverPhone.getText().toString().trim());
        // For example "广东", "深圳" and "南山" become "广东-深圳-南山".
        map.put("receiverArea", fillVince.getText().toString().trim() + "-" + fillCity.getText().toString().trim()
                + "-" + fillRegion.getText().toString().trim());
        map.put("receiverAddress", receiverAddress.getText().toString().trim());
        // The default flag is sent as "1" or "0", the same strings addoryAdapter compares against.
        map.put("receiverDefault", receiverDefault.isChecked() ? "1" : "0");
        // receiverRegion and receiverZip are sent as fixed values and are never taken from the
        // form.
        map.put("receiverRegion", "中国大陆");
        map.put("receiverZip", "000000");
        return map;
    }

    protected String getUrl() {
        return InterfaceData.ADD_SHIPPING.getUrl();
    }

    private void save(HashMap<String, String> map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the main thread. getUrl is resolved here, so a subclass
                // endpoint takes effect. A null result means the request produced no response.
                String result = HttpUtil.postJSON(map, getUrl(), LocationActivity.this);
                // Toasts and activity starts must run on the main thread, so the result is handled
                // through a main-looper Handler.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            Toast.makeText(LocationActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            // optInt yields 0 when "status" is missing, which matches neither
                            // branch, so only the message toast shows.
                            Integer status = jsonObj.optInt("status");
                            if (status == 1) {
                                startActivity(new Intent(LocationActivity.this, ManageActivity.class));
                                finish();
                            } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                startActivity(new Intent(LocationActivity.this, LoginActivity.class));
                            }
                            // The toast runs after both branches, so the success message also
                            // shows while ManageActivity opens.
                            Toast.makeText(LocationActivity.this, jsonObj.optString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LocationActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
