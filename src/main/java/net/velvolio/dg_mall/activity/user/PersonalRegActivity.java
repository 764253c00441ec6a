/*
 * Runs the first step of personal registration: it collects a phone number, an SMS code, a
 * password typed twice and a source picked from a fixed one-column list. Sending a code first
 * posts the phone to a check endpoint, and only when that returns status 1 does it start a
 * 60-second countdown and post to the code endpoint. Pressing next runs local checks and then
 * posts the phone and code to a registration-check endpoint. On status 1 it stores the form under
 * "regData" and opens RegisterInfoActivity. Each request starts on a new thread, and toasts reach
 * the UI thread through showToast.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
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

public class PersonalRegActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_phone,tv_password,tv_phoneCode,tv_confPassword,tv_source;
    private Button next_btn,code_btn;
    /**
     * Created in init with 60 s total and 1 s ticks; started only from checkPhone's success path,
     * never directly by the button.
     */
    private CountDownTime mTime;//验证码倒计时

    private OptionsPickerView pvNoLinkOptions;
    /**
     * Filled by getNoLinkData before the picker is built, because setNPicker is handed this same
     * list.
     */
    private ArrayList<String> source = new ArrayList<>();
    /**
     * Reassigned from the singleton at the start of every request Runnable.
     */
    private OkHttpUtils okHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate and setContentView.
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_reg);
        // Registers this screen with the shared LoginActivity instance.
        LoginActivity.getInstance().addActivity(this);
        // Must run before initNoLinkOptionsPicker so the picker receives a populated list of six
        // entries.
        getNoLinkData();
        initNoLinkOptionsPicker();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // init creates mTime, so onDestroy depends on init having run.
        init();
    }

    /**
     * Only the first column is used: options1 indexes into source, and the chosen text goes into
     * tv_source, which TextCheck requires to be non-empty.
     */
    private void initNoLinkOptionsPicker() {// 不联动的多级选项
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = source.get(options1)
                        ;
                tv_source.setText(tx);
            }
        }).build();
        pvNoLinkOptions.setNPicker(source, null, null);
        // Preselects index 0 in each column, so the picker opens on the first source.
        pvNoLinkOptions.setSelectOptions(0, 0, 0);
        pvNoLinkOptions.setTitleText("选择来源");
    }

    private void getNoLinkData(){//不联网的多级选项数据
        source.add("地推活动");
        source.add("其他广告");
        source.add("展会了解");
        source.add("业务联系");
        source.add("百度推广");
        source.add("朋友推荐");
    }

    public void init() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.go_login).setOnClickListener(this);
        code_btn = (Button) findViewById(R.id.send_code);
        tv_source = (TextView) findViewById(R.id.per_source);
        next_btn = (Button) findViewById(R.id.next);
        tv_phone = (TextView) findViewById(R.id.reg_phone);
        tv_password = (TextView) findViewById(R.id.reg_password);
        tv_phoneCode = (TextView) findViewById(R.id.phone_code);
        tv_confPassword = (TextView) findViewById(R.id.conf_password);
        // Only the confirm-password field has the watcher, so the next button's state is
        // re-evaluated only when that field is edited.
        tv_confPassword.addTextChangedListener(editclick);
        code_btn.setOnClickListener(this);
        tv_source.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        // onTick receives the remaining milliseconds, so each tick updates the label about once a
        // second until 60 s have passed.
        mTime = new CountDownTime(60000,1000);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update the button after the screen is destroyed.
        mTime.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.ic_back:
                // The back icon returns explicitly to RegisterActivity, the same as the hardware
                // back key.
                intent=new Intent(this, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.send_code:
                // The countdown is not started here; checkPhone starts it only after the server
                // accepts the number.
                new Thread(checkPhone).start();
                break;
            case R.id.go_login:
                intent=new Intent(this, LoginActivity.class);
                // The same "Code" extra with value "6" is sent by PersonalRegisterSuccessActivity.
                intent.putExtra("Code","6");
                startActivity(intent);
                finish();
                break;
            case R.id.next:
                // The network check runs only after every local check passes.
                if (TextCheck()){
                    new Thread(check).start();
                }
                break;
                case R.id.per_source:
                    pvNoLinkOptions.show();
                break;
        }
    }
    /**
     * Disables the send-code button while counting and restores it when finished; onFinish is also
     * called directly from codeRun's error path.
     */
    class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture,long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            code_btn.setClickable(false);
            code_btn.setBackgroundResource(R.color.colorGrayBackground);
            // Integer division of the remaining ms, e.g. l = 45300 gives "45秒后重试".
            code_btn.setText(l/1000+"秒后重试");
        }

        @Override
        public void onFinish() {
            code_btn.setClickable(true);
            code_btn.setBackgroundResource(R.color.colorLoginBt);
            code_btn.setText("发送验证码");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed by returning true, and it opens RegisterActivity
        // instead of only popping this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button only finishes this screen, unlike the back key and back
            // icon.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //验证手机号是否合法
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Matches 11 digits: a 1, then 3, 4, 5, 6, 8 or 9 followed by any digit, or 7 followed by
        // 0–8, then 8 more digits. For example, "13812345678" passes, while "17912345678" and
        // "12012345678" fail.
        String regExp = "^[1](([3|5|8][\\d])|([4][\\d])|([6][\\d])|([7][0-8])|([9][\\d]))[\\d]{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Enables next only when the phone is non-empty, the code has exactly 6 characters, and both
     * passwords have at least 6 characters, measured untrimmed. For example, a 5-character code
     * keeps it disabled.
     */
    private TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String trim = tv_password.getText().toString();
            if (tv_phone.getText().toString().isEmpty() || tv_phoneCode.getText().length()!=6 || trim.length()<6 || tv_confPassword.getText().length()<6){
                next_btn.setEnabled(false);
                next_btn.setBackgroundResource(R.drawable.radius_search_view);
            }else {
                next_btn.setEnabled(true);
                next_btn.setBackgroundResource(R.drawable.radiobutton_bg_checked);
            }
        }
    };

    /**
     * The checks run in order: any empty trimmed field, then the phone format, then whether the
     * two passwords match. The first failure shows a toast and returns false.
     */
    public boolean TextCheck(){
        String trim8 = tv_source.getText().toString().trim();
        String trim1 = tv_phone.getText().toString().trim();
        String trim3 = tv_phoneCode.getText().toString().trim();
        String trim4 = tv_password.getText().toString().trim();
        String trim5 = tv_confPassword.getText().toString().trim();
        if (trim8.isEmpty() || trim1.isEmpty() || trim3.isEmpty() || trim4.isEmpty() ||
            trim5.isEmpty()) {
            showToast("输入框不能为空");
            return false;
        }else if (!isChinaPhoneLegal(trim1)) {
            showToast("请输入正确的手机号码");
            return false;
        }else if (!trim4.equals(trim5)) {
            showToast("两次输入的密码不一致");
            return false;
        }
        // Reapplies the enabled background once validation passes.
        next_btn.setBackgroundResource(R.drawable.radiobutton_bg_checked);
        return true;
    }

    /**
     * Writes four trimmed values to the "regData" preferences. The confirm password is not stored
     * because TextCheck has already required it to equal the password. Called only after the
     * registration check returns status 1.
     */
    private void saveData(){
        SharedPreferencesUtils spUtil = new SharedPreferencesUtils(this,"regData");
        spUtil.putValues(new SharedPreferencesUtils.ContentValue("phone",tv_phone.getText().toString().trim()));
        spUtil.putValues(new SharedPreferencesUtils.ContentValue("phoneCode",tv_phoneCode.getText().toString().trim()));
        spUtil.putValues(new SharedPreferencesUtils.ContentValue("source",tv_source.getText().toString().trim()));
        spUtil.putValues(new SharedPreferencesUtils.ContentValue("password",tv_password.getText().toString().trim()));
    }

    //获取验证码
    Runnable codeRun = new Runnable() {
        @Override
        public void run() {
            final HashMap<String,String> stringHashMap = new HashMap<>();
            stringHashMap.put("phone",tv_phone.getText().toString().trim());
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                okHttpUtils.doPost(InterfaceData.PHONE_CODE.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String msg = jsonObject.optString("data");
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(Exception e) {
                        Toast.makeText(PersonalRegActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();}
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // cancel alone does not call onFinish, so onFinish is called explicitly to
                        // re-enable the button and restore its label.
                        mTime.cancel();
                        mTime.onFinish();
                        Toast.makeText(PersonalRegActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };
    /**
     * Asks the server whether the phone may register. Only status 1 leads on to the countdown and
     * the code request; any other status shows "msg".
     */
    Runnable checkPhone = new Runnable() {
        @Override
        public void run() {
            final HashMap<String,String> stringHashMap = new HashMap<>();
            stringHashMap.put("phone",tv_phone.getText().toString().trim());
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                okHttpUtils.doPost(InterfaceData.CHECK_PHONE.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            String msg = jsonObject.optString("msg");
                            if (status==1){
                                // Runs start on the UI thread, where init created the timer.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTime.start();
                                    }
                                });
                                // The code request runs on its own thread after the countdown has
                                // been scheduled.
                                new Thread(codeRun).start();
                            }else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(Exception e) {
                        Toast.makeText(PersonalRegActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();}
                });
            } catch (Exception e) {e.printStackTrace();}
        }
    };
    /**
     * Checks the phone and SMS code on the server before moving on to the next registration
     * screen.
     */
    Runnable check = new Runnable() {
        @Override
        public void run() {
            final HashMap<String,String> stringHashMap = new HashMap<>();
            stringHashMap.put("phone",tv_phone.getText().toString().trim());
            stringHashMap.put("phoneCode",tv_phoneCode.getText().toString().trim());
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                okHttpUtils.doPost(InterfaceData.CHECK_REGISER.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            String msg = jsonObject.optString("msg");
                            if (status==1){
                                // Saves the form before starting RegisterInfoActivity and
                                // finishing this screen.
                                saveData();
                                Intent intent = new Intent(PersonalRegActivity.this,RegisterInfoActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            // Runs for every status, so the server message is shown both on
                            // success and on rejection.
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(Exception e) {
                        Toast.makeText(PersonalRegActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();}
                });
            } catch (Exception e) {e.printStackTrace();}
        }
    };

    /**
     * Posts to the UI thread, so worker threads and network callbacks can call it.
     */
    public void showToast(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonalRegActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
 }
