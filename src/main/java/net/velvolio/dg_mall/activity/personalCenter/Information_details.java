/*
 * Shows and edits the logged-in user's profile: onCreate picks a personal or enterprise layout
 * from the "type" extra, then getUserInfo fetches the profile on a worker thread, stores it in
 * fields and sends message 1 or 2 to the main-thread handler, which fills the views. Tapping the
 * avatar opens a bottom popup that asks for storage permission and launches the picture selector;
 * the cropped image comes back through onActivityResult, getavatar uploads it and then refetches
 * the profile. Choosing a sex in the picker sends an update for personal users, and logout removes
 * the login cookie and restarts at LoginActivity.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.bean.MessageEvent;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.SPCookieStore;
import net.velvolio.dg_mall.util.StatusBarUtil;
import net.velvolio.dg_mall.util.removeAllCookie;
import net.velvolio.dg_mall.view.CircleImageView;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Information_details extends AppCompatActivity implements View.OnClickListener, removeAllCookie {
    /**
     * Same map object as the static SPCookieStore.cookies, so clearing it here clears the store's
     * in-memory cookies.
     */
    private Map<String, ConcurrentHashMap<String, Cookie>> cookies;
    private SharedPreferences cookiePrefs;
    private SPCookieStore spCookieStore;
    /**
     * Avatar popup currently on screen, or null once closePopupWindow has dismissed it.
     */
    private PopupWindow pop;
    private ImageView back;
    private CircleImageView head;
    private TextView u_fullName, u_userName, u_phone, u_email, u_address, u_industry, u_sex, u_customer;
    private LinearLayout logout;
    private OptionsPickerView pvCustomOptions;
    private List<LocalMedia> headlist = new ArrayList<>();
    /**
     * Enterprise category labels for the picker; choosing one only changes the displayed text.
     */
    private ArrayList<String> type = new ArrayList<>();
    /**
     * Sex labels filled by getCardData; their order (男, 女, 保密) is what initCustomOptionPicker maps
     * to the server codes 1, 0 and 2.
     */
    private ArrayList<String> sex = new ArrayList<>();
    /**
     * Profile values are written by the getUserInfo worker thread and read on the main thread
     * after the handler message; path holds the last cropped avatar file path and stays null until
     * an image is picked.
     */
    private String avatar, fullName, userName, userSex,industry,address,email,phone,path,custom;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there:
     * what 1 renders the personal profile, 2 the enterprise one, and any other code is ignored.
     * The background requests also post their error toasts through it.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setInfo();
                    break;
                case 2:
                    setInfo2();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        Intent intent = getIntent();
        // Defaults to 1, the personal layout, when the extra is absent.
        Integer status = intent.getIntExtra("type", 1);
        super.onCreate(savedInstanceState);
        // removeAllCookie clears the cookies of the app's shared store.
        cookies = SPCookieStore.cookies;
        cookiePrefs = getSharedPreferences(SPCookieStore.PREFS_NAME, Context.MODE_PRIVATE);
        switch (status) {
            case 1:
                setContentView(R.layout.personalinformation_individual);
                initCustomOptionPicker(0);
                logout = findViewById(R.id.logout);
                logout.setOnClickListener(this);
                // The "code" extra decides whether logout is offered: "1" shows it, "2" hides it,
                // and any other value or none leaves the layout's own visibility.
                if(intent.getStringExtra("code")!=null){
                    if(intent.getStringExtra("code").equals("1")){

                    logout.setVisibility(View.VISIBLE);

                }else if(intent.getStringExtra("code").equals("2")){
                    logout.setVisibility(View.GONE);

                }}
                break;
            case 2:
                setContentView(R.layout.personalinformation_enterprise);
                // The enterprise layout wires up no logout button.
                initCustomOptionPicker(1);
                break;
        }
        // getCardData fills the sex and type lists after initCustomOptionPicker has already handed
        // them to the picker.
        getCardData();

        back = (ImageView) findViewById(R.id.back_mine);
        back.setOnClickListener(this);
        head = findViewById(R.id.head);
        head.setOnClickListener(this);
        u_sex= findViewById(R.id.sex);
        u_sex.setOnClickListener(this);
        u_fullName= findViewById(R.id.full_name);
        u_fullName.setOnClickListener(this);
        u_userName= findViewById(R.id.user_name);
        u_phone= findViewById(R.id.phone);
        u_email = findViewById(R.id.email);
        u_address = findViewById(R.id.address);
        u_industry = findViewById(R.id.u_industry);
        u_customer = findViewById(R.id.custom);
        getUserInfo();
        // getUserInfo returns before its request finishes, so avatar is normally still null here
        // and gethead shows the saved "avatar" value, if any; the handler calls gethead again once
        // the profile arrives.
        gethead(avatar);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the profile each time the screen comes back from a stopped state, so changes
        // made elsewhere appear.
        getUserInfo();
    }

    private void gethead(String url) {
        SharedPreferences sp = getSharedPreferences("base64", Context.MODE_PRIVATE);
        // A value saved under "avatar" in the "base64" preferences takes precedence over the
        // server URL; the URL is used only when nothing is saved.
        String imgbase = sp.getString("avatar", url);
        Glide.with(this).load(imgbase).into(head);
    }

    /**
     * 设置个人用户信息
     */
    public void setInfo() {
        // Runs on the main thread through the handler, after getUserInfo has written the fields.
        gethead(avatar);
        u_fullName.setText(fullName);
        u_userName.setText(userName);
        u_phone.setText(phone);
        u_email.setText(email);
        u_address.setText(address);
        u_sex.setText(userSex);

    }

    /**
     * 设置企业用户信息
     */
    public void setInfo2() {
        gethead(avatar);
        u_fullName.setText(fullName);
        u_userName.setText(userName);
        u_phone.setText(phone);
        u_email.setText(email);
        u_address.setText(address);
        // The enterprise screen reuses the sex view for the company category and always starts it
        // at 私企; the picker can change it afterwards.
        u_sex.setText("私企");
        u_customer.setText(custom);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    HashMap map = new HashMap<Object, Object>();
                    // Blocking GET on this worker thread; the current time passed as guid makes
                    // each request URL different.
                    String st = HttpUtil.requestGetBySyn(map, "https://applets.mall.example/dg/user/getUserInfo.do?guid=" + System.currentTimeMillis(),Information_details.this);
                    JSONObject jsonObject1 = new JSONObject(st);
                    int data = jsonObject1.optInt("status");
                    // Any status other than 1 leaves the fields and views untouched.
                    if (data == 1) {
                        JSONObject jsonArray = jsonObject1.optJSONObject("data");
                        avatar = jsonArray.optString("avatar");
                        fullName = jsonArray.optString("fullName");
                        userName = jsonArray.optString("username");
                        // Sex codes: 0 is 女, 1 is 男, 2 is 保密; any other value keeps the previous
                        // userSex.
                        if (jsonArray.optInt("sex") == 0) {
                            userSex = "女";
                        } else if (jsonArray.optInt("sex") == 1){
                            userSex = "男";
                        }else if (jsonArray.optInt("sex") == 2){
                            userSex = "保密";
                        }
                        phone = jsonArray.optString("phone");
                        // An empty email is shown as 无; the customer manager below follows the
                        // same rule.
                        email = jsonArray.optString("email") != "null" && !"".equals(jsonArray.optString("email")) ?jsonArray.optString("email"):"无";
                        address = jsonArray.optString("address");
                        industry = jsonArray.optString("industry");
                        custom = jsonArray.optString("customerManager") != "null" && !"".equals(jsonArray.optString("customerManager")) ?jsonArray.optString("customerManager"):"无";
                        // Server type 1 renders the personal fields and any other value the
                        // enterprise ones, regardless of which layout onCreate chose.
                        if (jsonArray.optInt("type") == 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                    Thread.sleep(500);

                } catch (
                        Exception e) {
                    // Network or JSON failures are only logged; the views keep whatever they
                    // showed before.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logout:
                getlogout();
                break;
            case R.id.back_mine:
                // Hands the last cropped avatar path, or null if none was picked, to EventBus
                // subscribers before closing.
                EventBus.getDefault().post(new MessageEvent(path));
                finish();
                break;
            case R.id.head:
                Log.e("换头像", "ccc");
                showPop();
                break;
            case R.id.sex:
                pvCustomOptions.show();
                // Hides the soft keyboard so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * 退出登录
     */
    public void getlogout() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    Map<String, String> parmers = new HashMap<String, String>();
                    // Blocking POST with no parameters; the reply is handled on the main looper
                    // below.
                    final String result = HttpUtil.postJSON(parmers, InterfaceData.USER_LOGOUT.getUrl(),Information_details.this);

                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.post(new Runnable() {
                        public void run() {
                            // A null reply gets request_error, a reply that cannot be parsed gets
                            // an_internal_exception, and a status other than 1 is shown as a
                            // network error.
                            if(result != null){
                                try {
                                    JSONObject result2 = new JSONObject(result);
                                    int status = result2.getInt("status");
                                    if(Integer.valueOf(status) == 1){
                                        Toast.makeText(Information_details.this, "注销成功", Toast.LENGTH_SHORT).show();
                                        // Removing the cookie for the login URL drops the stored
                                        // session on the client.
                                        spCookieStore = new SPCookieStore(Information_details.this);
                                        spCookieStore.removeCookie(HttpUrl.parse(InterfaceData.LOGIN.getUrl()));
                                        // This pause runs on the main thread, so the UI is blocked
                                        // for 100 ms before the login screen starts.
                                        Thread.sleep(100);
                                        Intent intent = new Intent(Information_details.this, LoginActivity.class);
                                        // NEW_TASK together with CLEAR_TASK empties the current
                                        // task, so back cannot return to this screen; the intent
                                        // also carries Code "6".
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("Code", "6");
                                        startActivity(intent);
                                        LoginActivity loginActivity= LoginActivity.getInstance();
                                        loginActivity.OutSign();
                                    }else {
                                        Toast.makeText(Information_details.this, "网络异常", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(Information_details.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(Information_details.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from the request itself are reported through the main-thread
                    // handler.
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(Information_details.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * 更换头像弹窗
     */
    private void showPop() {
        //设置contentView
        View contentView = View.inflate(getApplication(), R.layout.phone_button, null);
        //初始化控件
        TextView tv_album = contentView.findViewById(R.id.tv_album);
        TextView tv_camera = contentView.findViewById(R.id.tv_camera);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        // 创建PopupWindow对象,宽度是全屏，高度是包裹内容
        pop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置透明背景
        pop.setBackgroundDrawable(new ColorDrawable(0));
        //设置点击框外可消失
        pop.setOutsideTouchable(true);
        //设置背景半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open; the dismiss listener restores
        // full opacity however the popup closes.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //pop消失事件监听
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // The popup spans the screen width at the bottom, and touches outside it dismiss it.
        pop.showAtLocation((getWindow().getDecorView()), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermission = new RxPermissions(Information_details.this);
                switch (v.getId()) {
                    case R.id.tv_album:
                        // Both album and camera first ask for storage permission; the answer
                        // arrives asynchronously, so the popup is already closed by the time the
                        // selector opens.
                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            // One image, cropped, returned to onActivityResult
                                            // under request code 188; the camera branch uses the
                                            // same code, so both sources upload the same way.
                                            PictureSelector.create(Information_details.this)
                                                    .openGallery(PictureMimeType.ofImage())
                                                    .maxSelectNum(1)// 最大图片选择数量
                                                    .minSelectNum(1)// 最小选择数量
                                                    .imageSpanCount(4)// 每行显示个数
                                                    .enableCrop(true) // 是否裁剪，true or false
                                                    .scaleEnabled(true) // 裁剪是否可放大缩小图片，true or false
                                                    .isDragFrame(true)
                                                    .selectionMode(PictureConfig.SINGLE)// 单选模式
                                                    .forResult(188);//结果回调onActivityResult code
                                        } else {
                                            Toast.makeText(Information_details.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                        closePopupWindow();
                        break;
                    case R.id.tv_camera:

                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            PictureSelector.create(Information_details.this)
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .enableCrop(true) // 是否裁剪，true or false
                                                    .scaleEnabled(true) // 裁剪是否可放大缩小图片，true or false
                                                    .isDragFrame(true)
                                                    .forResult(188);
                                        } else {
                                            Toast.makeText(Information_details.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                        closePopupWindow();
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }
                // Runs after every branch; for album, camera and cancel this is a second call that
                // does nothing because pop is already null.
                closePopupWindow();
            }
        };
        tv_album.setOnClickListener(listener);
        tv_camera.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
    }

    public void closePopupWindow() {
        // Calling this again after a dismiss does nothing, because pop is set to null and the
        // guard then fails.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * 上传头像的网络请求
     */
    public void getavatar(final String avatarimg){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> prams = new HashMap<String, String>();
                    // Sends the local cropped file path under "file", together with the phone
                    // number from the last profile fetch.
                    prams.put("file", avatarimg);
                    prams.put("phone", phone);
                    final String result = HttpUtil.mapContainImage(prams, InterfaceData.Upload_AVATAR.getUrl(),Information_details.this);
                    //换头结果显示通过
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.post(new Runnable() {
                        public void run() {
                            if(result != null){
                                try{
                                    JSONObject result2 = new JSONObject(result);
                                    // A missing status or msg key throws and is reported as an
                                    // internal exception.
                                    Integer status = result2.getInt("status");
                                    String msg = result2.getString("msg");
                                    if(status == 1){
                                        Toast.makeText(Information_details.this, msg, Toast.LENGTH_SHORT).show();
                                        // On success the profile is refetched, which re-renders
                                        // the views through the handler.
                                        getUserInfo();
                                    }else {
                                        Toast.makeText(Information_details.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(Information_details.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(Information_details.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(Information_details.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }
    /**
     * 更换个人用户的性别
     */
    public void getupdateInfoPer(final String sex){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> parmers = new HashMap<>();
                    // The update resends userName, industry and address from the last fetch along
                    // with the new sex code.
                    parmers.put("userName", userName);
                    parmers.put("sex",sex);
                    parmers.put("industry",industry);
                    parmers.put("address",address);
                    final String result = HttpUtil.postJSON(parmers, InterfaceData.USER_UPDATEINFOPER.getUrl(),Information_details.this);
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.post(new Runnable() {
                        public void run() {

                            if(result != null){
                                try{
                                    JSONObject result2 = new JSONObject(result);
                                    int status = result2.getInt("status");
                                    if(Integer.valueOf(status) == 1){
                                        // No refetch follows; the text the picker set stays on
                                        // screen whether or not the update succeeds.
                                        Toast.makeText(Information_details.this, "修改个人信息成功!", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(Information_details.this, "网络繁忙!", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(Information_details.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(Information_details.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(Information_details.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //取裁剪后图片的地址
        if (resultCode == RESULT_OK) {
            // 188 is the request code that both the gallery and the camera branch pass to
            // forResult.
            if (requestCode == 188) {
                headlist = PictureSelector.obtainMultipleResult(data);
                // Keeps the crop path of the last item in the list, which in single-selection mode
                // is the only one. An empty result leaves path as it was and getavatar is still
                // called.
                for (LocalMedia media : headlist) {
                    String photoarry1 = media.getCutPath();
                    path = photoarry1;
                }
                getavatar(path);

            }
        }
    }
    /**
     * 选择性别的方法
     *
     * @param num 0个人用户， 1企业用户
     */
    private void initCustomOptionPicker(int num) {

        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // num is fixed when the picker is built, so a picker made for the enterprise
                // layout never sends an update.
                switch (num) {
                    case 0:
                        // The index follows getCardData's sex order: index 0 (男) sends code 1,
                        // index 1 (女) sends 0 and index 2 (保密) sends 2, the same codes getUserInfo
                        // decodes.
                        if (options1 == 0) {
                            u_sex.setText("男");
                            getupdateInfoPer("1");
                        } else if (options1 == 1) {
                            u_sex.setText("女");
                            getupdateInfoPer("0");
                        } else if (options1 == 2) {
                            u_sex.setText("保密");
                            getupdateInfoPer("2");
                        }
                        break;
                    case 1:
                        // An enterprise choice only changes the text; for example, index 1 shows
                        // 国企 and nothing is sent.
                        String tx_type = type.get(options1);
                        u_sex.setText(tx_type);
                        break;
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData delivers the current selection to onOptionsSelect
                                // above; dismissing without it, as the cancel button does, changes
                                // nothing.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();
        // Binds the list that matches the mode; because outside taps are disabled, the picker
        // closes only through its finish or cancel button.
        switch (num) {
            case 0:
                pvCustomOptions.setPicker(sex);
                break;
            case 1:
                pvCustomOptions.setPicker(type);
                break;
        }
    }

    private void getCardData() {
        // Order matters here: the picker index of each label decides the code sent to the server.
        sex.add("男");
        sex.add("女");
        sex.add("保密");
        type.add("私有");
        type.add("国企");
        type.add("外资");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can close the keyboard, and that event still goes through normal
        // dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Bounds come from the field's position in the window plus its size. For example, a
            // field at (40, 200) sized 300×50 covers x 40–340 and y 200–250, so a touch at (100,
            // 300) returns true and hides the keyboard; the comparisons are strict, so a touch
            // exactly on an edge counts as outside.
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view, or a focused view that is not an EditText, the keyboard is left
        // alone.
        return false;
    }
    @Override
    public boolean removeAllCookie() {
        // Clears the shared in-memory map and every entry in the cookie preferences file; apply
        // writes to disk in the background, and the method returns true in every case.
        cookies.clear();
        SharedPreferences.Editor prefsEditor = cookiePrefs.edit();
        prefsEditor.clear();
        prefsEditor.apply();
        return true;
    }
}
