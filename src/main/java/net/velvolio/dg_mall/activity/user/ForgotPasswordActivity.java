/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits it for checking. A shared TextWatcher enables the send-code button only for an
 * 11-character phone, and the next button only when the code is also 6 characters. checkPhone
 * validates the number with isChinaPhoneLegal before starting the codeRun request and a 60-second
 * CountDownTime. On next, checkCode stores the phone in the "setting" preferences and runs check,
 * which opens SetNewPasswordActivity when the server answers status 1.
 */
package net.velvolio.dg_mall.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.util.SharedPreferencesUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_next;
    private TextView back;
    private Button btn_sendCode;
    private EditText phone_text;
    private EditText phone_code;

    private OkHttpUtils okHttpUtils;

    /**
     * Null until the first valid send-code tap. Each valid tap cancels and replaces it, and
     * onDestroy cancels it only if set.
     */
    private CountDownTime mTime;
    /**
     * Parameter map shared by codeRun and check. Each replaces it with a new map before posting.
     */
    private HashMap<String,String> stringHashMap;


    /**
     * The pattern is compiled on every call, and matches() requires the whole string to fit, so
     * surrounding spaces fail. checkPhone trims before calling.
     */
    public static boolean isChinaPhoneLegal(String str)  throws PatternSyntaxException {
        // Eleven digits with prefixes 13x, 14x, 15x except 154, 16x, 18x, 170 to 178 or 19x, then
        // 8 more digits. "13800000000" matches and "15400000000" does not.
        String regExp = "^((13[0-9])|(15[^4])|(16[0-9])|(18[0-9])|(17[0-8])|(14[0-9])|(19[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //让导航栏中的返回键生效
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        init();
        // monitor attaches the watcher only now. Until the first edit, the buttons keep whatever
        // enabled state the layout gives them.
        monitor();
    }

    public void  init()
    {
        btn_next = findViewById(R.id.btn_next);
        phone_text = findViewById(R.id.phone);
        phone_code = findViewById(R.id.phone_code);
        btn_sendCode = findViewById(R.id.send_code);
        btn_next = findViewById(R.id.btn_next);
        back = findViewById(R.id.ic_back);
        back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_sendCode.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_code:
                checkPhone();
                break;
            case R.id.btn_next:
                checkCode();
                break;
            case R.id.ic_back:
                finish();
                break;
        }
    }

    /**
     * 返回键的监听，关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyoard, @NonNull KeyEvent event) {
        if (keyoard == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyoard, event);
    }

    public void checkPhone()
    {
        // Only a number passing the prefix-and-length pattern triggers a request. For example,
        // "12345678901" has the right length, so the button is enabled, but it starts with 12 and
        // only gets the error toast.
        if(isChinaPhoneLegal(phone_text.getText().toString().trim())){
            sendCODE();
            // Cancelling the old timer before creating a new one keeps two countdowns from writing
            // to the button at once.
            if (mTime != null) {
                mTime.cancel();
            }
            mTime = new CountDownTime(60*1000,1000);
            mTime.start();
        }else{
            showToast("请输入正确的手机号码");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up arrow closes the screen, just as the back key and back icon do.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // mTime is null if no code was ever requested, hence the check. cancel stops ticks from
        // reaching btn_sendCode after destruction.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        super.onDestroy();
    }

    public void monitor(){
        phone_text.addTextChangedListener(editClick);
        phone_code.addTextChangedListener(editClick);
    }

    private TextWatcher editClick =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Counts the raw, untrimmed text, so a space counts toward the 11 characters. Runs for
            // edits in either field, since both share this watcher.
            if(phone_text.getText().toString().length() ==11){
                btn_sendCode.setEnabled(true);
                btn_sendCode.setBackgroundResource(R.drawable.radiobutton_bg_checked);
            }else{
                btn_sendCode.setEnabled(false);
                btn_sendCode.setBackgroundResource(R.color.colorGrayBackground);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phone = phone_text.getText().toString();
            String code = phone_code.getText().toString();
            // Next is enabled only when both lengths fit at once; an 11-character phone with a
            // 5-character code stays disabled. Only lengths are checked here, not content.
            if(phone.length() == 11 && code.length() ==6){
                btn_next.setEnabled(true);
                btn_next.setBackgroundResource(R.drawable.radiobutton_bg_unchecked);
            }else{
                btn_next.setEnabled(false);
                btn_next.setBackgroundResource(R.drawable.radius_search_view);
            }
        }
    };
    public void sendCODE(){
        new Thread(codeRun).start();
    }

    //跳转之前将手机号存入持久化sp中
    private void checkCode() {
        SharedPreferencesUtils sPUtils = new SharedPreferencesUtils(this,"setting");
        // The phone is stored before the code has been checked, so it stays saved even when
        // verification fails.
        sPUtils.putValues(new SharedPreferencesUtils.ContentValue("phone", phone_text.getText().toString().trim()));
        new Thread(check).start();
    }

    //发送验证码
    Runnable codeRun = new Runnable() {
        @Override
        public void run() {
            stringHashMap = new HashMap<>();
            // Sends the phone text untrimmed, while checkPhone validated the trimmed text.
            stringHashMap.put("phone",phone_text.getText().toString());
            InterfaceData.PHONE_CODE.getUrl();
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                // 发送POST数据
                // 参数说明：方法地址、参数map、返回结果接口
                okHttpUtils.doPost(InterfaceData.PHONE_CODE.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        //返回失败后进行UI操作
                        Toast.makeText(ForgotPasswordActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            //返回成功后进行UI操作
                            String msg = jObject.optString("data");
                            // The message shown comes from the reply's "data" field. A reply that
                            // is not JSON is only logged.
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    Runnable check = new Runnable() {
        @Override
        public void run() {
            stringHashMap = new HashMap<>();
            // Posts the untrimmed phone and code to the CHECK_REGISER endpoint.
            stringHashMap.put("phone",phone_text.getText().toString());
            stringHashMap.put("phoneCode",phone_code.getText().toString());
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                // 发送POST数据
                // 参数说明：方法地址、参数map、返回结果接口
                okHttpUtils.doPost(InterfaceData.CHECK_REGISER.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        //返回失败后进行UI操作
                        Toast.makeText(ForgotPasswordActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            //返回成功后进行UI操作
                            int status = jObject.optInt("status");
                            String msg = jObject.optString("msg");
                            // optInt yields 0 for a missing status, so only an explicit 1 moves on
                            // to SetNewPasswordActivity and closes this screen. The server msg is
                            // toasted either way.
                            if(status==1){
                                Intent intent = new Intent(ForgotPasswordActivity.this,SetNewPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    };

    // 计时器
    class CountDownTime extends CountDownTimer {
        /**
         * 参数 millisInFuture 表示以「 毫秒 」为单位倒计时的总数，例如 millisInFuture = 1000 表示1秒。
         *
         * 参数 countDownInterval 表示 间隔 多少毫秒调用一次 onTick() 方法，例如: countDownInterval = 1000 ; 表示每 1000 毫秒调用一次 onTick() 。
         */
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         *
         * @param millisUntilFinished   millisUntilFinished 表示 距离倒计时结束还有多少毫秒。
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Uses setEnabled, unlike the registration screen's timer, and disables the button
            // again every second for the 60 s countdown. With 42300 ms left it shows 42, by
            // integer division.
            btn_sendCode.setEnabled(false);
            btn_sendCode.setBackgroundResource(R.color.colorGrayBackground);
            btn_sendCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        /**
         * 倒计时结束
         */
        @Override
        public void onFinish() {
            // Re-enables the button with mixBluePrimary, a different background from the
            // radiobutton_bg_checked drawable the watcher uses for the enabled state.
            btn_sendCode.setEnabled(true);
            btn_sendCode.setBackgroundResource(R.color.mixBluePrimary);
            btn_sendCode.setText("发送验证码");
        }
    }

    /**
     * 显示toast
     * @param msg
     */
    public void showToast(String msg){
        // Posts to the UI thread so worker Runnables and network callbacks can call it. The toast
        // here is short.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ForgotPasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
