/*
 * Runs the phone-number login screen, which offers password login and SMS-code login through two
 * tabs that switch the endpoint in PATH and the request key in pswParam together. onCreate binds
 * the views and wires the click listeners. It then restores the saved account from the "setting"
 * preferences, plus the password when that option is remembered, and only after that attaches the
 * text watcher that gates the login button. A login click validates the input, fills the shared
 * stringHashMap and posts it off the UI thread. On status 1 it saves the remember-password choice
 * and opens a screen chosen by the "Code" extra it was launched with, or simply closes. The
 * send-code button starts a 60-second countdown and posts the phone number to the code endpoint,
 * and a static instance keeps a list of activities that OutSign finishes before ending the
 * process.
 */
package net.velvolio.dg_mall.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.AfterSaleOrderActivity;
import net.velvolio.dg_mall.activity.freeDeposit.FreeDepositOneActivity;
import net.velvolio.dg_mall.activity.lease.PayOrderActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.OkHttpUtils;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.SharedPreferencesUtils;
import net.velvolio.dg_mall.util.SharedPreferencesUtils.ContentValue;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch handles every button and tab
 * registered in setupEvents.
 */
public class LoginActivity extends AppCompatActivity  implements View.OnClickListener {

    /*用户名和密码*/
    private EditText phone;
    private EditText password;

    /**
     * Shared by the navigation paths; pswLogin assigns it from a background thread before starting
     * the next screen.
     */
    private Intent intent;
    /**
     * Request body shared by both network paths. loginPOST and sendCODE clear and refill it on the
     * UI thread, and the background request reads it afterwards, so its keys are always phone plus
     * whatever pswParam held at fill time.
     */
    private HashMap<String, String> stringHashMap;
    private TextView code_login,psw_login,go_register,login_forgot_password;
    private ImageView iv_pswStatus;
    private Button loginBtn,send_code;
    private CheckBox checkBox_password;
    /**
     * Reset to false by mHandler whenever that handler receives a message.
     */
    private static boolean isExit = false;
    /**
     * code holds the "Code" extra from the launching intent and picks where to go after a
     * successful login. pswParam is the request key for the second field: "password" in password
     * mode and "phoneCode" in code mode.
     */
    private String code,pswParam ="password";
    /**
     * Login endpoint; changeLayout swaps it between the password URL and the SMS-code URL in step
     * with pswParam.
     */
    private String PATH = InterfaceData.LOGIN.getUrl();
    /**
     * Kept in a field so onDestroy can cancel a running countdown.
     */
    private CountDownTime mTime;
    private OkHttpUtils okHttpUtils;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Called last in onCreate, after initData has filled the fields, so restoring a saved password
     * does not run the watcher. Later edits do, including the clearing done by changeLayout.
     */
    public void monitor() {
        /*
         * 先查看密码输入框是否输入密码，再enable登录按钮
         * */
        password.addTextChangedListener(editclick);

    }
    private TextWatcher editclick = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // Counts raw, untrimmed characters: "12345" leaves the button disabled and "123456"
            // enables it with the checked background. In code mode the same six-character
            // threshold applies to the SMS code.
            if (password.getText().toString().length() >= 6) {
                loginBtn.setEnabled(true);
                loginBtn.setBackgroundResource(R.drawable.radiobutton_bg_checked);
            } else {
                loginBtn.setEnabled(false);
                loginBtn.setBackgroundResource(R.drawable.radius_search_view);
            }

        }
    };
    /*
     * 程序运行时第一次加载函数和数据
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar translucency is set before super.onCreate and setContentView.
        StatusBarUtil.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // Registers this screen in the list held by the shared instance, which is a separate
        // object built by getInstance rather than this activity.
        getInstance().addActivity(this);
        ActionBar actionBar = getSupportActionBar();
        if(null!=actionBar) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A missing Code extra leaves code null, which pswLogin treats like any unknown value: it
        // just finishes after a successful login.
        Intent intent = getIntent();
        if (null != intent){
            code =  intent.getStringExtra("Code");
        }
        stringHashMap = new HashMap<String, String>();
        // Views are bound first because every later step dereferences the fields that initViews
        // assigns.
        initViews();
        setupEvents();
        initData();
        monitor();
    }
    private static LoginActivity instance;

    /**
     * Lazily creates one shared LoginActivity with the plain constructor; synchronized so that
     * concurrent first calls still create only one. Here it serves as the holder for
     * AllActivitites.
     */
    public static synchronized LoginActivity getInstance() {
        if (instance == null) {
            instance = new LoginActivity();
        }
        return instance;
    }

    private List<Activity> AllActivitites = new ArrayList<Activity>();

    public void addActivity(Activity a) {
        AllActivitites.add(a);
    }

    /**
     * Finishes every registered non-null activity, then ends the process in finally, so
     * System.exit(0) runs even if a finish call throws.
     */
    public void OutSign() {
        try {
            for (Activity activity : AllActivitites) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops further onTick and onFinish callbacks from touching
        // send_code after the screen is gone.
        if (mTime != null) {
            mTime.cancel();
        }
        // Removes this screen from the shared list so OutSign no longer holds it.
        getInstance().AllActivitites.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An incoming intent carrying FLAG_ACTIVITY_CLEAR_TOP closes this screen and terminates
        // the whole process.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
            System.exit(0);
        }
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delete key is reported as handled here, so the activity's default key handling never
        // receives it.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        // Back does more than pop the screen: it opens MainActivity on fragment id "0" and then
        // finishes, the same as the ic_back view.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("fragid","0");
            startActivity(intent);
            finish();
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action-bar Up button only finishes, without starting MainActivity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        loginBtn = (Button) findViewById(R.id.btn_login);
        phone = (EditText) findViewById(R.id.login_id);
        password = (EditText) findViewById(R.id.password_id);
        checkBox_password = (CheckBox) findViewById(R.id.login_remember_password);
        iv_pswStatus= (ImageView) findViewById(R.id.iv_pswStatus);
        go_register = (TextView) findViewById(R.id.go_register);
        login_forgot_password= (TextView) findViewById(R.id.login_forgot_password);
        code_login = (TextView) findViewById(R.id.code_login);
        psw_login = (TextView) findViewById(R.id.psw_login);
        send_code = (Button) findViewById(R.id.send_code);
    }

    private void setupEvents() {
        loginBtn.setOnClickListener(this);
        iv_pswStatus.setOnClickListener(this);
        login_forgot_password.setOnClickListener(this);
        go_register.setOnClickListener(this);
        code_login.setOnClickListener(this);
        psw_login.setOnClickListener(this);
        send_code.setOnClickListener(this);
    }
    Runnable postRun = new Runnable() {
        @Override
        public void run() {
            pswLogin();
        }
    };

    /**
     * Fills the body from the raw field text, whereas getAccount and getPassword trim. It then
     * leaves the UI thread through postRun.
     */
    public void loginPOST(View v) {
        stringHashMap.clear();
        stringHashMap.put("phone",phone.getText().toString());
        stringHashMap.put(pswParam, password.getText().toString());
        new Thread(postRun).start();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_back:
                intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("fragid","0");
                startActivity(intent);
                finish();
                break;
            case R.id.iv_pswStatus:
                setPasswordVisibility();
                break;
            case R.id.code_login:
                changeLayout(view.getId());
                break;
            case R.id.send_code:
                // Only a non-empty, 11-character account reaches sendCODE; the stricter pattern
                // check is used only by login.
                if (checkText()){
                    sendCODE();
                }
                break;
            case R.id.go_register:
                intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login_forgot_password:
                startActivity(new Intent(this,ForgotPasswordActivity.class));
                break;
            case R.id.psw_login:
                changeLayout(view.getId());
                break;
            case R.id.btn_login:
                // The typed account is saved before login validates it, so even a rejected attempt
                // updates the stored name.
                loadUserName();
                login(view);
                break;
            default:
                break;
        }
    }

    public boolean checkText() {
        if (getAccount().isEmpty()){
            showToast("请输入手机号");
            return false;
        }else {
            // Only the length is checked here, so "1234567890a" has 11 characters and passes.
            if (getAccount().length()!=11) {
                showToast("手机号格式不对");
                return false;
            }
        }
        return  true;
    }
    public void sendCODE() {
        stringHashMap.clear();
        stringHashMap.put("phone",phone.getText().toString());
        stringHashMap.put(pswParam, password.getText().toString());
        // 60,000 ms with 1,000 ms ticks. The countdown starts before the request is sent, so the
        // button stays locked for the full minute even if the request fails.
        mTime = new CountDownTime(60000,1000);
        mTime.start();
        // The request runs on a new thread through codeRun, after the map has been filled on the
        // UI thread above.
        new Thread(codeRun).start();
    }
    Runnable codeRun = new Runnable() {
        @Override
        public void run() {
            sendCode();
        }
    };
    private void sendCode(){
        try {
            okHttpUtils =OkHttpUtils.getInstance();
            // Posts phone plus the current pswParam field to the code endpoint. On success the
            // response's data string is shown. An unparsable body or a transport failure each
            // shows a fixed error message.
            okHttpUtils.doPost(InterfaceData.PHONE_CODE.getUrl(), stringHashMap, new OkHttpUtils.OkHttpCallBackLinener() {
                @Override
                public void success(String responseResult) {
                    try {
                        JSONObject jo = new JSONObject(responseResult);
                        String data = jo.optString("data");
                        Toast.makeText(LoginActivity.this, data, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void failure(Exception e) {
                    Toast.makeText(LoginActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.an_internal_exception));
        }
    }
    private void changeLayout(int i) {
        if (i == R.id.code_login){
            iv_pswStatus.setVisibility(View.GONE);
            psw_login.setTextColor(getResources().getColor(R.color.grayText));
            code_login.setTextColor(getResources().getColor(R.color.maxBluePrimary));
            checkBox_password.setVisibility(View.GONE);
            login_forgot_password.setVisibility(View.GONE);
            // Clearing the field fires the text watcher, which disables the login button until six
            // characters are entered again.
            password.setText("");
            password.setHint(R.string.prompt_code);
            send_code.setVisibility(View.VISIBLE);
            // Shows the code as plain text; password mode masks it again with the combined class
            // and variation flags.
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // PATH and pswParam change together, so the next login posts phoneCode to the
            // phone-login URL.
            PATH = InterfaceData.PHONE_LOGIN.getUrl();
            pswParam = "phoneCode";
        }
        if (i == R.id.psw_login){
            iv_pswStatus.setVisibility(View.VISIBLE);
            code_login.setTextColor(getResources().getColor(R.color.grayText));
            psw_login.setTextColor(getResources().getColor(R.color.maxBluePrimary));
            checkBox_password.setVisibility(View.VISIBLE);
            login_forgot_password.setVisibility(View.VISIBLE);
            password.setText("");
            password.setHint(R.string.prompt_password);
            send_code.setVisibility(View.GONE);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            PATH = InterfaceData.LOGIN.getUrl();
            pswParam = "password";
        }
    }


    public static boolean isChinaPhoneLegal(String str)
            throws PatternSyntaxException {
        // Accepts 11 digits. The number starts with 13, 15 (third digit not 4), 16, 17, 18 or 19
        // followed by one digit, or with 145 or 147, and then has eight more digits. For example,
        // "13812345678" matches, "15412345678" does not, and a 10-digit number fails on length.
        String regExp = "^((13[0-9])|(15[^4])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9])|(147|145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
    /**
     * The checks run in order and stop at the first failure: empty account, empty password, then
     * the phone pattern on the trimmed account.
     */
    private void login(View view) {
        if (getAccount().isEmpty()){
            showToast("你输入的账号为空");
            return;
        }
        if(getPassword().isEmpty()) {
            showToast("你输入的密码为空");
            return;
        }
        if (!isChinaPhoneLegal(getAccount())){
            showToast("请输入正确的手机号");
            return;
        }
        loginPOST(view);
    }

    private void pswLogin() {
        // Runs the blocking post on its own thread; toasts reach the UI through showToast, which
        // switches threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String loginJsonResult;
                try {
                    // A null result is reported as a network error below, and a body that is not
                    // JSON lands in the JSONException branch.
                    loginJsonResult = HttpUtil.postJSON(stringHashMap, PATH,LoginActivity.this);
                    if (loginJsonResult != null) {
                        JSONObject jsonObject = new JSONObject(loginJsonResult);
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        // Status 1 means success, and each branch saves the remember-password
                        // choice before leaving. "1" opens PayOrderActivity. "2", "3" and "6" open
                        // MainActivity on fragments 2, 3 and 0. "4" opens AfterSaleOrderActivity
                        // and "5" opens FreeDepositOneActivity. Anything else only finishes.
                        if (status == 1) {
                            if ("1".equals(code)){
                                intent = new Intent(LoginActivity.this, PayOrderActivity.class);
                                loadCheckBoxState(checkBox_password);
                                startActivity(intent);
                                finish();
                            }else if("2".equals(code)){
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                                loadCheckBoxState(checkBox_password);
                                intent.putExtra("fragid","2");
                                startActivity(intent);
                                finish();
                            }else if("3".equals(code)){
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                                loadCheckBoxState(checkBox_password);
                                intent.putExtra("fragid","3");
                                startActivity(intent);
                                finish();
                            }else if("4".equals(code)){
                                intent = new Intent(LoginActivity.this, AfterSaleOrderActivity.class);
                                loadCheckBoxState(checkBox_password);
                                startActivity(intent);
                                finish();
                            }else if("5".equals(code)){
                                intent = new Intent(LoginActivity.this, FreeDepositOneActivity.class);
                                loadCheckBoxState(checkBox_password);
                                startActivity(intent);
                                finish();
                            }else if("6".equals(code)){
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                                loadCheckBoxState(checkBox_password);
                                intent.putExtra("fragid","0");
                                startActivity(intent);
                                finish();
                            }else {
                                finish();
                            }
                        }
                        // The server's msg is shown whatever the status, so a failed login shows
                        // the server's text and the screen stays open.
                        showToast(msg);
                    } else {
                        showToast(getString(R.string.internet_request_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.an_internal_exception));
                }
            }
        }).start();
    }

    public String getAccount() {
        return phone.getText().toString().trim();
    }

    public String getPassword() {
        return password.getText().toString().trim();
    }

    /**
     * Callable from background threads because it posts the toast to the UI thread.
     */
    public void showToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadCheckBoxState(CheckBox checkBox) {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this,
                "setting");
        // Only password logins touch the remembered password; in code mode the stored setting is
        // left as it was.
        if (!"password".equals(pswParam)) {
            return;
        }
        // When checked, it stores the flag and the trimmed password. When unchecked, it clears
        // both, so initData will restore only the name next time.
        if (checkBox.isChecked()) {
            sp.putValues(new ContentValue("rememberPassword", true),
                    new ContentValue("password", getPassword()));
        } else if(!checkBox.isChecked()){
            sp.putValues(new ContentValue("rememberPassword", false),
                    new ContentValue("password", ""));
        }
    }

    private void setPasswordVisibility() {
        if (iv_pswStatus.isSelected()) {
            iv_pswStatus.setSelected(false);
            iv_pswStatus.setBackgroundResource(R.mipmap.psw_visible);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            iv_pswStatus.setSelected(true);
            iv_pswStatus.setBackgroundResource(R.mipmap.psw_anvisible);
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    public void loadUserName() {
        // Skips empty input and the literal placeholder text, so neither one overwrites the stored
        // name.
        if (!(getAccount().equals("") || getAccount().equals("请输入登录账号"))) {
            SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this,
                    "setting");
            sp.putValues(new ContentValue("name", getAccount()));
        }

    }

    public String getLocalName() {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this,
                "setting");
        return sp.getString("name");
    }

    public String getLocalPassword() {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this,
                "setting");
        return sp.getString("password");
    }

    /**
     * Fills both fields from the "setting" store; getLocalName and getLocalPassword each open the
     * store afresh.
     */
    public void setTextNameAndPassword() {
        phone.setText(""+getLocalName());
        password.setText(""+getLocalPassword());
    }
    public void setTextName() {
        phone.setText(""+getLocalName());
    }

    /*记住密码*/
    private boolean rememberPassword() {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this,
                "setting");
        return sp.getBoolean("rememberPassword", false);
    }
    private boolean firstLogin() {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this,
                "setting");
        // A missing key means first run: the defaults are written and the flag flipped, so every
        // later call returns false.
        boolean first = sp.getBoolean("first", true);
        if(first) {
            sp.putValues(new ContentValue("first", false),
                    new ContentValue("rememberPassword", false),
                    new ContentValue("name", ""),
                    new ContentValue("password", ""));
            return true;
        }else {
            return false;
        }

    }
    /*
     * 界面第一次加载时
     * */
    private void initData() {
        // On first run, the defaults just written make rememberPassword return false, so only the
        // name is restored.
        if(firstLogin()) {
            checkBox_password.setChecked(false);
        }
        if (rememberPassword()) {
            checkBox_password.setChecked(true);
            setTextNameAndPassword();
            // The button is enabled directly because the watcher is not attached yet when the
            // saved password is filled in, so even a stored password shorter than six characters
            // leaves it enabled.
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.radiobutton_bg_checked);
        } else {
            setTextName();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // On each finger-down, the keyboard is hidden if focus is in an EditText and the touch
        // lands outside it. The event is then dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了

        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            // Bounds come from the view's position in the window. Edges count as outside because
            // the comparisons are strict: with left 40 and width 200, right is 240, so a touch at
            // x = 240 hides the keyboard.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // Focus outside an EditText, or no focus at all, never hides the keyboard.
        return false;
    }
    /**
     * 短信发送验证码倒计时
     * countDownTimer是自带函数
     */
    class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //每隔countDownInterval毫秒会回调一次onTick()方法
            send_code.setClickable(false);
            send_code.setBackgroundResource(R.color.colorTipText);
            // Whole seconds by integer division: 42,500 ms left shows 42.
            send_code.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Restores the button so that another code can be requested.
            send_code.setClickable(true);
            send_code.setBackgroundResource(R.color.mixBluePrimary);
            send_code.setText("发送验证码");//重新获得验证码
        }
    }
}
