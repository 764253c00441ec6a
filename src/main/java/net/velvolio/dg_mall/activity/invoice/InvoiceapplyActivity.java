/*
 * Lists the user's orders for invoicing in two tabs: orders that can still be invoiced (status 1)
 * and orders already invoiced (status 2). From a row it starts either the invoice form or a
 * tax-fee payment. Each fetch runs a blocking GET on a new thread, posts the response to the main
 * looper, appends the parsed rows to the shared selectlist and then calls initData, which rebuilds
 * the grid adapter and wires the refresh and tab listeners. The fields status, pageNum, map and
 * selectlist are shared by the tab listener, the pull-to-refresh callbacks and request, so a tab
 * switch or header refresh must reset pageNum and selectlist before fetching. Payment goes from
 * the fee dialog to a server order string, then to an Alipay PayTask on its own thread, and ends
 * in handler.
 */
package net.velvolio.dg_mall.activity.invoice;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.lease.PaySuccessActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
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

//开发票
public class InvoiceapplyActivity extends AppCompatActivity implements View.OnClickListener, InvoiceParticularsAdapter.Callback, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Query parameters for the next request. It is replaced with a new map before each fetch, and
     * getinvoiceStatus also reassigns it from its worker thread.
     */
    private HashMap<String, String> map;
    /**
     * Rows shown by the grid, one map per order holding orderNo, createTime, status, invoiceType
     * and the first product's image, name and quantity. Fetch callbacks append to it on the main
     * thread, and buttonClick reads it by position.
     */
    private ArrayList<Map<String, Object>> selectlist = new ArrayList<>();
    private ImageView iv_back;//返回
    private TextView tv_titlebar_right;//说明
    private RadioGroup radioGroup;
    private GridView gridView;
    private Intent intent;
    private RadioButton recording;
    private RadioButton processing;
    /**
     * Selected tab: 1 for orders that can be invoiced, 2 for issued invoices. request uses it to
     * pick the endpoint; any other value makes request send nothing.
     */
    private Integer status = 1;
    private InvoiceParticularsAdapter invoicesAdapter;//适配器
    private PullToRefreshView mPullToRefreshView;
    /**
     * Page that request sends as pageNum. A footer refresh adds one, and a header refresh or tab
     * switch sets it back to 1. The first load in onCreate sends no pageNum at all.
     */
    private Integer pageNum=1;
    /**
     * Message code the pay thread puts on its result so handler can pick it out.
     */
    private static final int SDK_PAY_FLAG = 200;

    /**
     * Set on the fee dialog so the back key cannot close it. A BACK event with repeat count 0 is
     * consumed by returning true. Repeated BACK events while the key is held, and every other key,
     * return false and get default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        return true;
                    }
            }
            return false;
        }
    };
    private TextView iv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_apply);
        // The loading dialog stays up until a list fetch succeeds, because getlistNot and
        // BillingList close it only on their success path.
        DialogUtil.showDialog(this, R.string.playing_load);
        initView();
        map = new HashMap<>();
       // First load of the status 1 tab, with an empty map. initData runs only when this response
       // succeeds, so the tab and refresh listeners are attached only after that.
       getlistNot(InterfaceData.INVOICEORDER_LISTNOT.getUrl(), map);
    }

    /**
     * Only looks up views and wires the two title-bar clicks; the list and its listeners are set
     * up later in initData.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        tv_titlebar_right.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.btn_after_sale);
        recording = (RadioButton)findViewById(R.id.btn_recording);
        processing = (RadioButton)findViewById(R.id.btn_processing);
        gridView = (GridView) findViewById(R.id.iv_gridView);

        iv_no_data = (TextView) findViewById(R.id.iv_no_data);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.iv_pull_refresh_view);
    }

    //数据
    private void initData() {
        // Called after every successful fetch, so the empty-state text follows the current size of
        // selectlist: hidden when at least one row exists, shown when there are none.
        if (selectlist.size()>0){
            iv_no_data.setVisibility(View.GONE);
        }else {
            iv_no_data.setVisibility(View.VISIBLE);
        }
        // "HH" is the 24-hour clock, so 14:15:09 on 7 March shows as "03-07 14:15:09".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date date = new Date();
        String str = format.format(date);
        mPullToRefreshView.onHeaderRefreshComplete("更新于：" + str);
        // The refresh and tab listeners are attached here rather than in initView, so pulling and
        // switching tabs only start working once a fetch has succeeded.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
         //点击事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // A tab change starts from a clean state: new empty parameters, page 1 and a new
                // row list. Because selectlist is replaced rather than cleared, the current
                // adapter keeps showing the old list until the next successful fetch builds a new
                // adapter.
                map = new HashMap<>();
                pageNum = 1;
                selectlist = new ArrayList<>();
                switch (id) {
                    case R.id.btn_processing://已开票
                        // Status 2 makes later page loads from request go to the record-list
                        // endpoint as well.
                        status = 2;
                        processing.setTextColor(getResources().getColor(R.color.maxBluePrimary));
                        recording.setTextColor(getResources().getColor(R.color.black_48));
                        BillingList(InterfaceData.INVOICEORDER_RECORD_LIST.getUrl(),map);
                        break;
                    case R.id.btn_recording://可开票
                        // Status 1 sends later page loads from request back to the list of orders
                        // that can be invoiced.
                        status = 1;
                        recording.setTextColor(getResources().getColor(R.color.maxBluePrimary));
                        processing.setTextColor(getResources().getColor(R.color.black_48));
                        getlistNot(InterfaceData.INVOICEORDER_LISTNOT.getUrl(), map);
                        break;
                }
            }
        });
        // A new adapter is built on every call around the current selectlist, with this activity
        // as its Callback. Rows appended by paging therefore reach the grid only when this line
        // runs again.
        invoicesAdapter = new InvoiceParticularsAdapter(selectlist, this, InvoiceapplyActivity.this);
        //设置适配器
        gridView.setAdapter(invoicesAdapter);
    }

    //开票
    @Override
    public void buttonClick(View v, int position, int which) {
        // which comes from the adapter: 1 is the invoice button, which first checks the order's
        // invoice state, and 2 opens the details for the row's orderNo. Any other value does
        // nothing.
        switch (which) {
            case 1:
                //判断有没有开过发票
                getinvoiceStatus(position,selectlist.get(position).get("orderNo").toString());

                break;
            case 2:
                Intent intent = new Intent(InvoiceapplyActivity.this, InvoiceParticularsActivity.class);
                intent.putExtra("orderNo",selectlist.get(position).get("orderNo").toString());
                startActivity(intent);
                break;
        }
    }

    //判断有没有开过发票
    public void getinvoiceStatus(int position,String orderNo) {//开票
        // The GET blocks, so it runs on a new thread. The result is handled on the main looper,
        // where dialogs, toasts and activities may be started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                map = new HashMap<String, String>();
                // The order number is read again from selectlist by position, while the orderNo
                // parameter is what the dialog and AddInvoiceActivity receive.
                map.put("orderNo", selectlist.get(position).get("orderNo").toString());

                final String request = HttpUtil.requestGetBySyn(map, InterfaceData.INVOICEORDER_INVOICESTATUS.getUrl(), InvoiceapplyActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(request);
                                // Server status "0" means a fee must be paid first, so the fee
                                // dialog opens. "1" opens the invoice form directly, the login
                                // code sends the user to log in, and any other value shows the
                                // server's msg.
                                String status = jsonObject.getString("status");
                                if (status.equals("0")) {//弹出付款提示
                                    showDeleteDialog(orderNo);
                                } else if (status.equals("1")) {
                                    intent = new Intent(InvoiceapplyActivity.this, AddInvoiceActivity.class);
                                    //传订单编号
                                    intent.putExtra("orderNo",orderNo);
                                    startActivity(intent);
                                } else if (status.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    //没有登录，跳转到登录页面
                                    intent = new Intent(InvoiceapplyActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(InvoiceapplyActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks status or msg, ends here
                                // with a generic error toast.
                                e.printStackTrace();
                                Toast.makeText(InvoiceapplyActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // HttpUtil returning null is reported as a request error.
                            Toast.makeText(InvoiceapplyActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Shows the fee notice for one order; only the confirm button starts payment for that orderNo.
     */
    private void showDeleteDialog(String orderNo) {
            View rootview = View.inflate(InvoiceapplyActivity.this, R.layout.cart_dialog_two_btn, null);
            final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(InvoiceapplyActivity.this, 300, 200, rootview, R.style.roundCornerDialog);
            //自定义的圆角对话框
            roundCornerDialog.show();
            //显示
            roundCornerDialog.setCanceledOnTouchOutside(false);
            // With outside touches ignored and keylistener swallowing BACK, the two buttons are
            // the only way to close the dialog.
            roundCornerDialog.setOnKeyListener(keylistener);

        TextView  tv_title = (TextView) rootview.findViewById(R.id.tv_title);
            TextView tv_message = (TextView)rootview.findViewById(R.id.tv_message);
            TextView tv_logout_confirm = (TextView) rootview.findViewById(R.id.tv_logout_confirm);
            tv_logout_confirm.setText("立即付款");
            tv_logout_confirm.setTextColor(Color.parseColor("#E60012"));
            TextView tv_logout_cancel = (TextView)rootview.findViewById(R.id.tv_logout_cancel);
            tv_logout_cancel.setText("取消");
            tv_logout_cancel.setTextColor(Color.parseColor("#CCCCCC"));
            tv_title.setText("温馨提示：");
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The amount charged is not computed here. tradePay sends only the order number, and the
        // payment string comes back from the server.
        tv_message.setText("如需开取增值税普通/专用发票，需支付8%的税点！");
         tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_logout_confirm.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                   // tradePay returns at once because its work runs on a new thread, so the dialog
                   // closes right after payment starts, before the server has answered.
                   tradePay(orderNo);
                    roundCornerDialog.dismiss();
                }
            });
            tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    roundCornerDialog.dismiss();
                }
            });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Only the back arrow and the explanation link are registered with this listener, both in
        // initView.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_titlebar_right://说明
                intent = new Intent(this, ExplainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload waits 1000 ms on the view's message queue. The header is marked complete
        // before the fetch is sent, so the indicator stops without waiting for data.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
                //获取系统时间
                Date date = new Date();
                String str = format.format(date);
                mPullToRefreshView.onHeaderRefreshComplete("更新于：" + str);
                // A header refresh drops all loaded rows and restarts at page 1. The new rows
                // appear when the fetch succeeds and initData builds a new adapter.
                selectlist= new ArrayList<>();
                pageNum= 1;
                request(pageNum);
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer is marked complete before the next page is requested, also after a 1000 ms
        // delay.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                // Each footer pull asks for the next page and appends it. After the first load,
                // pageNum goes from 1 to 2, and the page-2 rows are added after those already in
                // selectlist.
                pageNum+=1;
                request(pageNum);
            }
        }, 1000);
    }

    /**
     * Builds a fresh map holding only pageNum and sends it to the endpoint for the selected tab.
     * The parameter has the same name as the field, so the value sent is the one passed in.
     */
    private void request(Integer pageNum) {
        map = new HashMap<>();
        if (status.equals(1)){
            map.put("pageNum",pageNum.toString());
            getlistNot(InterfaceData.INVOICEORDER_LISTNOT.getUrl(), map);
        }else if (status.equals(2)){
            map.put("pageNum",pageNum.toString());
            BillingList(InterfaceData.INVOICEORDER_RECORD_LIST.getUrl(), map);
        }
    }

    //可以请求接口
    public void getlistNot(String url, HashMap map) {

        // The worker thread captures url and map. The response is parsed inside the posted
        // Runnable, so selectlist is only changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String request = HttpUtil.requestGetBySyn(map, url, InvoiceapplyActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(request);
                                String status = jsonObject.getString("status");
                                // "1" is success, and pageInfo.list holds this page's orders.
                                if (status.equals("1")) {
                                    JSONArray jsonlist = jsonObject.optJSONObject("pageInfo").optJSONArray("list");
                                    for (int i = 0; i < jsonlist.length(); i++) {
                                        Map<String, Object> map1 = new HashMap<String, Object>();
                                        JSONObject jsObject = jsonlist.getJSONObject(i);
                                        //订单号
                                        map1.put("orderNo", jsObject.optString("orderNo"));
                                        //创建时间
                                        map1.put("createTime", jsObject.optString("createTime"));
                                        if (jsObject.optString("status") != null) {
                                            map1.put("status", jsObject.optString("status"));
                                        }
                                        if (jsObject.optString("invoiceType") != null) {
                                            map1.put("invoiceType", jsObject.optString("invoiceType"));
                                        }
                                        // Only the first product of the order's own list is kept.
                                        // An order with three products shows the first product's
                                        // image, name and quantity.
                                        JSONObject jso = jsObject.optJSONArray("list").optJSONObject(0);
                                        //商品图片
                                        map1.put("productImage", jso.optString("productImage"));
                                        //商品名称
                                        map1.put("productName", jso.optString("productName"));
                                        //商品数量
                                        map1.put("quantity", jso.optString("quantity"));
                                        // Rows are always appended here. Callers that need a fresh
                                        // list assign a new selectlist before fetching.
                                        selectlist.add(map1);
                                    }
                                    // The grid is rebuilt and the loading dialog closed only after
                                    // a successful status. On an error or a login redirect, the
                                    // grid and empty-state text keep their previous state.
                                    initData();
                                    DialogUtil.disimissDialog();
                                } else if (status.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    //没有登录，跳转到登录页面
                                    intent = new Intent(InvoiceapplyActivity.this, LoginActivity.class);
                                    // The login code from StatusCode is compared in its string
                                    // form because status is read as text.
                                    startActivity(intent);
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(InvoiceapplyActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(InvoiceapplyActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(InvoiceapplyActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
    //可以请求接口
    public void BillingList(String url, HashMap map) {

        // Same flow as getlistNot but for the issued-invoice endpoint. Each row also stores
        // receiptType.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String request = HttpUtil.requestGetBySyn(map, url, InvoiceapplyActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(request);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    JSONArray jsonlist = jsonObject.optJSONObject("pageInfo").optJSONArray("list");
                                    for (int i = 0; i < jsonlist.length(); i++) {
                                        Map<String, Object> map1 = new HashMap<String, Object>();
                                        JSONObject jsObject = jsonlist.getJSONObject(i);
                                        //订单号
                                        map1.put("orderNo", jsObject.optString("orderNo"));
                                        //创建时间
                                        map1.put("createTime", jsObject.optString("createTime"));
                                        if (jsObject.optString("invoiceType") != null) {
                                            map1.put("invoiceType", jsObject.optString("invoiceType"));
                                        }
                                        if (jsObject.optString("receiptType") != null) {
                                            map1.put("receiptType", jsObject.optString("receiptType"));
                                        }
                                        if (jsObject.optString("status") != null) {
                                            map1.put("status", jsObject.optString("status"));
                                        }

                                        JSONObject jso = jsObject.optJSONArray("list").optJSONObject(0);
                                        //商品图片
                                        map1.put("productImage", jso.optString("productImage"));
                                        //商品名称
                                        map1.put("productName", jso.optString("productName"));
                                        //商品数量
                                        map1.put("quantity", jso.optString("quantity"));
                                        selectlist.add(map1);
                                    }
                                    // As in getlistNot, a new adapter is built and the loading
                                    // dialog closed only on success.
                                    initData();
                                    DialogUtil.disimissDialog();
                                } else if (status.equals(String.valueOf(StatusCode.NO_LOGIN.getCode()))) {
                                    //没有登录，跳转到登录页面
                                    intent = new Intent(InvoiceapplyActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(InvoiceapplyActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(InvoiceapplyActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(InvoiceapplyActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    //开票
    private void tradePay(String orderNo) {
        // Asks the server for an Alipay order string for this order and hands it to payV2. The
        // POST blocks, so it runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    // With a null orderNo the body carries no orderNo, but the request is still
                    // sent.
                    if (orderNo != null) {
                        Log.e("orderNo", "支付宝订单号" + orderNo);
                        hashMap.put("orderNo", orderNo);
                    }
                    String appresult = HttpUtil.postJSON(hashMap, InterfaceData.INVOOICEPAY.getUrl(), InvoiceapplyActivity.this);
                    Log.e("appresult》》》》", appresult);
                    JSONObject jsonat = new JSONObject(appresult);
                    // The msg field of the server reply carries the order string given to Alipay;
                    // no other field of the reply is read.
                    String msg = jsonat.optString("msg");
                    payV2(msg);
                } catch (Exception e) {
                    // Any failure in the request, the log call or the JSON parse is caught here
                    // and shown as a generic error, posted to the main looper.
                    e.printStackTrace();
                    //Toast只能在主线程显示
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InvoiceapplyActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on its own thread. Its result
     * map is sent to handler tagged with SDK_PAY_FLAG.
     */
    public void payV2(final String appresult) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // A null order string starts no payment and sends no message, so handler never
                // runs for it.
                if (appresult != null) {
                    PayTask alipay = new PayTask(InvoiceapplyActivity.this);
                    Map<String, String> result = alipay.payV2(appresult, true);
                    //调用支付接口，获取支付结果
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The Handler is built while the activity is being constructed, so it uses that thread's
     * looper. handleMessage therefore runs where startActivity and finish may be called.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult((Map<String, String>) map);
                    Set<String> keys = ((Map<String, String>) map).keySet();
                    // Every key and value of the raw SDK result is printed to standard output
                    // before it is checked.
                    for (String key : keys) {
                        String value = ((Map<String, String>) map).get(key).toString();
                        System.out.println("key:" + key + " vlaue:" + value);
                    }
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" is acted on. Any other status leaves the user on
                    // this screen with no message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            // result is JSON whose alipay_trade_app_pay_response object supplies
                            // the order number and total amount passed to PaySuccessActivity.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject alipay_trade_app_pay_response = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                            Log.e("支付宝返回数据", "aac" + alipay_trade_app_pay_response.toString());
                            Intent intent = new Intent(InvoiceapplyActivity.this, PaySuccessActivity.class);
                            intent.putExtra("orderNo", alipay_trade_app_pay_response.optString("out_trade_no"));
                            intent.putExtra("price", alipay_trade_app_pay_response.optString("total_amount"));
                            intent.putExtra("choice", 3);
                            startActivity(intent);
                            // Closing this list means that going back from the success screen does
                            // not return to it.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }

            }
        }
    };
    /**
     * The back key closes the screen and returns true so default handling does not also run; every
     * other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
