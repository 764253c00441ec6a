/*
 * Shows the user's orders as a pull-to-refresh list with a row of radio tabs as filters, and acts
 * on single orders through buttons the adapter reports back. Each tab click sets the shared
 * status, refund, PATH and flatRows fields, resets pageNum to 1 and starts a load. getData or
 * notYetOrderData fetches on a worker thread, hands the reply to the main thread and fills list,
 * after which message 1 on handler rebuilds the adapter through initData and closes the loading
 * dialog. Pull-down and pull-up go through request, which with getData rereads those same fields,
 * so they must describe the current tab before a refresh runs. Confirm receipt, cancel, delete,
 * return, after-sale and pay each send a request on a worker thread, then reload, restart the
 * activity, open another screen or show the server's message. Payment gets an order string from
 * the server, passes it to the Alipay PayTask and routes the result back through handler as an
 * SDK_PAY_FLAG message.
 */
package net.velvolio.dg_mall.activity.lease.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSaleSortActivity;
import net.velvolio.dg_mall.activity.lease.PaySuccessActivity;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.OrderAdapter;
import net.velvolio.dg_mall.bean.RoundCornerDialog;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.PullToRefreshView;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.PayResult;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表页
 */

public class OrderActivity extends AppCompatActivity implements View.OnClickListener, OrderAdapter.Callback, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private TextView back;                  // 返回按钮
    /**
     * Every tab below is wired to onClick in init. in_use and stay_back both load status 40 from
     * the same endpoint. long_term and undue both load with no status filter, but each from its
     * own endpoint.
     */
    private RadioButton select_all;         // 全部
    private RadioButton obligation;         // 待付款
    private RadioButton to_send_goods;      // 待发货
    private RadioButton wait_receiving;     // 待收货
    private RadioButton stay_back;          // 待归还
    private RadioButton off_stocks;         // 下架商品
    private RadioButton canceled;           // 已取消
    private RadioButton in_use;             // 使用中
    private RadioButton long_term;          // 长租订单
    private RadioButton not_yet_order;      // 未下单
    private RadioButton undue;              // 未到期
    private RadioButton has_been;           // 处理完成

    /**
     * Reused by the action callbacks to build the next screen's Intent just before starting it.
     */
    private Intent intent;
    /**
     * Empty-state view. initData shows it when list has no rows and hides it otherwise.
     */
    private TextView iv_no_data;
    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * initData creates this anew on every call, over whatever object list refers to at that
     * moment. A tab switch assigns list a new object, so until the reply arrives the adapter on
     * screen was built over the previous one.
     */
    private OrderAdapter adapter;

    /**
     * These are the rows behind the list view, one map per order with string values under the keys
     * the adapter reads. Tab switches replace the object, pull-down empties it, a first page's
     * parse clears it and refills it, and a later page's parse adds to it.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private ArrayList<Map<String, Object>> itemList = new ArrayList<>();
    /**
     * Filter that getData sends as the status parameter; null sends no filter and gives the
     * all-orders list. onClick and getStatus set it, and request reads it to repeat the current
     * tab's load on refresh or after a delete.
     */
    private String status = null;
    /**
     * Value that notYetOrderData sends as the refund parameter: null for the not-yet-ordered tab,
     * which sends no refund key, and "2" for the completed tab.
     */
    private String refund = null;
    /**
     * True while the not-yet-ordered or completed tab is shown, whose rows need notYetOrderData.
     */
    private boolean flatRows = false;
    /**
     * One-based page that getData sends. Tab switches, pull-down and a successful delete set it
     * back to 1, and pull-up adds one. orderListData compares it with 1 to decide between
     * replacing the rows and appending to them.
     */
    private Integer pageNum = 1;
    /**
     * Endpoint read by both getData and notYetOrderData. onClick resets it to the plain order-list
     * endpoint on every click, and the long-term, undue, not-yet-ordered and completed tabs then
     * point it elsewhere, so a later refresh reloads from the current tab's own endpoint.
     */
    private String PATH = "https://applets.rental-mall.example/dg/order/list.do";
    private ListView orderItemList;
    /**
     * The what code that payV2 uses for the PayTask result. It differs from 1, the list-redraw
     * code, so handleMessage can tell the two messages apart.
     */
    private static final int SDK_PAY_FLAG = 200;
    /**
     * Log tag used by the list parsers and the payment log lines.
     */
    static String TAG = "net.velvolio.dg_mall.activity.lease.order.OrderActivity";

    /**
     * The status bar is made translucent before super.onCreate. The loading dialog goes up before
     * the view lookups. init must run before getStatus, because getStatus checks radio buttons and
     * starts the first load. The dialog is closed by handler message 1 once rows are drawn, or by
     * the loaders' error branches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        DialogUtil.showDialog(OrderActivity.this, "请稍后...");
        init();
        getStatus();
    }

    /**
     * Picks the first tab from the launching Intent's status extra. "10" checks the
     * pending-payment tab and "30" the awaiting-receipt tab, and each loads that status from page
     * 1. With no extra it loads all orders with a null status. Any other extra value matches
     * neither branch and starts no load. Unlike a tab click, it leaves PATH at its default and
     * keeps the existing list object.
     */
    public void getStatus() {
        Intent intent = getIntent();
        if (intent.getStringExtra("status") != null) {
            if (intent.getStringExtra("status").equals("10")) {
                select_all.setChecked(false);
                obligation.setChecked(true);  //设置单选按钮选中
                status = "10";
                getData(status, pageNum);             // 获取数据
            } else if (intent.getStringExtra("status").equals("30")) {
                select_all.setChecked(false);
                wait_receiving.setChecked(true);  //设置单选按钮选中
                status = "30";
                getData(status, pageNum);             // 获取数据
            }
        } else {
            getData(status, pageNum);             // 获取数据
        }
    }

    // 实例化控件
    public void init() {
        iv_no_data = findViewById(R.id.iv_no_data);
        mPullToRefreshView = findViewById(R.id.iv_pull_refresh_view);
        back = findViewById(R.id.back);
        select_all = findViewById(R.id.select_all);    // 全部按钮
        obligation = findViewById(R.id.obligation);  //待付款按钮
        to_send_goods = findViewById(R.id.to_send_goods);  // 待发货
        wait_receiving = findViewById(R.id.wait_receiving);  // 待收货
        stay_back = findViewById(R.id.stay_back);  // 待归还
        off_stocks = findViewById(R.id.off_stocks);  //下架商品
        canceled = findViewById(R.id.canceled);  //已取消
        in_use = findViewById(R.id.in_use);   //使用中
        long_term = findViewById(R.id.long_term);   //长租订单
        not_yet_order = findViewById(R.id.not_yet_order);
        undue = findViewById(R.id.undue);   //未到期
        has_been = findViewById(R.id.has_been);   //处理完成

        back.setOnClickListener(this); //绑定监听
        select_all.setOnClickListener(this);
        obligation.setOnClickListener(this);
        to_send_goods.setOnClickListener(this);
        wait_receiving.setOnClickListener(this);
        stay_back.setOnClickListener(this);
        off_stocks.setOnClickListener(this);
        canceled.setOnClickListener(this);
        in_use.setOnClickListener(this);
        long_term.setOnClickListener(this);
        not_yet_order.setOnClickListener(this);
        undue.setOnClickListener(this);
        has_been.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.order_list);
        itemClick();
    }

    // Adapter点击事件（Adapter中配置了相应的点击按钮）
    @Override
    public void buttonClick(View v, int position, int button_type) {
        // button_type is the code the adapter reports for the tapped button, and position indexes
        // list, which must hold the same rows the adapter draws. 0 deletes, 1 pays, 2 only shows a
        // toast and sends no request, 3 asks for the after-sale state, 4 cancels, 5 confirms
        // receipt and 6 returns the item; any other code does nothing. Both parsers put orderNo
        // and productskuId into every row, so the lookups here find a value. Delete, cancel and
        // return ask for confirmation in a dialog first.
        switch (button_type) {
            case 0:
                showDeleteDialog(v, list.get(position).get("orderNo").toString());   // 删除订单
                break;
            case 1:
                tradePay(v, list.get(position).get("orderNo").toString());        // 支付订单
                break;
            case 2:
                Toast.makeText(this, "已通知卖家，请您耐心等待..", Toast.LENGTH_SHORT).show();  // 提醒发货
                break;
            case 3:
                // Application's main-thread callback closes this dialog before it looks at the
                // reply.
                DialogUtil.showDialog(OrderActivity.this, "拼命加载中...");
                Application(v, list.get(position).get("orderNo").toString(), list.get(position).get("productskuId").toString());  // 申请售后
                break;
            case 4:
                showCancelDialog(v, list.get(position).get("orderNo").toString());  // 取消订单
                break;
            case 5:
                Confirmreceipt(v, list.get(position).get("orderNo").toString());  // 点击确认收货
                break;
            case 6:
                // Return is confirmed with a fixed logistics company, code and number, so the user
                // is not asked for any logistics details.
                shBackCanowordercelDialog(v, list.get(position).get("orderNo").toString(), list.get(position).get("productskuId").toString(), "自行归还", "shangmenguihuan", "00000000");  // 确认归还
                break;
        }
    }

    /**
     * 确认收货
     */
    public void Confirmreceipt(View view, final String orderNo) {
        // Sends orderNo as a GET request on a worker thread, then reads the reply on the main
        // looper. On status "1" it shows msg, starts a fresh OrderActivity with no status extra
        // and finishes this one, so the list reopens on the all-orders tab with a new load. The
        // not-logged-in code opens login and leaves this screen underneath; any other code shows
        // the server's msg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 封装提交数据
                HashMap<String, String> params = new HashMap<>();
                if (orderNo != null) {
                    params.put("orderNo", orderNo);
                }
                // requestGetBySyn waits for the reply, which is why it runs on this worker thread
                // rather than the main one. A null result gets the request-error toast in the
                // posted block below.
                final String result = HttpUtil.requestGetBySyn(params, "https://applets.rental-mall.example/dg/order/confirmReceipt.do", OrderActivity.this);
                Log.e("result", "" + result);

                // Toasts and startActivity must run on the main thread, so the reply is handled in
                // a runnable posted to a Handler bound to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString returns the status as text even when the JSON holds a
                                // number, so a numeric 1 becomes "1" and matches the success test.
                                // The login test compares against the string form of the NO_LOGIN
                                // code for the same reason.
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    // 状态码为1，操作成功并提示信息
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    intent = new Intent(OrderActivity.this, OrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (status.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    // 用户未登录，直接跳转至登录
                                    intent = new Intent(OrderActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // 参数有误或后台异常，取出状态码中信息提示
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(OrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OrderActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }


    //常用对话框--取消订单
    private void showCancelDialog(View v, final String orderNo) {
        // Builds a two-button confirmation from cart_dialog_two_btn inside a RoundCornerDialog
        // sized 300 by 200 through its constructor. Only the confirm button calls cancelOrder;
        // both buttons dismiss the dialog. Touching outside does not close it and keylistener
        // swallows the back key, so the user has to press one of the two buttons.
        View dialogView = View.inflate(this, R.layout.cart_dialog_two_btn, null);

        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(this, 300, 200, dialogView, R.style.roundCornerDialog);
        roundCornerDialog.show();//show可以写在后面
        roundCornerDialog.setCanceledOnTouchOutside(false);//点击外面不能关闭
        roundCornerDialog.setOnKeyListener(keylistener);//返回键销毁不了

        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = dialogView.findViewById(R.id.tv_logout_confirm);
        tvLogoutConfirm.setText("确认");
        //设置上述文本内容为红色
        tvLogoutConfirm.setTextColor(Color.parseColor("#E60012"));
        TextView tvLogoutCancel = dialogView.findViewById(R.id.tv_logout_cancel);
        tvLogoutCancel.setText("再想想");
        tvLogoutCancel.setTextColor(Color.parseColor("#CCCCCC"));
        tv_title.setText("温馨提示：");
        //设置字体大小和字体颜色
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv_message.setText("是否确认取消该订单?");
        //设置上述文本内容为红色
        tv_message.setTextColor(Color.parseColor("#E60012"));
        //设置字体大小和字体颜色
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelOrder only starts its worker thread and returns, so the dialog is
                // dismissed right away without waiting for the reply.
                cancelOrder(v, orderNo);  // 向后台发送取消订单请求
                roundCornerDialog.dismiss();
            }
        });
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    //常用对话框--确认归还
    private void shBackCanowordercelDialog(View v, final String orderNo, final String skuId, final String logisticsCompany, final String logisticsCoding, final String logisticsNumber) {
        // Same dialog layout and behaviour as the cancel confirmation, with 取消 as the cancel
        // label. Confirm passes the order number, SKU and the three logistics values unchanged to
        // orderBack.
        View dialogView = View.inflate(this, R.layout.cart_dialog_two_btn, null);

        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(this, 300, 200, dialogView, R.style.roundCornerDialog);
        roundCornerDialog.show();//show可以写在后面
        roundCornerDialog.setCanceledOnTouchOutside(false);//点击外面不能关闭
        roundCornerDialog.setOnKeyListener(keylistener);//返回键销毁不了

        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = dialogView.findViewById(R.id.tv_logout_confirm);
        tvLogoutConfirm.setText("确认");
        //设置上述文本内容为红色
        tvLogoutConfirm.setTextColor(Color.parseColor("#E60012"));
        TextView tvLogoutCancel = dialogView.findViewById(R.id.tv_logout_cancel);
        tvLogoutCancel.setText("取消");
        tvLogoutCancel.setTextColor(Color.parseColor("#CCCCCC"));
        tv_title.setText("温馨提示：");
        //设置字体大小和字体颜色
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv_message.setText("是否确认归还?");
        //设置上述文本内容为红色
        tv_message.setTextColor(Color.parseColor("#E60012"));
        //设置字体大小和字体颜色
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBack(v, orderNo, skuId, logisticsCompany, logisticsCoding, logisticsNumber);
                roundCornerDialog.dismiss();
            }
        });
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    /**
     * 确定归还
     */
    public void orderBack(View view, final String orderNo, final String skuId, final String logisticsCompany, final String logisticsCoding, final String logisticsNumber) {
        // Posts the order number, SKU and logistics fields as JSON on a worker thread and reads
        // the reply on the main looper. On status "1" it restarts the activity on the all-orders
        // tab, as Confirmreceipt does. Every other status, the not-logged-in code included, only
        // shows the server's msg, since this method has no login branch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 封装提交数据
                HashMap<String, String> params = new HashMap<>();
                // All five fields are added together under this check, so a null orderNo posts an
                // empty body.
                if (orderNo != null) {
                    params.put("orderNo", orderNo);
                    params.put("skuId", skuId);
                    params.put("logisticsCompany", logisticsCompany);  // 物流公司
                    params.put("logisticsCoding", logisticsCoding);  // 物流编码
                    params.put("logisticsNumber", logisticsNumber);  // 物流单号
                }
                // postJSON waits for the reply on this worker thread; the outcome is handled on
                // the main looper by the runnable posted next.
                final String result = HttpUtil.postJSON(params, "https://applets.rental-mall.example/dg/order/orderBack.do", OrderActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    // 状态码为1，操作成功并提示信息
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    intent = new Intent(OrderActivity.this, OrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // 参数有误或后台异常，取出状态码中信息提示
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(OrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OrderActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(View view, final String orderNo) {
        // Posts orderNo as JSON to the cancel endpoint on a worker thread. Success shows msg and
        // restarts the activity on the all-orders tab. The not-logged-in code opens login with
        // FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing login screen in
        // the task and brings it forward instead of stacking another. Other codes show msg; a
        // reply that is not valid JSON shows the internal-exception toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 封装提交数据
                HashMap<String, String> params = new HashMap<>();
                if (orderNo != null) {
                    params.put("orderNo", orderNo);
                }
                final String result = HttpUtil.postJSON(params, "https://applets.rental-mall.example/dg/order/cancel.do", OrderActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    // 状态码为1，操作成功并提示信息
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    intent = new Intent(OrderActivity.this, OrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (status.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    // 用户未登录，直接跳转至登录
                                    intent = new Intent(OrderActivity.this, LoginActivity.class);
                                    // Unlike Confirmreceipt, this login route uses
                                    // FLAG_ACTIVITY_CLEAR_TOP; the order list still stays open
                                    // underneath because it is not finished.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    // 参数有误或后台异常，取出状态码中信息提示
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(OrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OrderActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    //常用对话框--删除订单
    private void showDeleteDialog(View v, final String orderNo) {
        // Same confirmation layout as the other two dialogs; confirm calls deleteOrder with only
        // the order number, and both buttons dismiss.
        View dialogView = View.inflate(this, R.layout.cart_dialog_two_btn, null);

        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(this, 300, 200, dialogView, R.style.roundCornerDialog);
        roundCornerDialog.show();//show可以写在后面
        roundCornerDialog.setCanceledOnTouchOutside(false);//点击外面不能关闭
        roundCornerDialog.setOnKeyListener(keylistener);//返回键销毁不了

        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = dialogView.findViewById(R.id.tv_logout_confirm);
        tvLogoutConfirm.setText("确认");
        //设置上述文本内容为红色
        tvLogoutConfirm.setTextColor(Color.parseColor("#E60012"));
        TextView tvLogoutCancel = dialogView.findViewById(R.id.tv_logout_cancel);
        tvLogoutCancel.setText("再想想");
        tvLogoutCancel.setTextColor(Color.parseColor("#CCCCCC"));
        tv_title.setText("温馨提示：");
        //设置字体大小和字体颜色
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv_message.setText("是否确认删除该订单?");
        //设置上述文本内容为红色
        tv_message.setTextColor(Color.parseColor("#E60012"));
        //设置字体大小和字体颜色
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(orderNo);
                roundCornerDialog.dismiss();
            }
        });
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    /**
     * 删除订单
     */
    public void deleteOrder(final String orderNo) {
        // Posts orderNo as JSON to the delete endpoint on a worker thread and applies the same
        // status rules as cancelOrder, except on success, where the list reloads in place instead
        // of the activity restarting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 封装提交数据
                HashMap<String, String> params = new HashMap<>();
                if (orderNo != null) {
                    params.put("orderNo", orderNo);
                }
                final String result = HttpUtil.postJSON(params, "https://applets.rental-mall.example/dg/order/delete.do", OrderActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    // 状态码为1，操作成功并提示信息
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // On success this reloads the tab and endpoint that are
                                    // currently selected, in place from the first page, without
                                    // restarting the activity.
                                    pageNum = 1;
                                    // Since pageNum is 1, orderListData or notYetOrderData clears
                                    // list before refilling it, so the deleted order is gone once
                                    // the reply arrives. Rows from later pages loaded earlier are
                                    // dropped as well, and a pull-up starts again from page 2. No
                                    // dialog is shown for this reload.
                                    request(pageNum);
                                } else if (status.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    // 用户未登录，直接跳转至登录
                                    intent = new Intent(OrderActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    // 参数有误或后台异常，取出状态码中信息提示
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(OrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OrderActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    // 申请售后
    private void Application(View view, final String orderNo, final  String productskuId) {
        // Asks the after-sale endpoint for this order and SKU's state with a GET on a worker
        // thread, then opens the screen that matches the returned status. Status 1 opens
        // AfterSaleSortActivity. Each of 2 to 7, 10 to 17 and 20 to 29 opens
        // AfterSalePendingReviewActivity with that same number as its int status extra. Every
        // screen opened gets orderNo, productskuId and the whole reply string as result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 封装提交数据
                    HashMap<String, String> params = new HashMap<>();
                    params.put("orderNo", orderNo);
                    params.put("productskuId", productskuId);
                    final String result = HttpUtil.requestGetBySyn(params, InterfaceData.AFTER_SALE_AFTER.getUrl(), OrderActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("跳转数据result》》》", "" + result);
                            // Dismissing first means every reply reaching this runnable, whether
                            // null, unparsable or with an unknown code, leaves no loading dialog
                            // behind.
                            DialogUtil.disimissDialog();  // 关闭弹框
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // status is read with getInt and compared as a boxed Integer
                                    // through equals, so status.equals(5) is true for a JSON value
                                    // of 5. A reply without a numeric status, or without msg,
                                    // throws here and lands in the catch below, which shows the
                                    // internal-exception toast.
                                    Integer status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    if (status.equals(1)) {
                                        // 进入售后申请页面
                                        intent = new Intent(OrderActivity.this, AfterSaleSortActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(2)) {
                                        //待审核，跳转至申请售后页面
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);  // 退货、换货待寄出页面（待审核）
                                        intent.putExtra("status", 2);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(3)) {
                                        //待退货，填写物流信息
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);  // 退货、换货待寄出页面（待退货）
                                        intent.putExtra("status", 3);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(4)) {
                                        //待换货，填写物流信息
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class); // 退货、换货待寄出页面（待换货）
                                        intent.putExtra("status", 4);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(5)) {
                                        // 退货申请通过
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 5);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(6)) {
                                        // 换货申请通过
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 6);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(7)) {
                                        // 退货申请待审核
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 7);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(10)) {
                                        //退货申请不通过，再次申请售后
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 10);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(11)) {
                                        //换货申请不通过，再次申请售后
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 11);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(12)) {
                                        // 用户修改退货申请
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 12);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                    } else if (status.equals(13)) {
                                        //用户修改退货物流信息
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 13);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(14)) {
                                        //用户修改换货申请
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 14);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(15)) {
                                        //用户修改换货物流信息
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 15);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(16)) {
                                        //退货待收货
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 16);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(17)) {
                                        //换货待收货
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 17);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(20)) {
                                        //待退款
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 20);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(21)) {
                                        //退款成功
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("status", 21);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(22)) {
                                        //退货未通过，查看退货原因
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 22);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(23)) {
                                        //换货未通过，查看原因
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 23);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(24)) {
                                        //退货完成
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 24);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(25)) {
                                        //换货完成
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 25);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(26)) {
                                        //退货申请取消
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 26);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                    } else if (status.equals(27)) {
                                        //换货申请取消
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 27);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(28)) {
                                        //业务员已经确定领取
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 28);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(29)) {
                                        //退货时无需寄回货品
                                        intent = new Intent(OrderActivity.this, AfterSalePendingReviewActivity.class);
                                        intent.putExtra("orderNo", orderNo);  // 订单号
                                        intent.putExtra("productskuId", productskuId);  // 商品SKUID
                                        intent.putExtra("result", result);  // 全部信息
                                        intent.putExtra("status", 29);  // 传status的值过去  区分页面
                                        startActivity(intent);
                                        return;
                                    } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                        // 用户未登录
                                        Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        // 直接跳转至登录
                                        intent = new Intent(OrderActivity.this, LoginActivity.class);
                                        // Here the activity finishes after starting login, unlike
                                        // the login branches of cancel, delete and confirm
                                        // receipt, which leave the order list underneath.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // 参数有误或后台异常，取出状态码中信息提示
                                        msg = jsonObject.getString("msg");
                                        // Codes that none of the checks above lists, such as 8, 9,
                                        // 18 or 19, end here and only show the server's msg.
                                        Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(OrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OrderActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Runs on the main thread from handler message 1 after each load that produced rows. It stamps
     * the pull-down header with the current time, registers this activity for pull-down and
     * pull-up again on every call, shows the empty view when list has no rows, and builds a fresh
     * OrderAdapter. Passing the current list object matters because tab switches assign a new
     * object to list, and the adapter must index the same rows that buttonClick and itemClick read
     * by position.
     */
    private void initData() {
        // Same 24-hour format as the pull-down header: 14:05 is shown as 14:05.
        String time = (new SimpleDateFormat("MM-dd HH:mm:ss")).format(new Date());
        mPullToRefreshView.onHeaderRefreshComplete("更新于：" + time);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        if (list.size()>0){
            iv_no_data.setVisibility(View.GONE);
        }else {
            iv_no_data.setVisibility(View.VISIBLE);
        }

        adapter = new OrderAdapter(this, getLayoutInflater(), list, OrderActivity.this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts status, left out when null, and pageNumber to PATH on a worker thread and reads the
     * reply on the main looper. status and pageNumber are fixed when the method is called, but
     * PATH is the field's value when the worker runs. Status 1 hands data.list to orderListData;
     * the not-logged-in code opens login, shows msg and finishes; any other code, or any exception
     * while reading the reply, closes the loading dialog and shows the network-error toast.
     */
    public void getData(final String status, final Integer pageNumber) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 封装提交数据
                    HashMap<String, String> params = new HashMap<>();
                    if (status != null) {
                        params.put("status", status);
                        Log.e("status", "status" + status);
                    }
                    // The boxed page is sent as its decimal text: the first load sends "1" and the
                    // first pull-up sends "2".
                    params.put("pageNum", pageNumber.toString());
                    final String result = HttpUtil.postJSON(params, PATH, OrderActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // optInt gives 0 instead of throwing when status is missing, and 0
                                // is not the success code 1; optString likewise gives an empty
                                // msg.
                                int code = jsonObject.optInt("status");  // 状态码
                                final String msg = jsonObject.optString("msg");  // 状态码信息
                                Log.e(TAG, list.toString());
                                if (code == 1) {
                                    // 状态码为1，无误   取出实际data数据（实际的数据）
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    // 订单列表的数据
                                    JSONArray listArray = dataObject.optJSONArray("list");
                                    // orderListData runs here on the main thread, so list is
                                    // changed only on the main thread by this path.
                                    orderListData(listArray);
                                } else if (code == StatusCode.NO_LOGIN.getCode()) {
                                    // 用户未登陆，引导用户至登陆页面
                                    intent = new Intent(OrderActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    Toast.makeText(OrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // Finishing here means the list is not shown again on return
                                    // from login; opening it again creates a new instance that
                                    // loads from the start.
                                    finish();
                                } else {
                                    // 参数有误或后台异常
                                    DialogUtil.disimissDialog();  // 关闭弹框
                                    // The dialog is closed here because orderListData is not
                                    // called for this reply, so no message 1 follows to close it.
                                    Toast.makeText(OrderActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // 参数有误或后台异常
                                DialogUtil.disimissDialog();  // 关闭弹框
                                Toast.makeText(OrderActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits one second on the refresh view's handler, then stamps the header, empties the rows
        // and reloads page 1 of the current tab through request. No loading dialog is shown for a
        // pull-down, although message 1 still calls dismiss when the rows arrive.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // HH is the 24-hour field. For example, 14:05:09 on 3 March shows as
                // 03-03 14:05:09.
                String time = (new SimpleDateFormat("MM-dd HH:mm:ss")).format(new Date());
                mPullToRefreshView.onHeaderRefreshComplete("更新于：" + time);
                // The rows are emptied in place and the adapter is told at once, so it never
                // shows rows that list no longer holds.
                list.clear();
                adapter.notifyDataSetChanged();
                // pageNum must be 1 before request runs, so that orderListData replaces the rows
                // instead of appending to them.
                pageNum = 1;
                request(pageNum);
                //加载数据
            }
        }, 1000);
    }

    /**
     * 上拉加载
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After the same one-second delay it closes the footer and asks request for the next page.
        // For example, with page 1 of the pending-payment tab shown, pageNum becomes 2, getData
        // sends status 10 with pageNum 2, and orderListData appends because pageNum is not 1. On
        // the not-yet-ordered and completed tabs request passes no page, so notYetOrderData
        // reloads the whole list while pageNum still grows.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                ++pageNum;
                request(pageNum);
            }
        }, 1000);
    }

    /**
     * 当有按键事件时
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and reports the event as handled; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 禁用返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Returning true consumes the event, so a back key with repeat count 0 never reaches the
        // dialog and cannot dismiss it; every other key event, repeated back presses included, is
        // left to the dialog. All three confirmation dialogs here install it together with
        // setCanceledOnTouchOutside(false).
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                return true;
            else
                return false;
        }
    };


    /**
     * Fills list from the order-list reply: page 1 replaces whatever it held, a later page adds to
     * it. It runs on the main thread, because getData calls it from a posted runnable. A null
     * array on page 1 leaves list empty and sends no message, so neither the list view nor the
     * loading dialog is updated.
     */
    private void orderListData(JSONArray listArray) {
        // The first page replaces the rows; a later page is added below them.
        if (pageNum == 1) {
            list.clear();
        }
        // 遍历订单列表的数据
        if (listArray != null) {
            // The outer try guards the array walk itself; errors while reading a single order are
            // caught inside the loop, so the remaining orders of the page still load.
            try {
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject object1 = listArray.getJSONObject(i);
                    Log.e(TAG, object1.toString());
                    Map<String, Object> map1 = new HashMap<>();  // 存储第一层商品数据
                    // map1 is added to list only after every put has succeeded, so an order that
                    // throws here is left out whole. A missing orderItemVoList makes
                    // array.length() throw, and an empty one makes itemObject null, so either kind
                    // of order is skipped while the rest are kept.
                    try {
                        map1.put("orderNo", object1.optString("orderNo"));
                        map1.put("status", object1.optString("status"));


                        if ("null" != object1.optString("payStatus")) {
                            Log.e("payStatus啊啊啊", "aac" + object1.optString("payStatus"));
                            map1.put("payStatus", object1.optString("payStatus"));
                        }
                        if ("null" != object1.optString("staging")) {
                            Log.e("staging啊啊啊", "cccc" + object1.optString("staging"));
                            map1.put("staging", object1.optString("staging"));
                        }

                        JSONArray array = object1.optJSONArray("orderItemVoList");
                        Log.e(TAG, "itemObject.getString(productName)" + array.length());
                        // Only the first element of orderItemVoList fills the row; other items of
                        // the same order are not read.
                        JSONObject itemObject = array.optJSONObject(0);

                        map1.put("productImage", itemObject.optString("productImage"));
                        map1.put("productName", itemObject.optString("productName"));
                        map1.put("productSubtitle", itemObject.optString("productSubtitle"));
                        map1.put("totalRent", itemObject.optString("totalRent"));
                        map1.put("totalPrice", itemObject.optString("totalPrice"));
                        map1.put("quantity", itemObject.optString("quantity"));
                        map1.put("rentalCreateTime", itemObject.optString("rentalCreateTime"));
                        map1.put("rentalEndTime", itemObject.optString("rentalEndTime"));
                        map1.put("productskuId", itemObject.optString("productskuId"));
                        map1.put("productId", itemObject.optString("productId"));
                        map1.put("giveBack", itemObject.optString("giveBack"));

                        list.add(map1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The redraw is message 1 on handler 100 ms later, which runs initData and closes
                // the dialog. It is sent once per page after every order has been added. An empty
                // array still sends it, so a pull-up past the last page just redraws the same
                // rows.
                handler.sendEmptyMessageDelayed(1, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the not-yet-ordered and completed after-sale lists. Their entries carry product fields
     * directly on each object, not inside orderItemVoList, so they need this separate parser. The
     * parsing runs on the background thread into a local list, and only the finished rows and the
     * redraw are handed to the main thread.
     */
    private void notYetOrderData(String refund) {
        // Clears the rows on the main thread before the request starts; the posted block clears
        // again, so list ends up holding exactly the rows of this reply.
        list.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // rows stays on the worker thread until the posted block copies it into list, so
                // list is only changed on the main thread.
                final ArrayList<Map<String, Object>> rows = new ArrayList<>();
                try {
                    // 封装提交数据
                    HashMap<String, String> params = new HashMap<>();
                    // refund is the method parameter and shadows the field: the completed tab
                    // passes "2" and the not-yet-ordered tab passes null, which sends no refund
                    // key. This loader sends no page number.
                    if (refund != null) {
                        params.put("refund", refund);
                    }


                    // Any failure here, such as a null reply, a missing data object or a parse
                    // error, falls into the catch below, which closes the dialog and shows an error.
                    final String s = HttpUtil.postJSON(params, PATH, OrderActivity.this);
                    final JSONObject object = new JSONObject(s);
                    final JSONObject dataObject = object.optJSONObject("data");
                    JSONArray listArray = dataObject.optJSONArray("list");

                    // 遍历订单列表的数据
                    if (listArray != null) {
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject object1 = listArray.getJSONObject(i);
                            Log.e(TAG, object1.toString());
                            Map<String, Object> map1 = new HashMap<>();  // 存储第一层商品数据
                            try {
                                Log.e(TAG, "object.optString>>>>>>>>>>>>>>>>>>>>>" + object1.optString("orderNo"));
                                map1.put("orderNo", object1.optString("orderNo"));
                                map1.put("status", object1.optString("status"));
                                map1.put("productImage", object1.optString("productImage"));
                                map1.put("productName", object1.optString("productName"));
                                map1.put("productSubtitle", object1.optString("productSubtitle"));
                                map1.put("totalRent", object1.optString("totalRent"));
                                map1.put("totalPrice", object1.optString("totalPrice"));
                                map1.put("quantity", object1.optString("quantity"));
                                map1.put("rentalCreateTime", object1.optString("rentalCreateTime"));
                                map1.put("rentalEndTime", object1.optString("rentalEndTime"));
                                map1.put("productId", object1.optString("productId"));
                                map1.put("productskuId", object1.optString("productskuId"));
                                rows.add(map1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This is the only signal back to the main thread, so it must follow the loop
                    // that fills rows.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // handler was made with the no-argument Handler constructor while the
                            // activity was built on the main thread, so it is bound to the main
                            // looper and this block runs there. Message 1 is queued without the
                            // 100 ms delay that orderListData uses.
                            list.clear();
                            list.addAll(rows);
                            handler.sendEmptyMessage(1);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // runOnUiThread is needed because dismissing the dialog and showing a toast
                    // must happen on the main thread, while this catch runs on the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.disimissDialog();  // 关闭弹框
                            Toast.makeText(OrderActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 数据
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Handles two message codes on the main thread: 1 redraws the list and closes the loading
        // dialog, SDK_PAY_FLAG reads the Alipay result map sent by payV2. For payment only
        // resultStatus 9000 acts: the result string is parsed as JSON, and out_trade_no and
        // total_amount of alipay_trade_app_pay_response go to PaySuccessActivity together with
        // choice 4. Any other resultStatus leaves the screen as it is.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    initData();  // 初始化数据
                    DialogUtil.disimissDialog();  // 关闭弹框
                    break;
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    PayResult payResult1 = new PayResult(payResult);
                    // This loop only prints each key and value of the result map to standard
                    // output; nothing in it changes state.
                    for (String key : payResult.keySet()) {
                        String value = payResult.get(key).toString();
                        System.out.println("key:" + key + " vlaue:" + value);
                    }
                    String resultInfo = payResult1.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult1.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(resultInfo);
                            JSONObject jsonObjectNew = jsonObject1.optJSONObject("alipay_trade_app_pay_response");
                            Intent intent = new Intent(OrderActivity.this, PaySuccessActivity.class);
                            intent.putExtra("orderNo", jsonObjectNew.optString("out_trade_no"));  // 订单号
                            intent.putExtra("price", jsonObjectNew.optString("total_amount"));  // 订单价格
                            intent.putExtra("choice", 4);  // 传4标记过去
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }
        }
    };


    /**
     * 支付
     */
    private void tradePay(View view, final String orderNo) {
        // Runs entirely on a worker thread. It posts orderNo to the app-pay endpoint and, on
        // status 1, treats msg as the order string handed to Alipay through payV2. Any other
        // status shows msg as a toast and stops; an exception in the request or parsing shows the
        // internal-exception toast on the main thread. No loading dialog is shown for payment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 封装提交数据
                    HashMap<String, String> params = new HashMap<>();
                    if (orderNo != null) {
                        params.put("orderNo", orderNo);
                    }
                    String result = HttpUtil.postJSON(params, "https://applets.rental-mall.example/dg/alipay/appPay.do", OrderActivity.this);
                    Log.e("result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // On success msg carries the order string rather than a readable message,
                    // which is why it is kept as orderInfo before status is checked.
                    final String orderInfo = jsonObject.optString("msg");
                    // A toast needs the main thread, so the failure text is posted with
                    // runOnUiThread, and return ends the worker without calling the SDK.
                    if (jsonObject.optInt("status") != 1) {
                        // 非成功状态时msg为提示信息，不调起支付
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OrderActivity.this, orderInfo, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    //调用阿里支付
                    payV2(orderInfo);
                    Log.e(TAG, orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toast 只能在主线程显示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }


    //    订单列表点击事件
    public void itemClick() {
        // Tapping a row opens product details with that row's productskuId parsed as an int, so
        // every row's productskuId has to be a decimal integer string. The position indexes list,
        // which matches the adapter's rows once initData has run.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderActivity.this, ProductDetailsActivity.class);
                // 取出商品SKUID传给商品详情界面
                intent.putExtra("productskuId", Integer.parseInt(list.get(position).get("productskuId").toString()));
                startActivity(intent);
            }
        });
    }

    /**
     * The not-yet-ordered and completed tabs come first and reload through notYetOrderData. After
     * them the status filter takes precedence. The refund branches are reached only when status
     * holds a value that none of the checks above lists. Every other branch reloads through
     * getData with the current PATH.
     */
    private void request(Integer pageNum) {
        // flatRows is checked first, so the two flat-row tabs reload through notYetOrderData
        // whatever status is left over from an earlier tab, and their reload ignores pageNum.
        if (flatRows) {
            notYetOrderData(refund);             // 获取数据
        } else if (status == null) {
            status = null;
            getData(status, pageNum);             // 获取数据
        } else if (status.equals("10")) {
            status = "10";
            getData(status, pageNum);             // 获取数据
        } else if (status.equals("20")) {
            status = "20";
            getData(status, pageNum);             // 获取数据
        } else if (status.equals("30")) {
            status = "30";
            getData(status, pageNum);             // 获取数据
        } else if (status.equals("40")) {
            status = "40";
            getData(status, pageNum);             // 获取数据
        } else if (status.equals("50")) {
            status = "50";
            getData(status, pageNum);             // 获取数据
        } else if (status.equals("0")) {
            status = "0";
            getData(status, pageNum);             // 获取数据
        } else if (refund == null) {
            refund = null;
            getData(refund, pageNum);             // 获取数据
        } else if (refund.equals("2")) {
            refund = "2";
            getData(refund, pageNum);             // 获取数据
        }
    }

    // Click事件点击事件
    @Override
    public void onClick(View v) {
        // These two resets run for every click, back included, so each tab starts from the plain
        // order-list endpoint with nested-item parsing, and only the tabs that need another
        // endpoint or flat rows change them below.
        PATH = "https://applets.rental-mall.example/dg/order/list.do";
        flatRows = false;
        if (v != null) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.select_all:
                    // 全部订单
                    status = null;
                    pageNum = 1;
                    // list gets a new object instead of being cleared. The adapter on screen was
                    // built over the old object, and initData replaces it with one over this
                    // object when the reply's message arrives.
                    list = new ArrayList<>();
                    getData(status, pageNum);             // 获取数据
                    // The dialog goes up after the worker thread has started; handler message 1 or
                    // getData's error branches close it.
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.obligation:
                    status = "10";
                    pageNum = 1;
                    list = new ArrayList<>();
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.to_send_goods:
                    status = "20";
                    pageNum = 1;
                    list = new ArrayList<>();
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.wait_receiving:
                    status = "30";
                    pageNum = 1;
                    list = new ArrayList<>();
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.stay_back:
                    status = "40";
                    pageNum = 1;
                    list = new ArrayList<>();
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.off_stocks:
                    status = "50";
                    pageNum = 1;
                    list = new ArrayList<>();
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.canceled:
                    status = "0";
                    pageNum = 1;
                    list = new ArrayList<>();
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.in_use:
                    // Same status as stay_back, and PATH was reset above, so both tabs send the
                    // same request to the same endpoint.
                    status = "40";
                    pageNum = 1;
                    list = new ArrayList<>();
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.long_term:
                    status = null;
                    pageNum = 1;
                    list = new ArrayList<>();
                    // Long-term orders come from their own endpoint with no status filter;
                    // pull-down, pull-up and delete reuse this PATH through request.
                    PATH = "https://applets.rental-mall.example/dg/order/longterm.do";
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.not_yet_order:
                    refund = null;
                    // flatRows makes request reload through notYetOrderData later, and PATH is set
                    // before the worker thread reads it.
                    flatRows = true;
                    pageNum = 1;
                    list = new ArrayList<>();
                    PATH = "https://applets.rental-mall.example/dg/order/notYetOrderList.do";   // 该页面只是接口不同，数据样式可公用一套
                    notYetOrderData(refund);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.undue:
                    status = null;
                    pageNum = 1;
                    list = new ArrayList<>();
                    PATH = "https://applets.rental-mall.example/dg/order/undue.do";   // 该页面只是接口不同，数据样式可公用一套
                    getData(status, pageNum);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
                case R.id.has_been:
                    // refund "2" goes to the after-sale list endpoint set below, which is also
                    // parsed as flat rows by notYetOrderData.
                    refund = "2";
                    flatRows = true;
                    pageNum = 1;
                    list = new ArrayList<>();
                    PATH = "https://applets.rental-mall.example/dg/afterSale/list.do";
                    notYetOrderData(refund);
                    DialogUtil.showDialog(OrderActivity.this, "请稍后...");
                    break;
            }
        }
    }

    /**
     * 商品支付 阿里支付接口
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 waits until the payment flow ends, so it runs on a thread of its own; the
        // true argument asks the SDK to show its loading view. The returned map reaches the main
        // thread as an SDK_PAY_FLAG message on handler. tradePay calls this from its own worker,
        // so the payment runs on a second background thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // handleMessage casts obj back to Map<String, String>, so it must be the map that
                // PayTask returned.
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
