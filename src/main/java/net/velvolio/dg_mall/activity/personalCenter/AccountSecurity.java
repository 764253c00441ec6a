/*
 * Account-security screen that shows the user's name, phone and email and routes taps to the
 * password, phone, email, real-name and FAQ screens. getUserInfo fetches the profile on a worker
 * thread, stores it in fields and sends message 1 to the main-thread handler, which calls setInfo;
 * onRestart repeats this so that edits made on child screens appear on return. The real-name flag
 * arrives through EventBus from Authentication and is passed on when that screen is opened again.
 * Cancelling the account asks for confirmation, posts to the server off the main thread and, on
 * success, drops the login cookie and restarts at the login screen.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.bean.MessageEvent;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.SPCookieStore;
import net.velvolio.dg_mall.util.StatusBarUtil;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AccountSecurity extends AppCompatActivity implements View.OnClickListener {
    private ImageView more_security, back;

    private LinearLayout set_login, set_phone, set_email, real_name, real_cancel;
    /**
     * Whether real-name verification is known to be done; it stays false until an EventBus message
     * sets it, and it is handed to Authentication in the bundle.
     */
    private Boolean real = false;
    private TextView u_userName,u_phone,u_email;
    private SPCookieStore spCookieStore;
    /**
     * Written by the worker thread in getUserInfo and read by setInfo on the main thread after
     * message 1 arrives.
     */
    private String userName, phone, email;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * only what == 1 is acted on.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setInfo();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security);
        more_security = findViewById(R.id.more_security);
        set_login = findViewById(R.id.set_login);//登录密码
        set_phone = findViewById(R.id.set_phone);//手机号码
        set_email = findViewById(R.id.set_email);//电子邮箱
        back = findViewById(R.id.back_mine);
        real_name = findViewById(R.id.real_name);//实名认证
        real_cancel = findViewById(R.id.real_cancel);//注销账户
        u_email = findViewById(R.id.user_email);
        u_phone = findViewById(R.id.user_phone);
        u_userName = findViewById(R.id.user_name);


        more_security.setOnClickListener(this);
        back.setOnClickListener(this);
        set_login.setOnClickListener(this);
        set_phone.setOnClickListener(this);
        set_email.setOnClickListener(this);
        real_name.setOnClickListener(this);
        real_cancel.setOnClickListener(this);
        // Registration has to happen before Authentication posts, or the real flag would miss that
        // event; onDestroy undoes it.
        EventBus.getDefault().register(this);
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Shared by the branches that call setClass; the phone and email branches build their own
        // Intent instead.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_mine:
                finish();
                break;
            case R.id.set_login:
                intent.setClass(this, ChangeTheLoginPassword.class);
                startActivity(intent);
                break;
            case R.id.set_email:
                startActivity(new Intent(this, ChangeEmailMessageActivity.class));
                break;
            case R.id.set_phone:
                startActivity(new Intent(this, ChangPhoneActivity.class));
                break;
            case R.id.real_name:
                intent.setClass(this, Authentication.class);
                Bundle bundle = new Bundle();
                // The flag travels inside a nested Bundle stored under the extra "key", so the
                // receiver has to unwrap both levels.
                bundle.putBoolean("实名认证", real);

                intent.putExtra("key", bundle);
                startActivity(intent);
                break;
            case R.id.real_cancel:
                isCancel();

                break;
            case R.id.more_security:
                intent.setClass(this, FaqActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 注销账号
     */
    public void isCancel() {
        // Cancelling goes through this confirmation: only the positive button calls cancel, and
        // the negative one just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认");
        builder.setMessage("是否确认注销账号，注销后账号将无法使用？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * 注销账户
     */
    public void cancel()
    {
        // The network call blocks, so it runs on a new thread; the outcome is posted back to the
        // main looper because toasts and startActivity need the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    final String result = HttpUtil.postJSON(params, InterfaceData.CANCEL.getUrl(), AccountSecurity.this);
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null result is reported as a request error, a reply whose status
                            // is not 1 as a network problem, and a parse failure as an internal
                            // exception.
                            if (result != null) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    Integer status = obj.getInt("status");
                                    if (status == 1) {
                                        Toast toast=Toast.makeText(AccountSecurity.this,"注销成功,账号无法登录",Toast.LENGTH_SHORT);
                                        toast.show();
                                        spCookieStore = new SPCookieStore(AccountSecurity.this);
                                        // Removing the cookie stored for the login URL leaves the
                                        // app without its session before the login screen opens.
                                        spCookieStore.removeCookie(HttpUrl.parse(InterfaceData.LOGIN.getUrl()));
                                        Thread.sleep(100);
                                        Intent intent1 = new Intent(AccountSecurity.this, LoginActivity.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//结束其他activity
                                        intent1.putExtra("Code", "6");
                                        startActivity(intent1);
                                        //退出登录，恢复未登录状态
                                        LoginActivity.getInstance().OutSign();
                                    } else {
                                        Toast toast=Toast.makeText(AccountSecurity.this,"网络异常",Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast toast=Toast.makeText(AccountSecurity.this,R.string.an_internal_exception,Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
                                Toast toast=Toast.makeText(AccountSecurity.this,R.string.request_error,Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Reached when postJSON throws on the worker thread, so the toast has to be
                    // shown through runOnUiThread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast=Toast.makeText(AccountSecurity.this,R.string.request_error,Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                }
            }
        }).start();

    }
    /**
     * Refreshes the profile each time the activity comes back from a stopped state, for example
     * after returning from the phone or email screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getUserInfo();
    }
    public void getUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The current time in milliseconds is appended as guid, so two requests never
                    // share the same URL.
                    final String urldata = "https://applets.shop.example/dg/user/getUserInfo.do?guid=" + System.currentTimeMillis();
                    final String result = HttpUtil.requestGetBySyn(params, urldata, AccountSecurity.this);
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when status is missing, so any status other than 1 leaves
                    // the fields and views unchanged.
                    Integer status = Integer.valueOf(jsonObject.optInt("status"));
                    if (status == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        userName = data.optString("username");
                        phone=data.optString("phone");
                        // An empty email is shown as "无" instead of blank text.
                        email=(data.optString("email")!="null"&&!"".equals(data.optString("email")))? data.optString("email"):"无";
                        // Message 1 hands the update to the main thread; the fields are already
                        // set by then, so setInfo sees the new values.
                        handler.sendEmptyMessage(1);
                    }
                    Thread.sleep(500);
                } catch (Exception e) {
                    // Any failure, including a null or malformed reply, is only printed, and the
                    // screen keeps its previous text.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setInfo() {
        u_userName.setText(userName);
        u_phone.setText(phone);
        u_email.setText(email);
    }

    /**
     * Called on the main thread for each MessageEvent; the message text is parsed, so only "true"
     * (in any letter case) sets real and any other text clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        Boolean.getBoolean(event.getMessage());
        Log.d("111", event.getMessage());
        real = Boolean.parseBoolean(event.getMessage());
    }

    /**
     * Unregistering stops EventBus from delivering events to a destroyed activity; the
     * isRegistered check guards the call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
