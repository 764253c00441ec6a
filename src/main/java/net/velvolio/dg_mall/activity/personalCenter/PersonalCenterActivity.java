/*
 * Shows the user's personal center. On creation it binds the views, registers with EventBus and
 * loads a cached avatar, while initview starts two background threads that fetch user info and
 * order status over HTTP. Each thread stores parsed fields on the activity and posts a what code
 * to handler, which runs on the main thread and copies them into views: 1 sets the name and
 * avatar, 2 sets the renting text. The avatar is also replaced whenever a MessageEvent arrives on
 * EventBus. Tapping the avatar or name opens the details screen, and the safety row opens account
 * security.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.bean.MessageEvent;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;
import net.velvolio.dg_mall.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PersonalCenterActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView head;
    //姓名
    private TextView username;
    //申请资金
    private TextView deposit, user;
    //分期账单和分期中订单
    private LinearLayout sign_in, statu_returning, statu_ing, statu_return, business_center;
    //全部订单
    private LinearLayout all_order, obligations, received_ing, eva_ing, maintenance, application_deposit;
    //会员，可用余额，可用额度，冻结额度，账户欠款  累计收益
    private TextView vip, application_assets, quota, frozen_quota, arrears, income;
    private TextView ready_account;
    //租赁中
    private TextView in_rent;
    //更多优惠券
    private LinearLayout  coupon_more;
    //账户与安全
    private LinearLayout  safety;
    //优惠券
    private TextView my_coupon;
    //发票管理
    private LinearLayout invoice_management;
    //服务管理
    private LinearLayout after_sale, address, collection, faq;
    //头像路径
    private String path;

    /**
     * Written by the worker threads and read by setInfo and setOrderStatus on the main thread
     * after the matching handler message.
     */
    private String avatar, userName, userSex, fullName, phone, email, custom, addre, industry, inRent;
    /**
     * Silences the lint warning for a non-static inner Handler. The no-argument Handler binds to
     * the looper of the thread that builds the activity, which is the main thread, so
     * handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what codes come from the worker threads: 1 from getUserInfo, 2 from
            // getOrderStatus; any other code is ignored.
            switch (msg.what) {
                case 1:
                    setInfo();
                    break;
                case 2:
                    setOrderStatus();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Registration needs at least one @Subscribe method, here Event, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        initview();
        // Loads the cached avatar at once. If getUserInfo succeeds later, setInfo loads the server
        // avatar into the same view and replaces it.
        sethead();
    }

    private void initview() {
        head = findViewById(R.id.head);
        head.setOnClickListener(this);
        username = findViewById(R.id.username);
        username.setOnClickListener(this);
        deposit = findViewById(R.id.application_mine);
        sign_in = findViewById(R.id.sign_in);
        statu_ing = findViewById(R.id.statu_ing);
        statu_return = findViewById(R.id.statu_return);
        statu_returning = findViewById(R.id.statu_returning);
        obligations = findViewById(R.id.obligations);
        received_ing = findViewById(R.id.received_ing);
        eva_ing = findViewById(R.id.eva_ing);
        maintenance = findViewById(R.id.maintenance);
        all_order = findViewById(R.id.all_order);
        application_assets = findViewById(R.id.application_assets);
        quota = findViewById(R.id.quota);
        frozen_quota = findViewById(R.id.frozen_quota);
        arrears = findViewById(R.id.arrears);
        income = findViewById(R.id.income);
        ready_account = findViewById(R.id.ready_account);
        my_coupon = findViewById(R.id.coupon);
        business_center = findViewById(R.id.business_center);
        application_deposit = findViewById(R.id.application_deposit);
        invoice_management = findViewById(R.id.invoice_management);
        after_sale = findViewById(R.id.after_sale);
        vip = findViewById(R.id.vip);
        safety = findViewById(R.id.safety);
        safety.setOnClickListener(this);
        address = findViewById(R.id.address);
        collection = findViewById(R.id.collection);
        coupon_more = findViewById(R.id.coupon_more);
        faq = findViewById(R.id.faq);
        in_rent = findViewById(R.id.in_rent);
        // Both requests start here, after every view is bound, so the handler callbacks never find
        // a null view.
        getUserInfo();
        getOrderStatus();
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        switch (view.getId()) {
            case R.id.head:
            case R.id.username:
                // Tells the details screen the account type. Request code 2 marks the result of
                // that screen.
                i.putExtra("账户类型","个人");
                i.setClass(this, Information_details.class);
                startActivityForResult(i,2);
                break;
            case R.id.safety:
                i.setClass(this, AccountSecurity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event, so Glide can load straight into
     * head. The event message is used as the image source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        Log.e("数据","数据"+event.getMessage());
        Glide.with(PersonalCenterActivity.this).load(event.getMessage()).into(head);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard makes sure unregister runs only for a registered instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void sethead() {
        SharedPreferences sf2 = getSharedPreferences("base64", Context.MODE_PRIVATE);
        // Reads the cached image from the "base64" preferences file and falls back to the given
        // default when no "image" key is stored.
        String image = sf2.getString("image", "");
        Glide.with(PersonalCenterActivity.this).load(image).into(head);
    }

    /**
     * @return void 返回类型
     * @Title: getUserInfo
     * @description: 获取用户信息
     */
    public void getUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Appends the current time in milliseconds, so each request URL is different.
                    String url = "https://applets.shop.example/dg/user/getUserInfo.do?guid=" + System.currentTimeMillis();
                    String res = HttpUtil.requestGetBySyn(new HashMap<>(), url, PersonalCenterActivity.this);
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt gives 0 for a missing status, so only an explicit status of 1 updates
                    // the screen. Any other status, and any exception from the network or JSON
                    // parsing, leaves the views unchanged, and no message is sent.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // optString gives an empty string when a key is absent, so these fields
                        // are never null once this branch runs.
                        avatar = data.optString("avatar");
                        userName = data.optString("username");
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * @return void 返回类型
     * @Title: getOrderStatus
     * @description: 获取订单状态
     */
    public void getOrderStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://applets.shop.example/dg/order/getOrderListStatus.do";
                    String res = HttpUtil.requestGetBySyn(new HashMap<>(), url, PersonalCenterActivity.this);
                    JSONObject jsonObject = new JSONObject(res);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The server's "renting" value is shown as-is in in_rent.
                        inRent = data.optString("renting");
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @return void 返回类型
     * @Title: setInfo
     * @description:设置用户信息
     */
    private void setInfo() {
        username.setText(userName);
        // Parses the avatar string fetched from the server into a Uri for Glide.
        Uri uri = Uri.parse(avatar);
        Glide.with(PersonalCenterActivity.this).load(uri).into(head);
    }

    /**
     * @return void 返回类型
     * @Title: setOrderStatus
     * @description:设置订单状态
     */
    private void setOrderStatus() {
        in_rent.setText(inRent);
    }

}
