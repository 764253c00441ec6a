/*
 * Collects contact details and a phone verification code for a device-recycling request, then
 * sends them with the device details and images that the previous screen passed in as Intent
 * extras. sendCode checks the phone number, starts a 60-second countdown on the send button and
 * posts the number on a worker thread. submit checks all four input fields, merges them with the
 * extras into one map and uploads it with the image list on a worker thread. Both requests hand
 * the raw reply to the main looper, which reads its status the same way: success shows a toast,
 * not logged in opens LoginActivity, and any other status shows the server's msg. The hashMap
 * field is rebuilt by each of the two calls.
 */
package net.velvolio.dg_mall.activity.recycle;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

/**
 * Acts as the click listener for the back, submit and send-code views registered in initView, and
 * routes them by view id in onClick.
 */
public class RecycleCheckActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText contact;
    private Button sendCode;
    private EditText qqNumber;
    private EditText phone;
    private EditText code;
    private String brand;
    private String screenSize;
    private String processor;
    private String graphicsType;
    private String ramCapacity;
    private String hardType;
    private String drivetType;
    private String appearanceColor;
    private String quantity;
    private String usageTime;
    private String content;
    private String demand;
    private String price;
    private String address;
    private ArrayList<String> images;
    /**
     * Raw-typed request map. Each sendCode or submit call replaces it with a new map before
     * filling it.
     */
    private HashMap hashMap;
    /**
     * Stays null until the first phone number passes validation in sendCode, which is why
     * onDestroy checks it before cancelling.
     */
    private CountDownTime mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_recycle_check);
        // getStringExtra returns null for any key the caller did not supply. Such nulls are stored
        // in the fields and later put into the request map unchanged.
        Intent intent = this.getIntent();
        brand=intent.getStringExtra("brand");
        screenSize=intent.getStringExtra("screenSize");
        processor=intent.getStringExtra("processor");
        graphicsType=intent.getStringExtra("graphicsType");
        ramCapacity=intent.getStringExtra("ramCapacity");
        hardType=intent.getStringExtra("hardType");
        drivetType=intent.getStringExtra("drivetType");
        appearanceColor=intent.getStringExtra("appearanceColor");
        quantity=intent.getStringExtra("quantity");
        usageTime=intent.getStringExtra("usageTime");
        content=intent.getStringExtra("content");
        demand=intent.getStringExtra("demand");
        price=intent.getStringExtra("price");
        address=intent.getStringExtra("address");
        images=intent.getStringArrayListExtra("images");
        // Must come after setContentView, because initView looks up views in that layout.
        initView();
        initData();
    }

    private void initView() {
        contact=(EditText)findViewById(R.id.iv_contact);
        qqNumber=(EditText)findViewById(R.id.iv_qq);
        phone=(EditText)findViewById(R.id.iv_phone);
        code=(EditText)findViewById(R.id.iv_code);
        sendCode=(Button)findViewById(R.id.iv_send_code);
        sendCode.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_recycle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three registered in initView fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_btn_recycle:
                submit();
                break;
            case R.id.iv_send_code:
                sendCode();
                break;
        }
    }

    private void sendCode() {
        String phoneNumber = phone.getText().toString().trim();
        // The worker thread keeps its own reference to this map, so a later reassignment of
        // hashMap does not change what it sends.
        hashMap = new HashMap<String,String>();
        // The phone is put into the map before validation. If a check below fails, the method
        // returns and nothing is sent.
        hashMap.put("phone",phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (! isMobileNO(phoneNumber)) {
            Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        // 60000 ms in total with a 1000 ms tick. onTick shows whole seconds by integer division,
        // so 59980 ms left displays "59秒后重试".
        mTime = new CountDownTime(60000,1000);
        mTime.start();
        final HashMap requestMap = hashMap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on this worker thread because Android rejects network
                // access on the main thread. data is effectively final, so the inner Runnable can
                // capture it.
                String data= HttpUtil.postJSON(requestMap, InterfaceData.RECYCLING_SEND_CODE.getUrl(), RecycleCheckActivity.this);
                // Toasts and startActivity must run on the UI thread, so the reply is handled in a
                // Runnable posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (data!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // getInt throws JSONException when "status" is missing or not
                                // numeric, and the catch below turns that into the
                                // internal-exception toast.
                                Integer status=jsonObject.getInt("status");
                                if(status.equals(StatusCode.SUCCESS.getCode())){
                                    Toast.makeText(RecycleCheckActivity.this, R.string.submit_success_send, Toast.LENGTH_SHORT).show();
                                }else {
                                    if(status.equals(StatusCode.NO_LOGIN.getCode())){
                                        Intent intent = new Intent(RecycleCheckActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }else {
                                        // getString also throws when the reply has no "msg", which
                                        // ends in the same catch.
                                        String msg = jsonObject.getString("msg");
                                        Toast.makeText(RecycleCheckActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(RecycleCheckActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(RecycleCheckActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Non-static inner class, so its callbacks can reach the activity's sendCode button.
     */
    class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Clickability is set to false on every tick and only restored in onFinish. The button
            // stays blocked for the whole countdown.
            sendCode.setClickable(false);
            sendCode.setBackgroundResource(R.color.colorTipText);
            sendCode.setText(l/1000+"秒后重试");
        }

        @Override
        public void onFinish() {
            sendCode.setClickable(true);
            sendCode.setBackgroundResource(R.color.mixBluePrimary);
            sendCode.setText("发送验证码");
        }
    }

    /**
     * Checks run in a fixed order, and only the first empty or invalid field is reported. QQ and
     * the verification code are only checked for being non-empty. The phone must also pass
     * isMobileNO.
     */
    private void submit() {
        String contactName = contact.getText().toString().trim();
        String qq = qqNumber.getText().toString().trim();
        String phoneNumber = phone.getText().toString().trim();
        String verifyCode = code.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(qq)) {
            Toast.makeText(this, "QQ号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (! isMobileNO(phoneNumber)) {
            Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Device fields come from the Intent and may be null. Only the four typed fields are known
        // to be non-empty here.
        hashMap = new HashMap<String,String>();
        hashMap.put("brand",brand);
        hashMap.put("screenSize",screenSize);
        hashMap.put("processor",processor);
        hashMap.put("graphicsType",graphicsType);
        hashMap.put("ramCapacity",ramCapacity);
        hashMap.put("hardType",hardType);
        hashMap.put("drivetType",drivetType);
        hashMap.put("appearanceColor",appearanceColor);
        hashMap.put("quantity",quantity);
        hashMap.put("usageTime",usageTime);
        hashMap.put("content",content);
        hashMap.put("demand",demand);
        hashMap.put("price",price);
        hashMap.put("address",address);
        hashMap.put("contact",contactName);
        hashMap.put("qqNumber",qq);
        hashMap.put("phone",phoneNumber);
        hashMap.put("code",verifyCode);
        // The worker thread uses this local reference, so a sendCode call that reassigns hashMap
        // mid-upload cannot change what is sent.
        final HashMap requestMap = hashMap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The image list travels separately from the text fields and may be null if the
                // Intent carried no "images" extra.
                String data=HttpUtil.multipleImage(requestMap,images,InterfaceData.RECYCLING_ADD.getUrl(),RecycleCheckActivity.this);
                //当前为子线程
                //修改UI
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override//这时运行在主线程
                    public void run() {
                        if (data!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                Integer status=jsonObject.getInt("status");
                                if(status.equals(StatusCode.SUCCESS.getCode())){
                                    Toast.makeText(RecycleCheckActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
                                }else {
                                    // Being not logged in opens the login screen without finishing
                                    // this one, so the user returns here after logging in.
                                    if(status.equals(StatusCode.NO_LOGIN.getCode())){
                                        Intent intent = new Intent(RecycleCheckActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }else {
                                        String msg = jsonObject.getString("msg");
                                        Toast.makeText(RecycleCheckActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(RecycleCheckActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(RecycleCheckActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits: 13x, 14x, 15x other than 154, 16x, 17x, 18x or 19x, then 8
        // more digits. "13812345678" and "19912345678" pass, "15412345678" fails. A "+86" prefix
        // or any space also fails. In [^4,\D] the comma is literal, so only the digit 4 is excluded.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
		/* ^ 匹配输入字符串的开始位置
		除非在方括号表达式中使用，此时它表示不接受该字符集合
		$ 匹配输入字符串的结尾位置
		[]字符集合*/
        return Pattern.compile(telRegex).matcher(mobiles).matches();//检查该字符串是否与正则表达式匹配
    }

    /**
     * Cancelling stops further onTick and onFinish calls from updating the button of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
    }

    private void initData() {
    }
}
