/*
 * Registers an enterprise account in three user steps. The send-code button first asks the server
 * to check the phone number, and only when it answers status 1 does it request an SMS code. The
 * source field is filled from a single-level picker over six fixed labels, and the register button
 * posts the whole form. Each network step runs as a Runnable on a new Thread, and all three write
 * a fresh request map into the shared stringHashMap field before posting. A 60-second
 * CountDownTime locks the send-code button, and showToast moves server messages onto the UI
 * thread.
 */
package net.velvolio.dg_mall.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseRegActivity extends AppCompatActivity implements View.OnClickListener {
    private Button send_code;
    private Button registered;
    private TextView ent_source;
    private TextView back;
    private TextView login;
    private EditText ent_name;
    private EditText reg_phone;
    private EditText reg_password;
    private EditText phone_code;
    private EditText conf_password;

    private OkHttpUtils okHttpUtils;

    /**
     * Created once in init with 60000 ms total and 1000 ms ticks, so onDestroy can cancel it
     * without a null check. Each send-code click restarts this same instance.
     */
    private CountDownTime mTime;

    private Intent intent;
    /**
     * Request parameters, replaced by a new map at the start of each of the three Runnables. The
     * field is shared, so it holds whichever request built its map last.
     */
    private HashMap<String,String> stringHashMap;

    private OptionsPickerView pvNoLinkOptions;
    /**
     * Picker entries. getNoLinkData fills them, and they are indexed by the first-level position
     * the picker reports.
     */
    private ArrayList<String> source = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_reg);
        //把当前Activity添加进容器中
        LoginActivity.getInstance().addActivity(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //让导航栏中的返回键生效
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        init();
        // getNoLinkData runs before initNoLinkOptionsPicker, so the list already holds the six
        // labels when the picker is given it.
        getNoLinkData();
        //条件选择器
        initNoLinkOptionsPicker();
    }

    /**
     *  返回键的监听 点击跳转到注册页面
     */
    @Override
    public boolean onKeyDown(int keyoard, @NonNull KeyEvent event) {
        // The hardware back key opens RegisterActivity and consumes the event, so the default back
        // handling never runs. Unlike the back icon, this path does not call finish, so this
        // activity stays in the stack beneath.
        if (keyoard == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyoard, event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up arrow only closes this screen. It does not start RegisterActivity as
        // the back key and back icon do.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // init always sets mTime in onCreate, so it is non-null here. cancel stops pending ticks
        // so onTick cannot touch send_code after destruction.
        mTime.cancel();
        super.onDestroy();
    }

    public void init()
    {
        send_code = findViewById(R.id.send_code);
        ent_source = findViewById(R.id.ent_source);
        ent_name = findViewById(R.id.ent_name);
        registered = findViewById(R.id.btn_registered);
        reg_phone = findViewById(R.id.reg_phone);
        reg_password = findViewById(R.id.reg_password);
        phone_code = findViewById(R.id.phone_code);
        conf_password = findViewById(R.id.conf_password);
        back = findViewById(R.id.ic_back);
        login = findViewById(R.id.go_login);

        send_code.setOnClickListener(this);
        ent_source.setOnClickListener(this);
        registered.setOnClickListener(this);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        // 60000 ms total with 1000 ms ticks, so the button shows a seconds countdown for about a
        // minute.
        mTime = new CountDownTime(60000,1000);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_code:
                // The check request and the countdown start together. The timer locks the button
                // at once, whether or not the server later accepts the number and sends a code.
                new Thread(checkPhone).start();
                mTime.start();
                break;

            case R.id.ent_source:
                pvNoLinkOptions.show();
                break;

            case R.id.btn_registered:
                // No field is validated here. register itself only compares the two passwords
                // before posting.
                new Thread(register).start();
                break;

            case R.id.ic_back:
                intent = new Intent(EnterpriseRegActivity.this,RegisterActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.go_login:
                intent = new Intent(EnterpriseRegActivity.this,LoginActivity.class);
                // Passes Code = "6" to LoginActivity, the same extra
                // EnterpriseRegisterSuccessActivity sends from its login link.
                intent.putExtra("Code","6");
                startActivity(intent);
                finish();
                break;

        }
    }

    /**
     * 选择框的监听
     */
    private void initNoLinkOptionsPicker() {// 不联动的多级选项
        // Single-level picker: only options1 is used, as the index into source. The chosen label
        // becomes the text of ent_source, which register later sends as the source parameter.
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = source.get(options1);

                ent_source.setText(tx);
            }
        }).build();
        // The second and third levels are null, so the picker shows one column.
        // setSelectOptions(0, 0, 0) preselects the first label.
        pvNoLinkOptions.setNPicker(source, null, null);
        pvNoLinkOptions.setSelectOptions(0, 0, 0);
        pvNoLinkOptions.setTitleText("选择来源");
    }

    /**
     * 数据
     */
    private void getNoLinkData() {
        // Six fixed labels. Their order defines the picker positions, so position 0 is the first
        // label added.
        source.add("地推活动");
        source.add("其他广告");
        source.add("展会了解");
        source.add("业务联系");
        source.add("百度推广");
        source.add("朋友推荐");
    }

    //发送验证码
    Runnable codeRun = new Runnable() {
        @Override
        public void run() {
            // Started only by checkPhone after the server answers status 1. Posts the trimmed
            // phone to the PHONE_CODE endpoint.
            stringHashMap = new HashMap<>();
            stringHashMap.put("phone",reg_phone.getText().toString().trim());
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                // 发送POST数据
                // 参数说明：方法地址、参数map、返回结果接口
                okHttpUtils.doPost(InterfaceData.PHONE_CODE.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    // Network failures show the internet_request_error string rather than a server
                    // message.
                    @Override
                    public void failure(Exception e) {
                        //返回失败后进行UI操作
                        Toast.makeText(EnterpriseRegActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            //返回成功后进行UI操作
                            String msg = jObject.optString("data");
                            // The text shown comes from the reply's "data" field, not from "msg"
                            // as in the other two requests.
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

    Runnable checkPhone = new Runnable() {
        @Override
        public void run() {
            // First step of sending a code: asks the CHECK_PHONE endpoint about the trimmed number
            // before any SMS is requested.
            stringHashMap = new HashMap<>();
            stringHashMap.put("phone",reg_phone.getText().toString().trim());
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                // 发送POST数据
                // 参数说明：方法地址、参数map、返回结果接口
                okHttpUtils.doPost(InterfaceData.CHECK_PHONE.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        //返回失败后进行UI操作
                        Toast.makeText(EnterpriseRegActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            //返回成功后进行UI操作
                            int status = jObject.optInt("status");
                            String msg = jObject.optString("msg");
                            // optInt gives 0 when status is missing or not numeric, so only an
                            // explicit 1 chains to codeRun on another new thread. The server msg
                            // is shown in every case. A reply that is not JSON is only logged,
                            // with no toast.
                            if(status ==1){
                                new Thread(codeRun).start();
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

    Runnable register = new Runnable() {
        @Override
        public void run() {
            // The trimmed password and confirmation must match exactly; otherwise a toast is shown
            // and no request is sent. This runs on a worker thread, so the toast goes through
            // showToast.
            if (!reg_password.getText().toString().trim().equals(conf_password.getText().toString().trim())) {
                showToast("两次输入的密码不一致");
                return;
            }
            stringHashMap = new HashMap<>();
            stringHashMap.put("phone",reg_phone.getText().toString().trim());
            stringHashMap.put("phoneCode",phone_code.getText().toString().trim());
            // Whatever text ent_source currently shows is sent, whether or not a label was picked.
            stringHashMap.put("source",ent_source.getText().toString().trim());
            stringHashMap.put("password",reg_password.getText().toString().trim());
            stringHashMap.put("username",ent_name.getText().toString().trim());
            stringHashMap.put("sex","");
            // The company name fills both username and fullName. sex is sent empty and type is the
            // fixed value "2".
            stringHashMap.put("fullName",ent_name.getText().toString().trim());
            stringHashMap.put("type","2");
            try {
                okHttpUtils = OkHttpUtils.getInstance();
                // 发送POST数据
                // 参数说明：方法地址、参数map、返回结果接口
                okHttpUtils.doPost(InterfaceData.REGISTER.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        //返回失败后进行UI操作
                        Toast.makeText(EnterpriseRegActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            //返回成功后进行UI操作
                            int status = jObject.optInt("status");
                            String msg = jObject.optString("msg");
                            showToast(msg);
                            // With status 1 the screen opens RegisterActivity and closes itself.
                            // Any other status keeps the form open with the server msg shown.
                            if(status ==1){
                                //返回成功后进行UI操作
                                showToast(msg);
                                Intent intent = new Intent(EnterpriseRegActivity.this,RegisterActivity.class);
                                startActivity(intent);
                                EnterpriseRegActivity.this.finish();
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
            // Runs on each tick. millisUntilFinished / 1000 uses integer division, so 59400 ms
            // left reads 59 seconds. Disabling clicks on every tick keeps the button locked for
            // the whole countdown.
            send_code.setClickable(false);
            send_code.setBackgroundResource(R.color.colorGrayBackground);
            send_code.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        /**
         * 倒计时结束
         */
        @Override
        public void onFinish() {
            // Restores the button's clickability, color and label once the countdown runs out.
            // cancel in onDestroy does not reach here.
            send_code.setClickable(true);
            send_code.setBackgroundResource(R.color.colorLoginBt);
            send_code.setText("发送验证码");
        }
    }

    /**
     * 显示toast
     * @param msg
     */
    public void showToast(String msg){
        // Posts the toast to the UI thread, so worker Runnables and network callbacks can all call
        // it. msg is captured as an effectively final parameter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EnterpriseRegActivity.this,msg,Toast.LENGTH_LONG).show();
            }
        });
    }
}
