/*
 * Shows the order number and amount handed over by the launching intent after a payment, then
 * sends the user on to another screen. onCreate copies the intent extras into fields, initView
 * binds the buttons and the go_login link, and initData writes the number and price into the text
 * views. The two buttons open the order list or the main screen. The link branches on the "choice"
 * extra, and choice 2 runs getafter. getafter makes a blocking GET on a worker thread and posts
 * the reply to the main thread, which then opens the after-sale review screen.
 */
package net.velvolio.dg_mall.activity.lease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.invoice.InvoiceapplyActivity;
import net.velvolio.dg_mall.activity.lease.order.OrderActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.HttpUtil;

import org.json.JSONObject;

public class PaySuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private Button look_order; //查看订单
    private Button back_home; //返回首页
    private TextView order_no; //订单号
    private TextView total_amount; //订单金额
    private String orderNo;
    private TextView go_login;
    private Intent intent;
    private String price;
    /**
     * Stays null when the "choice" extra is absent or 0; the go_login click then does nothing.
     */
    private Integer selectchoice;
    /**
     * Null whenever the "productskuId" extra is missing or holds the text "null"; getafter then
     * leaves it out of the query.
     */
    private String productskuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        Intent intent = this.getIntent();
        orderNo = intent.getStringExtra("orderNo");
        // A missing extra also leaves the field null, because "null".equals(null) is false and
        // getStringExtra returns null.
        if (!"null".equals(intent.getStringExtra("productskuId"))) {
            productskuId = intent.getStringExtra("productskuId");
        }
        price = intent.getStringExtra("price");
        // 0 is both the default and a possible value, so a passed choice of 0 cannot be told apart
        // from no choice.
        if (intent.getIntExtra("choice", 0) != 0) {
            selectchoice = intent.getIntExtra("choice", 0);
        }
        // initView must run first, because initData writes into the text views that initView looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        look_order = (Button) findViewById(R.id.look_order);
        look_order.setOnClickListener(this);

        back_home = (Button) findViewById(R.id.back_home);
        back_home.setOnClickListener(this);

        order_no = (TextView) findViewById(R.id.order_no);
        total_amount = (TextView) findViewById(R.id.total_amount);
        go_login = (TextView) findViewById(R.id.go_login);
        go_login.setOnClickListener(this);
    }

    private void initData() {
        this.getIntent();
        order_no.setText(orderNo);
        total_amount.setText(price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_order:
                // Each navigation reuses the shared intent field and calls finish, so pressing
                // back on the next screen does not return here.
                intent = new Intent(PaySuccessActivity.this, OrderActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.back_home:
                intent = new Intent(PaySuccessActivity.this, MainActivity.class); //回到主页
                startActivity(intent);
                finish();
                break;
            case R.id.go_login:
                // no choice was passed in
                if (selectchoice == null) {
                    break;
                }
                // Values outside 1 to 4 fall through to the break and leave the user on this
                // screen.
                if (selectchoice == 1) {
                    intent = new Intent(PaySuccessActivity.this, MainActivity.class); //回到主页
                    startActivity(intent);
                    finish();
                } else if (selectchoice == 2) {
                    // Unlike the other choices, this one does not finish here; getafter finishes
                    // only after a parseable reply arrives.
                    getafter();
                } else if (selectchoice == 3) {
                    intent = new Intent(PaySuccessActivity.this, InvoiceapplyActivity.class); //申请
                    startActivity(intent);
                    finish();
                } else if (selectchoice == 4) {
                    intent = new Intent(PaySuccessActivity.this, OrderActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实现监听查询售后接口
     */
    public void getafter() {
        // requestGetBySyn blocks until the reply arrives, so it runs off the main thread, and the
        // result is handed back through the main looper.
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                // The query always carries orderNo and carries productskuId only when it is
                // non-null, for example {orderNo=...} alone when no SKU was passed.
                map.put("orderNo", orderNo);
                if (productskuId != null) {
                    map.put("productskuId", productskuId);
                }
                String request = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(), PaySuccessActivity.this);
                Log.e("我要穷了", "兄die" + request);
                new Handler(Looper.getMainLooper()).post(new Runnable() { //需要在UI线程更新
                    @Override
                    public void run() {
                        if (request != null) {
                            try {
                                JSONObject object = new JSONObject(request);
                                // getInt throws if "status" is missing or not numeric; that lands
                                // in the catch and shows the request-error toast instead of
                                // navigating.
                                Integer status = object.getInt("status");
                                intent = new Intent(PaySuccessActivity.this, AfterSalePendingReviewActivity.class);
                                intent.putExtra("status", status);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("productskuId", productskuId);
                                // The raw reply is passed whole, along with the parsed status, so
                                // the next screen gets both.
                                intent.putExtra("result", request);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(PaySuccessActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A null reply shows the internal-error toast and keeps this screen
                            // open.
                            Toast.makeText(PaySuccessActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the screen directly; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
