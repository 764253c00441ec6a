/*
 * Shows a user's after-sale orders in a grid split into two tabs, "recording" (status 1) and
 * "processing" (status 2), each loaded page by page from its own list endpoint. getParameter runs
 * each request on a worker thread, then on the main thread appends the parsed rows to
 * listAfterSaleOrder and calls initData to rebind the adapter and listeners. Tab switches and
 * pull-down refresh swap in a new list and reset pageNum to 1; pull-up increments pageNum; both
 * paths go through request, which picks the URL from status. Tapping an item button calls
 * Aftersalesdetails, which asks the server for that order's after-sale state and opens the
 * matching follow-up screen.
 */
package net.velvolio.dg_mall.activity.afterSale;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSaleSortActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.AfterSaleOrderAdapter;
import net.velvolio.dg_mall.bean.AfterSaleOrder;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.PullToRefreshView;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the grid adapter's Callback, so row buttons report to buttonClick, and as the pull
 * view's header and footer listener.
 */
public class AfterSaleOrderActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AfterSaleOrderAdapter.Callback {

    private ImageView more;
    private ImageView refresh;
    private PullToRefreshView mPullToRefreshView;//下拉刷新
    private GridView gridView;
    private TextView noData;
    private TextView title;
    private RadioGroup radioGroup;//顶部导航栏
    /**
     * A new pop-up is built on every tap of the more icon, and this field holds the latest one.
     */
    private PopupWindow popupWindow;

    private RadioButton recording;
    private RadioButton processing;
    private AfterSaleOrderAdapter mAdapter;//绑定适配器
    /**
     * Lists are compared by identity, not by content. Tab switches and pull-down replace this list
     * instead of clearing it, and getParameter drops any reply whose captured list is no longer
     * this one.
     */
    private List<AfterSaleOrder> listAfterSaleOrder = new ArrayList<>();
    /**
     * Request parameters for the list endpoints, reassigned before each fetch. The first load of
     * each tab sends it empty, so no pageNum key is sent.
     */
    private HashMap<String, String> map;
    /**
     * Page counter. It starts at 1, is reset on a tab switch or pull-down, and is incremented by
     * pull-up.
     */
    private Integer pageNum = 1; //pageNum
    /**
     * Tab selector read by request: 1 picks the recording endpoint and 2 picks the processing
     * endpoint. Any other value makes request send nothing.
     */
    private Integer status = 1; //status
    private Intent intent;
    private RelativeLayout moreStatistics;
    /**
     * Raw body of the last successful list reply, written only in getParameter.
     */
    private String result;
    /**
     * Overwritten for every parsed row, so after a page loads this holds the last row's values.
     */
    Long orderNo;//订单编号
    Integer productskuId;//skuid

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_order);
        //显示等待框
        DialogUtil.showDialog(this, R.string.playing_load);
        // initView only looks up views. The pull view, radio group and adapter are wired in
        // initData, which runs only after a successful reply.
        initView();//初始化控件
        map = new HashMap<>();
        // The first load matches the defaults status = 1 and pageNum = 1, but sends an empty map
        // rather than an explicit page number.
        getParameter(InterfaceData.AFTER_SALE_LIST_RECORDING.getUrl(), map);


    }

    /**
     * Binds every view field. It must run before initData or any refresh callback, because those
     * use these fields without null checks.
     */
    private void initView() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        refresh = findViewById(R.id.ic_refresh);
        refresh.setOnClickListener(this);
        more = findViewById(R.id.ic_more);
        more.setOnClickListener(this);
        radioGroup = findViewById(R.id.btn_after_sale);
        recording = findViewById(R.id.btn_recording);
        processing = findViewById(R.id.btn_processing);
        title = findViewById(R.id.ic_title);
        gridView = findViewById(R.id.iv_gridView);
        noData = findViewById(R.id.iv_no_data);
        mPullToRefreshView = findViewById(R.id.iv_pull_refresh_view);
        moreStatistics = findViewById(R.id.iv_more_statistics);
    }

    /**
     * Runs after each successful page. It sets the title, toggles the empty-state label, stamps
     * the refresh time, re-registers the listeners and binds a fresh adapter over the current
     * list.
     */
    private void initData() {
        title.setText("售后主页");
        //刷新按钮显示
        refresh.setVisibility(View.VISIBLE);
        // The label is hidden as soon as any row exists. If the first page returns an empty array,
        // the list stays at size 0 and the label becomes visible.
        if (listAfterSaleOrder.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        // HH is the 24-hour field, so 15:04:05 on 03-07 shows as "03-07
        // 15:04:05".
        String sdf = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
        mPullToRefreshView.onHeaderRefreshComplete("更新于：" + sdf);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Replaced on every initData call, so only one listener is ever attached.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The page, parameters, list and adapter are reset before fetching, so the other
                // tab's rows vanish at once. An in-flight reply for the old tab then fails the
                // identity check in getParameter.
                map = new HashMap<>();
                pageNum = 1;
                listAfterSaleOrder = new ArrayList<>();
                mAdapter = new AfterSaleOrderAdapter(listAfterSaleOrder, AfterSaleOrderActivity.this, AfterSaleOrderActivity.this);
                gridView.setAdapter(mAdapter);
                switch (i) {
                    case R.id.btn_recording://记录中
                        DialogUtil.showDialog(AfterSaleOrderActivity.this, R.string.playing_load);//显示等待框

                        // Recording the tab lets later pull-down and pull-up calls to request hit
                        // this same endpoint.
                        status = 1;
                        recording.setTextColor(getResources().getColor(R.color.maxBluePrimary));
                        processing.setTextColor(getResources().getColor(R.color.black_48));
                        getParameter(InterfaceData.AFTER_SALE_LIST_RECORDING.getUrl(), map);

                        break;
                    case R.id.btn_processing://处理中
                        //显示等待框
                        DialogUtil.showDialog(AfterSaleOrderActivity.this, R.string.playing_load);
                        status = 2;
                        processing.setTextColor(getResources().getColor(R.color.maxBluePrimary));
                        recording.setTextColor(getResources().getColor(R.color.black_48));

                        // Uses the same empty map as the recording case, so the processing tab's
                        // first page is also requested without pageNum.
                        getParameter(InterfaceData.AFTER_SALE_LIST_RROCESSING.getUrl(), map);
                        break;
                }
            }
        });
        // A new adapter is bound after every successful page, wrapping the list object the rows
        // were just appended to.
        mAdapter = new AfterSaleOrderAdapter(listAfterSaleOrder, this, this);

        gridView.setAdapter(mAdapter);//将适配器绑定到控件

    }


    /**
     * Only what == 1 is acted on; other codes are ignored. position indexes listAfterSaleOrder, so
     * it must refer to a row in the list currently bound to the grid.
     */
    @Override
    public void buttonClick(View view, int position, int what) {
        if (what == 1) {
            Log.e("第几个订单号","cc"+listAfterSaleOrder.get(position).getOrderNo().toString());
            Log.e("状态aa0", "ccc"+ listAfterSaleOrder.get(position).getStatus().toString());
            // The "请稍后..." dialog stays up while Aftersalesdetails runs and is dismissed when
            // its reply is handled.
            DialogUtil.showDialog(AfterSaleOrderActivity.this,"请稍后...");
            // The order number and SKU id are passed as strings because they go straight into the
            // request map and the next screen's extras.
            Aftersalesdetails(view,listAfterSaleOrder.get(position).getOrderNo().toString(),listAfterSaleOrder.get(position).getProductSkuId().toString());
        }
    }

    /**
     * 判断售后状态
     */

    private void Aftersalesdetails( View view,final String orderNo,  final String productskuId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This local map hides the field map, so this lookup leaves the list paging
                    // parameters untouched.
                    HashMap<String, String> map = new HashMap<>();

                    map.put("orderNo", orderNo);
                    map.put("productskuId", productskuId);
                    // The call is synchronous, which is why it runs off the main thread. A null
                    // result is treated as a failed request below.
                    final String result = HttpUtil.requestGetBySyn(map
                            , InterfaceData.AFTER_SALE_AFTER.getUrl(), AfterSaleOrderActivity.this);
                    // Toasts, dialogs and startActivity run on the main looper, so the reply is
                    // handled in a posted runnable.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("跳转数据result》》》",""+result);
                            // The dialog is dismissed before any check, so it closes for null,
                            // error and success replies alike.
                            DialogUtil.disimissDialog();
                            if (result != null) {
                                try {
                                    JSONObject data = new JSONObject(result);
                                    // This local status hides the tab field status, so the
                                    // selected tab is unchanged by this lookup.
                                    Integer status = data.getInt("status");
                                    // msg is read before any branch is chosen. A reply without
                                    // "msg" throws here and reaches the catch below, even when
                                    // status is 1.
                                    String message = data.getString("msg");
                                        // The sort screen gets the order keys plus the whole raw
                                        // reply in "result".
                                        if (status.equals(1)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSaleSortActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            startActivity(intent);
                                        } else if (status.equals(2)) {
                                            // Every pending-review branch sends the same three
                                            // extras plus the matched code. For example, status 12
                                            // opens the screen with "status" = 12. Codes 8, 9, 18
                                            // and 19 are not listed and fall through to the
                                            // message toast.
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("status", 2);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            startActivity(intent);//跳转到待审核页面
                                        } else if (status.equals(3)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("status", 3);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            startActivity(intent);//跳转到待审核页面
                                        } else if (status.equals(4)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("status", 4);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            startActivity(intent);//跳转到待审核页面
                                        } else if (status.equals(5)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 5);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(6)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 6);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(7)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 7);
                                            startActivity(intent);//跳转到待审核页面

                                        } else if (status.equals(10)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 10);
                                            startActivity(intent);//跳转到待审核页面

                                        } else if (status.equals(11)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 11);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(12)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 12);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(13)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 13);
                                            startActivity(intent);//跳转到待审核页面

                                        } else if (status.equals(14)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 14);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(15)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 15);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(16)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 16);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(17)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 17);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(20)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 20);
                                            startActivity(intent);//跳转到待审核页面
                                        } else if (status.equals(21)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("status", 21);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            startActivity(intent);//跳转到待审核页面
                                        } else if (status.equals(22)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 22);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(23)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 23);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(24)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 24);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(25)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 25);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(26)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 26);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(27)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 27);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(28)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 28);
                                            startActivity(intent);//跳转到待审核页面

                                        }else if (status.equals(29)) {
                                            intent = new Intent(AfterSaleOrderActivity.this, AfterSalePendingReviewActivity.class);
                                            intent.putExtra("orderNo", orderNo);
                                            intent.putExtra("productskuId", productskuId);
                                            intent.putExtra("result", result);
                                            intent.putExtra("status", 29);
                                            startActivity(intent);//跳转到待审核页面

                                        }
                                      else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                            Toast.makeText(AfterSaleOrderActivity.this, message, Toast.LENGTH_SHORT).show();
                                            intent = new Intent(AfterSaleOrderActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            // Unlike the list request's NO_LOGIN path, this one
                                            // also closes the order list.
                                            AfterSaleOrderActivity.this.finish();// 结束当前Activity
                                        } else {
                                            // Any code not matched above shows the server's msg
                                            // text as a short toast.
                                            String msg = data.getString("msg");
                                            Toast.makeText(AfterSaleOrderActivity.this, msg, Toast.LENGTH_SHORT).show();

                                        }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(AfterSaleOrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A null result means the request failed, so a request-error toast
                                // is shown.
                                Toast.makeText(AfterSaleOrderActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    //点击触发事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.ic_more:
                ShowPopupWindow();
                break;
            case R.id.ic_refresh:
                // Refreshing starts a new instance and finishes this one, so the list reloads from
                // scratch through onCreate on the recording tab.
                intent = new Intent(AfterSaleOrderActivity.this, AfterSaleOrderActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    //从网络中获取售后列表
    public void getParameter(final String url, final HashMap map) {
        // Captures which list this request belongs to. If the user switches from recording to
        // processing before the recording reply arrives, listAfterSaleOrder has been replaced, so
        // the old reply is discarded instead of mixing rows.
        final List<AfterSaleOrder> target = listAfterSaleOrder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A synchronous call on the worker thread. A null return is handled as a request
                // error.
                final String data = HttpUtil.requestGetBySyn(map, url, AfterSaleOrderActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale reply returns before dismissing the dialog, leaving dismissal to
                        // the newer request's reply.
                        if (target != listAfterSaleOrder) {
                            return;
                        }
                        DialogUtil.disimissDialog();
                        if (data != null) {
                            try {
                                JSONObject object = new JSONObject(data);
                                Integer status = object.getInt("status");

                                if (status.equals(StatusCode.SUCCESS.getCode())) {
                                    // Kept only for successful replies; error and NO_LOGIN replies
                                    // do not overwrite it.
                                    result = data;
                                    // From here, data refers to the pageInfo object, not the raw
                                    // reply string it hides.
                                    JSONObject data = object.getJSONObject("pageInfo");
                                    JSONArray jsonArray = data.getJSONArray("list");
                                    // Rows are appended, so page 2's rows follow page 1's. If a
                                    // row lacks a key, getLong, getInt or getString throws;
                                    // earlier rows stay in the list but initData is skipped.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String refundNumber = jsonObject.getString("refundNumber");//退货单号
                                        orderNo = jsonObject.getLong("orderNo");//订单编号
                                        productskuId = jsonObject.getInt("productskuId");//skuID
                                        String image = jsonObject.getString("productImage");
                                        String title = jsonObject.getString("productName");
                                        Integer quantity = jsonObject.getInt("quantity");
                                        String configuration = jsonObject.getString("productSubtitle");
                                        Integer refund = jsonObject.getInt("refund");
                                        Integer orderStatus = jsonObject.getInt("status");

                                        //封装数据到对象
                                        AfterSaleOrder afterSaleOrder = new AfterSaleOrder();
                                        afterSaleOrder.setOrderNo(orderNo);//订单编号
                                        afterSaleOrder.setProductSkuId(productskuId);//skuID
                                        afterSaleOrder.setRefundNumber(refundNumber);//退货单号
                                        afterSaleOrder.setImage(image);
                                        afterSaleOrder.setTitle(title);
                                        afterSaleOrder.setQuantity(quantity);
                                        afterSaleOrder.setConfiguration(configuration);
                                        afterSaleOrder.setRefund(refund);
                                        afterSaleOrder.setStatus(orderStatus);
                                        listAfterSaleOrder.add(afterSaleOrder);
                                    }
                                    // Called even when the page is empty, so the empty-state label
                                    // and refresh time are updated either way.
                                    initData();
                                } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                    intent = new Intent(AfterSaleOrderActivity.this, LoginActivity.class);
                                    //在intent中添加对应的值
                                    intent.putExtra("Code", "4");
                                    startActivity(intent);
                                } else {
                                    // Any other status shows the server's msg. A reply without
                                    // "msg" throws and is caught below.
                                    String msg = object.getString("msg");
                                    Toast.makeText(AfterSaleOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(AfterSaleOrderActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null reply means the request failed, and nothing is added to the
                            // list.
                            Toast.makeText(AfterSaleOrderActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }).start();
    }

    /*
    监听返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and simply closes the activity; other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键返回上一页面
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 下拉刷新数据，把数据加载到绑定的适配器中
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新数据结束调用，最后一个参数为更新时间
                String sdf = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
                mPullToRefreshView.onHeaderRefreshComplete("更新于：" + sdf);
                listAfterSaleOrder = new ArrayList<>();
                mAdapter = new AfterSaleOrderAdapter(listAfterSaleOrder, AfterSaleOrderActivity.this, AfterSaleOrderActivity.this);
                gridView.setAdapter(mAdapter);
                pageNum = 1;
                // The pageNum field is reset before the call, so a later pull-up continues from
                // page 2.
                request(pageNum);
            }
        }, 1000);
    }

    /**
     * 上拉加载更多数据，把数据加载到绑定的适配器中
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载结束调用
                mPullToRefreshView.onFooterRefreshComplete();
                pageNum++;
                request(pageNum);
            }
        }, 1000);
    }

    //请求服务器
    private void request(Integer pageNum) {
        map = new HashMap<>();
        if (status.equals(1)) {//记录中
            map.put("pageNum", pageNum.toString());
            getParameter(InterfaceData.AFTER_SALE_LIST_RECORDING.getUrl(), map);
        } else if (status.equals(2)) {//处理中

            map.put("pageNum", pageNum.toString());
            getParameter(InterfaceData.AFTER_SALE_LIST_RROCESSING.getUrl(), map);
        }
    }

    //右上角弹出框
    private void ShowPopupWindow() {
        //自定义布局显示内容
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupWindowView = layoutInflater.inflate(R.layout.product_details_more, null, false);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //区分版本
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0, Gravity.LEFT);
        }

        //消息按钮监听事件
        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message entry only shows a toast.
                Toast.makeText(popupWindowView.getContext(), "消息", Toast.LENGTH_SHORT).show();
            }
        });
        //首页按钮监听事件
        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home opens MainActivity and closes this list, so Back will not return to it.
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //搜索按钮监听事件
        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens SearchActivity on top, keeping this list in the back stack.
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        //浏览足迹按钮监听事件
        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The footprint entry only shows a toast.
                Toast.makeText(popupWindowView.getContext(), "浏览足迹", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
