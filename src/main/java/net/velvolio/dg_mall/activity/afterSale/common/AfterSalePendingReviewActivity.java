/*
 * Shows one after-sale case for an order item (refund only, return and refund, exchange or repair)
 * and offers the action that fits its current state. onCreate reads status, orderNo, productskuId
 * and a JSON string result from the launching Intent. initView binds the widgets, getdata fills
 * the header and product rows and sets succeed, payment and refund, and agree then switches on
 * status, and for some statuses on succeed, to set texts, visibilities, heights and click
 * handlers. Revoking, confirming an in-store exchange, reapplying and paying a difference through
 * Alipay run HTTP on worker threads and hand results back to the main looper. Several success
 * paths reload by starting this activity again with fresh status and result and finishing the
 * current one.
 */
package net.velvolio.dg_mall.activity.afterSale.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.exchange.ExchangeActivity;
import net.velvolio.dg_mall.activity.afterSale.onlyRefund.OnlyRefundActivity;
import net.velvolio.dg_mall.activity.afterSale.refunds.RefundsActivity;
import net.velvolio.dg_mall.activity.afterSale.service.ServiceActivity;
import net.velvolio.dg_mall.activity.lease.PaySuccessActivity;
import net.velvolio.dg_mall.activity.lease.product.ProductDetailsActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.activity.logistics.TraceActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.PayResult;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后待审核：
 * 包括  -》只退款、退货退款、退换货、
 * 维修、
 */
public class AfterSalePendingReviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Buttons whose visibility and listeners agree sets per state: btn_fill_in opens the logistics
     * form, btn_revocation asks before revoking, btn_change reapplies, btn_goods confirms an
     * in-store exchange and difference starts an Alipay payment. A View holds one OnClickListener,
     * so a listener set in agree replaces the one initView attached to btn_fill_in or btn_goods.
     */
    private Button btn_fill_in, btn_revocation, btn_change, btn_goods, difference;

    /**
     * iv_photo receives the product image through Glide in getdata; more is the anchor that
     * ShowPopupWindow drops its menu from.
     */
    private ImageView iv_photo, more;

    /**
     * Most of these are written by agree. text6, text7 and text8 get the return address name,
     * phone and address only in status 5. tv_reason is filled by getdata, and several closing
     * states copy its text into tv_after_statu, so getdata must run before agree.
     */
    private TextView tv_shop_name, tv_shop_config, tv_shop_num, tv_reason_key, tv_id, tv_time, tv_reason, tv_refund_amount_val, tv_refund_status_val, tv_refund_account_val, tv_after_result, tv_after_time, tv_after_statu,
            tv_after_statu2, tv_statu_key, tv_close_tips, tv_statu_key2, text6, text7, text8, tv_tips1, tv_tips2,

    logistic; //物流信息

    /**
     * Tapping this row opens TraceActivity, but its listener is attached only when a logistics
     * query answered "ok"; otherwise the row does nothing.
     */
    private LinearLayout tv_physical; //物流信息第一行
    /**
     * Shows the time of the first logistics entry, or the current local time when the query
     * returned anything other than "ok".
     */
    private TextView tv_ftime; //物流时间信息


    /**
     * Scratch map that is replaced with a new HashMap for every parsed entry, both in the
     * logistics loops and in consultlist; the fresh instance keeps list entries from sharing one
     * map.
     */
    private HashMap<String, Object> stringHashMap;

    /**
     * Each element holds "time" and "context" for one logistics step, in response order. It is
     * passed whole to TraceActivity with putSerializable, which works because ArrayList and
     * HashMap are Serializable. Nothing in this class clears it.
     */
    private ArrayList<Map<String, Object>> logisticslist = new ArrayList<>();//物流信息


    //客服
    private ConstraintLayout guest_chat, address, success, btn_content, logistics, content, call_phone;

    /**
     * line_after_statu_details is shown in closed and rejected states; line_after_statu_details2
     * carries the amount due in statuses 11 and 24; line_logistics holds the logistics block;
     * tapping line_goods opens product details.
     */
    private LinearLayout line_after_statu_details, line_after_statu_details2, line_logistics, line_goods;//售后明细详情内容, 凭证可见属性


    //协商历史Activity
    private Intent intent, Intent1;

    //PopupWindow
    private PopupWindow popupWindow;
    /**
     * Negotiation history rows built by consultlist. onClick replaces it with an empty list before
     * each parse, so repeated taps do not pile up duplicates.
     */
    private ArrayList<Map<String, Object>> selectlist = new ArrayList<>();

    /**
     * refund is the after-sale type code read by getdata; onceAgainInitiate maps "1" to "4" to the
     * refund-only, return, exchange and repair forms. way is read from afterSaleVo, where a JSON
     * null arrives as the string "null" and is treated as "1", the in-store branch.
     */
    private String refund, way;

    /**
     * view is given a pixel height per screen width: 280 or 380 when logistics are shown, 80 or
     * 180 in closed and rejected states.
     */
    private View view, view1;//订单物流信息

    /**
     * Taps on negotiation_history and on btn_fill_in (when it still has the activity listener) are
     * ignored if they come within this many milliseconds of lastClickTime.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;   //快速点击间隔

    /**
     * Shared by both debounced actions, so a tap on one also blocks the other for the next 1000
     * ms.
     */
    private long lastClickTime = 0;
    private TextView negotiation_history;

    /**
     * Copy of status handed to agree by initData.
     */
    private int flag;//接参

    //status:售后状态；result：数据；orderNo：订单；productskuId：商品id
    private String result, productskuId, orderNo, payment = null, afternumber, after_time;
    /**
     * status comes from the Intent and picks agree's case; a missing extra gives 0, the error
     * case. succeed is afterSaleVo.status, set only in getdata, and stays null if that read fails;
     * statuses 3, 7, 17 and 28 branch on it.
     */
    private Integer status, succeed;
    /**
     * Refund amount parsed from afterSaleVo.payment in statuses 3 and 7; it is reset to zero
     * first, so a missing or unparsable value shows as "￥0".
     */
    private BigDecimal refundmoney;
    /**
     * Set from orderItemASVo.orderNo in getdata.
     */
    private Long order = 0L;


    /**
     * The Handler is created while the activity is constructed, on the main thread, so
     * handleMessage runs there; payV2 posts the Alipay result to it from its worker thread.
     */
    @SuppressLint("HandlerLeak")

    public Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            // Only SDK_PAY_FLAG is handled; any other what value is ignored.
            switch (msg.what) {

                case SDK_PAY_FLAG: {  //支付商品参数 订单

                    @SuppressWarnings("unchecked")

                    Map<String, String> map = (Map<String, String>)  msg.obj;

                    // PayResult wraps the map the Alipay SDK returned; the loop below only logs
                    // each pair.
                    PayResult payResult = new PayResult(map);

                    for (String key : map.keySet()) {

                        String value = map.get(key).toString();

                        System.out.println("key:" + key + " vlaue:" + value);

                    }

                    // resultInfo is a JSON string whose alipay_trade_app_pay_response object
                    // carries the trade number and amount used below.
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    // TextUtils.equals tolerates null. Any status other than "9000", such as a
                    // cancel, leaves the screen unchanged and shows no message.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {

                        try {

                            // If resultInfo is not valid JSON the JSONException is caught below
                            // and no page opens.
                            JSONObject AppResult = new JSONObject(resultInfo);

                            JSONObject jsonObject1 = AppResult.optJSONObject("alipay_trade_app_pay_response");

                            Log.e("支付宝返回数据", "aac" + jsonObject1.toString());

                            // The success page gets out_trade_no, total_amount and productskuId
                            // from the response; optString gives "" for an absent key. Finishing
                            // here keeps back navigation from returning to the unpaid state.
                            Intent intent = new Intent(AfterSalePendingReviewActivity.this, PaySuccessActivity.class);//跳转到支付成功订单
                            // 把订单号传入到支付成功页面
                            intent.putExtra("orderNo", jsonObject1.optString("out_trade_no"));
                            intent.putExtra("price", jsonObject1.optString("total_amount"));
                            intent.putExtra("productskuId", jsonObject1.optString("productskuId"));
                            intent.putExtra("choice", 2);
                            startActivity(intent);

                            finish();

                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }

                }

            }

        }

    };


    /**
     * Order matters: the status bar is made translucent, the layout is set, and the extras are
     * read. Then initView binds widgets, getdata reads succeed, payment, refund and tv_reason from
     * result, and only then does initData run agree, which depends on all of them. Last, the
     * shared DialogUtil loading dialog is closed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置全屏
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_pending_review);

        Intent intent = getIntent();
        // Without a status extra this is 0, and agree shows the system-error texts.
        status = intent.getIntExtra("status", 0); //售后信息
        // A missing string extra leaves the field null, and concatenations in agree then print
        // "null", for example in the order number messages.
        if (intent.getStringExtra("orderNo") != null) {
            orderNo = intent.getStringExtra("orderNo"); //订单号
        }
        if (intent.getStringExtra("productskuId") != null) {
            productskuId = intent.getStringExtra("productskuId"); //商品id
        }
        if (intent.getStringExtra("result") != null) {
            result = intent.getStringExtra("result"); //返回数据信息
        }

        Log.e("status 售后状态", status + "");
        Log.e("orderNo 订单编号", orderNo + "");
        Log.e("productskuId 商品ID", productskuId + "");
        Log.e("result 携带数据", result + "");

        initView();            //实例化控件
        getdata();            //返回页面时的数据
        initData();            //操作逻辑
        DialogUtil.disimissDialog();//关闭加载
    }


    /**
     * Copies status into flag and renders that state through agree; it must run after getdata.
     */
    private void initData() {
        flag = status;
        agree(flag);
    }

    //售后状态
    public void agree(int flag) {

        // The status groups are 2 to 7 for refunds, 10 to 17 for exchanges and 20 to 29 for
        // repairs, plus 0 and default for errors. time is the current moment in the device's
        // locale format. Several cases show it where no server time is used, and the logistics
        // blocks fall back to it when the query is not "ok".
        Date date = new Date();
        String time = date.toLocaleString();

//屏幕
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel width picks the raw pixel height for view: up to 768 px gets the smaller value, so
        // a 720 px screen gives 280 and a 1080 px screen 380 in logistics states, or 80 and 180 in
        // closed states.
        int screenWidth = dm.widthPixels;        // 获取屏幕宽度
        int screenHeight = dm.heightPixels;        // 获取屏幕高度

        // A case sets only some widgets, and anything it leaves alone keeps its layout default.
        // Where a case branches on succeed, a succeed value that matches no branch leaves the
        // detail texts at their defaults.
        switch (flag) {
            // Status 0, the default when the Intent had no status, hides every action button and
            // shows the error text.
            case 0://系统异常
                tv_after_result.setText("系统发生异常");
                tv_after_time.setText("请您重新打开页面");
                tv_after_statu.setText("系统发生异常，请您重新打开页面");
                btn_fill_in.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                tv_after_statu.setVisibility(View.VISIBLE);
                btn_goods.setVisibility(View.GONE);
                break;
            // Refund request waiting for the merchant. Revocation first shows showAlert, and only
            // its confirm button calls getannul.
            case 2://只退款{售后系统}
                tv_after_result.setText("等待商家同意");
                tv_after_time.setText("您已成功发起退款申请，请耐心等待商家处理。");
                tv_after_statu.setText("你已成功发起售后单号为 '" + orderNo + "' 的退款申请，请耐心等待商家处理");
                btn_change.setVisibility(View.GONE);
                btn_fill_in.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.VISIBLE);
                btn_revocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlert(AfterSalePendingReviewActivity.this, "您仅能主动撤销一次，撤销后将不能再主动撤销，且超出保障期后无法再次发起售后");
                    }
                });
                break;
            // Refund handled by the system; succeed chooses closed (0), refunded (1) or merchant
            // agreed (3). If afterSaleVo or its payment or createTime key is missing, the catch
            // leaves refundmoney at zero and after_time at its earlier value.
            case 3://只退款{售后系统}
                refundmoney = new BigDecimal(0);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    refundmoney = new BigDecimal(jsonObject.getString("payment"));
                    after_time = (jsonObject.getString("createTime"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refund was revoked, so btn_change is offered and calls onceAgainInitiate,
                // which opens a fresh application form.
                if (succeed.equals(0)) {//succeed 退款状态
                    tv_after_result.setText("退款关闭");
                    tv_after_statu.setText("因您撤销退款申请，退款已关闭，交易将正常进行。请关注交易超时");
                    tv_after_time.setText("您的退款已关闭");
                    btn_fill_in.setVisibility(View.GONE);
                    tv_reason_key.setText("退款原因：");
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_after_time.setVisibility(View.VISIBLE);
                    address.setVisibility(View.VISIBLE);
                    address.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onceAgainInitiate();
                        }
                    });
                } else if (succeed.equals(1)) {//退款成功
                    // All texts of this branch are set inside the try, so a missing statusVo or
                    // time key skips them all and the layout defaults stay.
                    try {
                        jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("statusVo");
                        after_time = (jsonObject.getString("time"));
                        tv_after_result.setText("退款成功");
                        tv_after_time.setVisibility(View.VISIBLE);
                        tv_after_time.setText(after_time.toString());
                        // BigDecimal keeps the scale it was given, so a payment of "99.50" shows
                        // as "￥99.50".
                        tv_refund_amount_val.setText("￥" + refundmoney);
                        tv_refund_status_val.setText("成功");
                        // payment holds afterSaleVo.platform from getdata, or "" when that key is
                        // absent.
                        tv_refund_account_val.setText(payment);
                        tv_statu_key.setVisibility(View.GONE);
                        tv_after_statu.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        btn_goods.setVisibility(View.GONE);
                        btn_content.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (succeed.equals(3)) {//商家已同意
                    // If statusVo.time cannot be read, after_time keeps the createTime read above.
                    try {
                        jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("statusVo");
                        after_time = (jsonObject.getString("time"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_after_time.setText(after_time);
                    tv_after_time.setVisibility(View.VISIBLE);
                    tv_after_result.setText("商家已同意退款申请");
                    tv_after_statu.setText("商家已经同意了您订单号为 '" + orderNo + "' 的退款申请");

                    address.setVisibility(View.VISIBLE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_change.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.VISIBLE);
                    address.setVisibility(View.GONE);
                    btn_content.setVisibility(View.GONE);
                }
                break;
            // Refund waiting for the merchant. This case does not read after_time, so it shows
            // whatever earlier code left there, null at first, which TextView shows as empty.
            case 4://只退款{待商家处理}
                tv_after_result.setText("等待商家处理");
                tv_after_time.setText(after_time);
                tv_after_statu.setText("你已成功发起售后单号为 '" + orderNo + "' 的退款申请，请耐心等待商家处理");
                address.setVisibility(View.VISIBLE);
                tv_tips1.setText(".如果商家拒绝，或在超时结束前未处理，请重新申请");
                tv_tips2.setText(".如果商家同意，请按照已给出的退货地址寄回给商家");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.VISIBLE);
                btn_goods.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_fill_in.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.VISIBLE);
                btn_revocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlert(AfterSalePendingReviewActivity.this, "您仅能主动撤销一次，撤销后将不能再主动撤销，且超出保障期后无法再次发起售后");
                    }
                });
                tv_reason_key.setText("退款原因：");
                break;
            // The merchant accepted the return. The return address comes from logisticsVo, and the
            // detail line is province followed directly by address with no separator. A missing
            // logisticsVo key aborts the try before createTime is read.
            case 5://退货退款{待商家处理}
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("logisticsVo");
                    text6.setText(jsonObject.getString("name"));//姓名
                    text7.setText(jsonObject.getString("cellPhone"));//电话
                    text8.setText(jsonObject.getString("province") + jsonObject.getString("address"));//详细地址

                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    after_time = jsonObject.getString("createTime");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                tv_after_result.setText("商家已同意退货申请");
                tv_after_statu.setText("商家已经同意了您订单号为"+orderNo+"的退货申请，请尽快把商品寄回给商家");
                tv_after_time.setText(after_time);
                address.setVisibility(View.VISIBLE);//退货地址
                tv_tips1.setText("未与商家协商一致，请勿使用到付和平邮，以免商家拒签货物");
                tv_tips2.setText("请填写真实退货物流信息，逾期未填写，退换货申请将关闭");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.VISIBLE);
                btn_revocation.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_fill_in.setVisibility(View.VISIBLE);
                // Each tap parses result again. orderNo becomes a Long extra and productskuId an
                // int extra; a non-numeric value throws, is caught, and nothing opens. The way
                // extra sent is always 2, whatever afterSaleVo.way contains.
                btn_fill_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject = jsonObject.getJSONObject("afterSaleVo");
                            way = jsonObject.getString("way");
                            Intent1 = new Intent(AfterSalePendingReviewActivity.this, FillInLogisticsActivity.class);
                            Intent1.putExtra("orderNo", Long.valueOf(orderNo));
                            Intent1.putExtra("productskuId", Integer.parseInt(productskuId));
                            Intent1.putExtra("way", 2);//退换货
                            startActivity(Intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                tv_reason_key.setText("退货原因：");
                break;
            // The buyer has shipped the return and the merchant has not yet refunded; the
            // logistics block is shown with its taller height.
            case 6: {//退货退款{填写退货物流}
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    after_time = jsonObject.getString("createTime");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_after_result.setText("请等待商家收货并退款");
                tv_after_statu.setText("如果商家收到货并验货无误，将操作退款给您");
                tv_after_time.setText(after_time);
                address.setVisibility(View.GONE);
                tv_tips1.setText(".如果商家拒绝退款，需要您修改退货申请");
                tv_tips2.setText(".如果商家超时未处理，将自动退款给您");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.VISIBLE);
                btn_revocation.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                btn_fill_in.setVisibility(View.GONE);
                tv_reason_key.setText("退货退款原因：");
                view.setVisibility(View.VISIBLE);
                line_logistics.setVisibility(View.VISIBLE);
                btn_content.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (screenWidth <= 768) {
                    params.height = 280;
                }
                if (screenWidth > 768) {
                    params.height = 380;
                }

                view.setLayoutParams(params);

                // afterSaleLogisticsVo.information is itself a JSON string, so it is parsed a
                // second time. With message "ok" the first data entry fills the summary row and
                // every entry is appended to logisticslist. For example, two entries (t1, c1) and
                // (t2, c2) show c1 at t1 and give TraceActivity two rows. An empty data array
                // makes getJSONObject(0) throw, so no row and no listener are set.
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleLogisticsVo");
                    String data = jsonObject.getString("information");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String iData = jsonObject1.getString("message");
                    if (iData.equals("ok")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                        //物流信息第一行
                        logistic.setText(jsonObject2.getString("context"));
                        tv_ftime.setText(jsonObject2.getString("time"));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                            stringHashMap = new HashMap<>();

                            stringHashMap.put("time", jsonObject3.getString("time"));
                            stringHashMap.put("context", jsonObject3.getString("context"));
                            logisticslist.add(stringHashMap);
                        }

//查看物流信息
                        tv_physical.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent1 = new Intent(AfterSalePendingReviewActivity.this, TraceActivity.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("logisticslist", logisticslist);
                                Intent1.putExtras(bundle2);
                                startActivity(Intent1);
                            }
                        });

                    } else {
                        // A query that is not "ok" shows a placeholder with the current time, and
                        // tv_physical gets no listener.
                        logistic.setText("查询无结果，请隔段时间再查");
                        tv_ftime.setText(time);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Return and refund after handling; succeed 0 is revoked, 1 refunded, 5 rejected and 8
            // returned. If afterSaleVo cannot be read, refundmoney stays zero.
            case 7://退货退款{退款关闭，退款成功}
                refundmoney = new BigDecimal(0);

                try {
                    JSONObject jsonObject2 = new JSONObject(result);
                    jsonObject2 = jsonObject2.getJSONObject("afterSaleVo");
                    refundmoney = new BigDecimal(jsonObject2.getString("payment"));
                    after_time = jsonObject2.getString("createTime");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
// succeed 申请退款状况：0 退款关闭；1 退款成功
                if (succeed.equals(0)) {
                    tv_after_result.setText("退款关闭");
                    tv_after_statu.setText("因您撤销退款申请，退款已关闭，交易将正常进行。请关注交易超时");
                    tv_after_time.setText("您的退款已关闭");
                    btn_fill_in.setVisibility(View.GONE);
                    line_logistics.setVisibility(View.GONE);
                    tv_reason_key.setText("退款原因：");
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_after_time.setVisibility(View.VISIBLE);
                    address.setVisibility(View.VISIBLE);
                    btn_goods.setVisibility(View.GONE);
                    address.setVisibility(View.GONE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onceAgainInitiate();
                        }
                    });
                } else if (succeed.equals(1)) {
                    tv_after_result.setText("退款成功");
                    // On success the time line shows a sentence containing the order number rather
                    // than a timestamp.
                    tv_after_time.setText("您订单号为" + orderNo + "的商品退款成功");
                    tv_refund_amount_val.setText("￥" + refundmoney);
                    tv_refund_status_val.setText("成功");
                    tv_refund_account_val.setText(payment);
                    btn_goods.setVisibility(View.GONE);
                    tv_statu_key.setVisibility(View.GONE);
                    tv_after_statu.setVisibility(View.GONE);
                    line_logistics.setVisibility(View.GONE);
                    success.setVisibility(View.VISIBLE);
                    btn_content.setVisibility(View.GONE);
                } else if (succeed.equals(5)) {//退货退款审核不通过
                    // Rejection shows the buyer's own reason again: tv_after_statu copies
                    // tv_reason, which getdata filled, in gray.
                    tv_after_result.setText("退货退款审核不通过");
                    tv_after_time.setText(after_time);
                    tv_close_tips.setText("因您退货退款申请被拒绝，如问题仍未解决，售后保障期内，您可以联系客服了解详情");
                    tv_statu_key.setText("退货退款描述");
                    tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                    tv_after_statu.setText(tv_reason.getText().toString());
                    tv_reason_key.setText("退款原因：");
                    tv_after_time.setVisibility(View.VISIBLE);
                    btn_revocation.setVisibility(View.GONE);
                    line_logistics.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.VISIBLE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onceAgainInitiate();
                        }
                    });

                    // Without logistics the spacer gets the short heights, 80 px up to 768 px wide
                    // and 180 px above.
                    ViewGroup.LayoutParams params1 = view.getLayoutParams();
                    if (screenWidth <= 768) {
                        params1.height = 80;
                    }
                    if (screenWidth > 768) {
                        params1.height = 180;
                    }
                    view.setLayoutParams(params1);
                    view.setVisibility(View.VISIBLE);
                } else if (succeed.equals(8)) {
                    // The merchant received the returned goods; the current local time is shown
                    // and every action button is hidden.
                    tv_after_result.setText("商家已同意退货，退货成功");
                    tv_after_time.setText(time);
                    tv_statu_key.setText("当前状态");
                    tv_after_statu.setText("商家已确认收货，如有什么问题我们客服及时与您联系");
                    tv_after_time.setVisibility(View.VISIBLE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_change.setVisibility(View.GONE);
                    line_logistics.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_content.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.GONE);
                    btn_change.setVisibility(View.GONE);
                }
                break;
            // Exchange request waiting for the merchant; revocation goes through the same confirm
            // dialog and getannul.
            case 10://换货{待商家处理}
                tv_after_result.setText("等待商家处理");
                tv_after_time.setText("请您耐心等待");
                tv_after_statu.setText("你已成功发起售后单号为 '" + orderNo + "' 的换货申请，请耐心等待商家处理");
                btn_goods.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_fill_in.setVisibility(View.GONE);
                address.setVisibility(View.VISIBLE);
                tv_tips1.setText(".如果商家同意，请按照已给出的退货地址退货给商家。");
                tv_tips2.setText(".如果商家拒绝，或在超时结束前未处理，您可以再次发起申请");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.VISIBLE);
                btn_revocation.setVisibility(View.VISIBLE);
                btn_revocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlert(AfterSalePendingReviewActivity.this, "您仅能主动撤销一次，撤销后将不能再主动撤销，且超出保障期后无法再次发起售后");
                    }
                });
                tv_reason_key.setText("换货原因：");
                break;
            // The exchange needs the buyer to pay a difference. afterSaleAmountVo gives deposit,
            // rent and total through getInt. For example 200, 50 and 250 show as 押金：200, 租金：50 and
            // 总金额：250, separated by tabs. refundNumber is kept in afternumber for the payment.
            case 11://换货{待买家补差价}
                try {
                    JSONObject jsonObject3 = new JSONObject(result);
                    JSONObject jsonObject4 = jsonObject3.getJSONObject("afterSaleVo");
                    JSONObject jsonObject5 = jsonObject3.getJSONObject("afterSaleAmountVo");
                    //退款日期
                    after_time = jsonObject4.getString("createTime");
                    //退款单号
                    afternumber = jsonObject4.getString("refundNumber");
                    tv_after_result.setText("等待卖家付款");
                    tv_after_time.setText(after_time);
                    line_after_statu_details2.setVisibility(View.VISIBLE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_fill_in.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    difference.setVisibility(View.VISIBLE);
                    tv_after_statu.setText("如果商家拒绝，或在超时结束前未处理，需要您重新申请换货申请");
                    line_after_statu_details2.setVisibility(View.VISIBLE);
//差价
                    tv_after_statu2.setText("补设备差价：" + "押金：" + jsonObject5.getInt("totalDeposit") + "\t\t租金：" + jsonObject5.getInt("totalRent") + "\t\t总金额：" + jsonObject5.getInt("totalMoney"));
                    btn_change.setVisibility(View.GONE);
                    tv_statu_key2.setText("换货说明");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set outside the try, so revocation stays available even when the amount data
                // failed to parse.
                btn_revocation.setVisibility(View.VISIBLE);
                btn_revocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlert(AfterSalePendingReviewActivity.this, "您仅能主动撤销一次，撤销后将不能再主动撤销，且超出保障期后无法再次发起售后");
                    }
                });
                // The payment uses afternumber as it is at tap time; if parsing failed it is null,
                // and tradePay then posts an empty map.
                difference.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tradePay(afternumber);
                    }
                });
                break;
            // The buyer may exchange either in store or by shipping. btn_goods asks through
            // showAlertway, whose confirm calls affirmway; btn_fill_in opens the logistics form
            // with the same extras as status 5.
            case 12://换货{买家上门换货}
                tv_after_result.setText("等待买家上门换货");
                tv_after_statu.setVisibility(View.VISIBLE);
                tv_after_time.setText(time);
                tv_after_statu.setText("为确保您的财产安全，请买家到我司的门店进行换货");
                address.setVisibility(View.VISIBLE);
                tv_tips1.setText(".请填写真实退货物流信息，逾期未填写，退换货申请将关闭");
                tv_tips2.setText(".如果商家拒绝，或在超时结束前未处理，需要您重新申请换货");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.VISIBLE);
                btn_change.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.GONE);
                btn_revocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlert(AfterSalePendingReviewActivity.this, "您仅能主动撤销一次，撤销后将不能再主动撤销，且超出保障期后无法再次发起售后");
                    }
                });
                btn_goods.setVisibility(View.VISIBLE);
                btn_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlertway(AfterSalePendingReviewActivity.this, "是否确认上门换货?", null);
                    }
                });

                btn_fill_in.setVisibility(View.VISIBLE);
                btn_fill_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject = jsonObject.getJSONObject("afterSaleVo");
                            way = jsonObject.getString("way");
                            Intent1 = new Intent(AfterSalePendingReviewActivity.this, FillInLogisticsActivity.class);
                            Intent1.putExtra("orderNo", Long.valueOf(orderNo));
                            Intent1.putExtra("productskuId", Integer.parseInt(productskuId));
                            Intent1.putExtra("way", 2);//退换货
                            startActivity(Intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                break;
            // Exchange waiting for merchant confirmation. way starts as "1" so the in-store branch
            // is the fallback. getString throws when the way key is absent, which skips the whole
            // block, and a JSON null arrives as the string "null", which is mapped to "1".
            case 13://换货{等待商家售后确认}
                way = "1";
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    way = jsonObject.getString("way");
                    after_time = jsonObject.getString("createTime");
                    if (jsonObject.getString("way").equals("null")) {
                        way = "1";
                    } else {
                        way = (jsonObject.getString("way"));
                    }
                    if (way.equals("1")) {//买家上门换货
                        tv_after_result.setText("买家上门换货");
                        tv_after_statu.setText("买家已上门换货，商家检查好同意换货！\n商家正在处理中...");
                        line_logistics.setVisibility(View.GONE);
                        tv_after_time.setText(after_time);
                        tv_after_statu.setVisibility(View.VISIBLE);
                        btn_content.setVisibility(View.GONE);
                        btn_goods.setVisibility(View.GONE);
                        tv_after_time.setVisibility(View.VISIBLE);
                        tv_reason_key.setText("换货原因：");

                    } else {//物流寄回换货
                        // Any way other than "1" is treated as shipping by logistics, which shows
                        // the tall logistics block filled by the nested parse below.
                        tv_after_result.setText("等待商家售后确认");
                        tv_after_time.setText(after_time);
                        line_logistics.setVisibility(View.VISIBLE);
                        tv_after_statu.setText("单号已上传，商家收到货检查好立即为您发货，请耐心等待！");
                        tv_after_statu.setVisibility(View.VISIBLE);
                        btn_content.setVisibility(View.GONE);
                        btn_goods.setVisibility(View.GONE);
                        tv_after_time.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        tv_reason_key.setText("换货原因：");
                        btn_content.setVisibility(View.GONE);

                        ViewGroup.LayoutParams params1 = view.getLayoutParams();
                        if (screenWidth <= 768) {
                            params1.height = 280;
                        }
                        if (screenWidth > 768) {
                            params1.height = 380;
                        }

                        view.setLayoutParams(params1);

                        try {
                            jsonObject = new JSONObject(result);
                            jsonObject = jsonObject.getJSONObject("afterSaleLogisticsVo");
                            String data = jsonObject.getString("information");
                            JSONObject jsonObject1 = new JSONObject(data);
                            String iData = jsonObject1.getString("message");
                            if (iData.equals("ok")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                                //物流信息第一行
                                logistic.setText(jsonObject2.getString("context"));
                                tv_ftime.setText(jsonObject2.getString("time"));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                    stringHashMap = new HashMap<>();

                                    stringHashMap.put("time", jsonObject3.getString("time"));
                                    stringHashMap.put("context", jsonObject3.getString("context"));
                                    logisticslist.add(stringHashMap);
                                }

//查看物流信息
                                tv_physical.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent1 = new Intent(AfterSalePendingReviewActivity.this, TraceActivity.class);
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putSerializable("logisticslist", logisticslist);
                                        Intent1.putExtras(bundle2);
                                        startActivity(Intent1);
                                    }
                                });

                            } else {
                                logistic.setText("查询无结果，请隔段时间再查");
                                tv_ftime.setText(time);

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // The merchant confirmed receipt of the exchanged item; only createTime is read, and
            // all action buttons stay hidden.
            case 14://换货{商家已确认收货}
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    after_time = jsonObject.getString("createTime");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_after_result.setText("商家已确认收货");
                tv_after_statu.setText("商家已确认收货，准备为您发货，如有什么问题我们客服及时与您联系，请耐心等待！");
                tv_after_time.setText(after_time);
                tv_after_statu.setVisibility(View.VISIBLE);
                btn_content.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                tv_after_time.setVisibility(View.VISIBLE);
                break;
            // The merchant shipped the replacement. Both way branches set the same time. The
            // logistics parse shares the try with the afterSaleVo read, so a failure there also
            // skips the logistics rows.
            case 15: {//换货{商家已发货}
                way = "1";
                try {
                    jsonObject = new JSONObject(result);
                    //售后信息
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    after_time = jsonObject.getString("createTime");
                    if (jsonObject.getString("way").equals("null")) {
                        way = "1";
                    } else {
                        way = (jsonObject.getString("way"));
                    }
                    if (way.equals("1")) {
                        tv_after_time.setText(after_time);
                    } else {
                        tv_after_time.setText(after_time);
                    }

                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleLogisticsVo");
                    String data = jsonObject.getString("information");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String iData = jsonObject1.getString("message");
                    if (iData.equals("ok")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                        //物流信息第一行
                        logistic.setText(jsonObject2.getString("context"));
                        tv_ftime.setText(jsonObject2.getString("time"));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                            stringHashMap = new HashMap<>();

                            stringHashMap.put("time", jsonObject3.getString("time"));
                            stringHashMap.put("context", jsonObject3.getString("context"));
                            logisticslist.add(stringHashMap);
                        }

//查看物流信息
                        tv_physical.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent1 = new Intent(AfterSalePendingReviewActivity.this, TraceActivity.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("logisticslist", logisticslist);
                                Intent1.putExtras(bundle2);
                                startActivity(Intent1);
                            }
                        });

                    } else {
                        logistic.setText("查询无结果，请隔段时间再查");
                        tv_ftime.setText(time);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These view settings run after the try, so the logistics block and its height
                // appear even when parsing failed.
                view.setVisibility(View.VISIBLE);
                line_logistics.setVisibility(View.VISIBLE);
                btn_content.setVisibility(View.GONE);

                ViewGroup.LayoutParams params2 = view.getLayoutParams();
                if (screenWidth <= 768) {
                    params2.height = 280;
                }
                if (screenWidth > 768) {
                    params2.height = 380;
                }

                view.setLayoutParams(params2);
                tv_after_result.setText("商家已发货，请查收");
                btn_content.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                line_logistics.setVisibility(View.VISIBLE);
                tv_reason_key.setText("换货原因：");
                tv_after_statu.setText("商家已发货，您的宝贝已在路上，请注意查收！");
                tv_after_statu.setVisibility(View.VISIBLE);
                btn_goods.setVisibility(View.GONE);
                break;
            }
            // Exchange completed. The in-store branch hides logistics; any other way shows the
            // tall logistics block and parses logistics like status 13.
            case 16://买家已签收{换货成功}
                way = "1";
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    way = jsonObject.getString("way");
                    after_time = jsonObject.getString("createTime");
                    if (jsonObject.getString("way").equals("null")) {
                        way = "1";
                    } else {
                        way = (jsonObject.getString("way"));
                    }
                    if (way.equals("1")) {
                        tv_after_statu.setText("买家选择上门换货，换货成功");
                        tv_after_time.setText("买家上门换货，交易完成！");
                        tv_after_time.setText(after_time);
                        line_logistics.setVisibility(View.GONE);
                        tv_after_result.setText("换货成功");
                        tv_after_statu.setVisibility(View.VISIBLE);
                        btn_content.setVisibility(View.GONE);
                        btn_goods.setVisibility(View.GONE);
                        tv_after_time.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        btn_content.setVisibility(View.GONE);
                        tv_reason_key.setText("换货原因：");
                    } else {
                        tv_after_statu.setText("买家已签收，交易完成！");
                        tv_after_time.setText(after_time);
                        line_logistics.setVisibility(View.VISIBLE);
                        tv_after_result.setText("换货成功");
                        tv_after_statu.setVisibility(View.VISIBLE);
                        btn_content.setVisibility(View.GONE);
                        btn_goods.setVisibility(View.GONE);
                        tv_after_time.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        tv_reason_key.setText("换货原因：");
                        btn_content.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params1 = view.getLayoutParams();
                        if (screenWidth <= 768) {
                            params1.height = 280;
                        }
                        if (screenWidth > 768) {
                            params1.height = 380;
                        }

                        view.setLayoutParams(params1);

                        try {
                            jsonObject = new JSONObject(result);
                            jsonObject = jsonObject.getJSONObject("afterSaleLogisticsVo");
                            String data = jsonObject.getString("information");
                            JSONObject jsonObject1 = new JSONObject(data);
                            String iData = jsonObject1.getString("message");
                            if (iData.equals("ok")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                                //物流信息第一行
                                logistic.setText(jsonObject2.getString("context"));
                                tv_ftime.setText(jsonObject2.getString("time"));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                    stringHashMap = new HashMap<>();

                                    stringHashMap.put("time", jsonObject3.getString("time"));
                                    stringHashMap.put("context", jsonObject3.getString("context"));
                                    logisticslist.add(stringHashMap);
                                }

//查看物流信息
                                tv_physical.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent1 = new Intent(AfterSalePendingReviewActivity.this, TraceActivity.class);
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putSerializable("logisticslist", logisticslist);
                                        Intent1.putExtras(bundle2);
                                        startActivity(Intent1);
                                    }
                                });

                            } else {
                                logistic.setText("查询无结果，请隔段时间再查");
                                tv_ftime.setText(time);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ev) {
                    ev.printStackTrace();
                }


                break;
            // Exchange closed. The time comes from statusVo.time, and succeed chooses revoked (0),
            // rejected (5) or closed by the system (10).
            case 17://换货关闭（交易正常进行）{售后系统}
                try {
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("statusVo");
                    after_time = jsonObject.getString("time");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (succeed.equals(0)) {
                    tv_after_result.setText("换货已关闭");
                    tv_after_time.setText(after_time);
                    tv_close_tips.setText("因您主动撤销，换货申请关闭，如问题仍未解决，售后保障期内，您可以重新发起售后申请");
                    tv_statu_key.setText("换货描述");
                    tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                    tv_after_statu.setText(tv_reason.getText().toString());
                    tv_reason_key.setText("换货原因：");
                    tv_after_time.setVisibility(View.VISIBLE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_change.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    line_logistics.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.VISIBLE);
                    line_logistics.setVisibility(View.GONE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reapplying goes ahead only when refund is "3", the exchange type in
                            // onceAgainInitiate's mapping; any other value makes the tap do
                            // nothing.
                            if (refund.equals("3")) {
                                onceAgainInitiate();
                            }
                        }
                    });
                    ViewGroup.LayoutParams params1 = view.getLayoutParams();
                    if (screenWidth <= 768) {
                        params1.height = 80;
                    }
                    if (screenWidth > 768) {
                        params1.height = 180;
                    }
                    view.setLayoutParams(params1);
                    view.setVisibility(View.VISIBLE);
                } else if (succeed.equals(5)) {
                    tv_after_result.setText("审核不通过");
                    tv_after_time.setText(after_time);
                    tv_close_tips.setText("因您换货申请被拒吗，如问题仍未解决，售后保障期内，您可以联系客服了解详情");
                    tv_statu_key.setText("换货描述");
                    tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                    tv_after_statu.setText(tv_reason.getText().toString());
                    tv_reason_key.setText("换货原因：");

                    tv_after_time.setVisibility(View.VISIBLE);
                    btn_revocation.setVisibility(View.GONE);
                    line_logistics.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.VISIBLE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (refund.equals("3")) {
                                onceAgainInitiate();
                            }
                        }
                    });

                    ViewGroup.LayoutParams params1 = view.getLayoutParams();
                    if (screenWidth <= 768) {
                        params1.height = 80;
                    }
                    if (screenWidth > 768) {
                        params1.height = 180;
                    }
                    view.setLayoutParams(params1);
                    view.setVisibility(View.VISIBLE);
                } else if (succeed.equals(10)) {
                    // Closed by the system. The current local time is shown and no reapply button
                    // is offered.
                    tv_after_result.setText("系统已关闭");
                    tv_after_time.setText(time);
                    tv_close_tips.setText("系统已关闭，交易将正常进行，如有需要可在售后申请页面重新申请。");
                    tv_statu_key.setText("换货描述");
                    tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                    tv_after_statu.setText(tv_reason.getText().toString());
                    tv_reason_key.setText("换货原因：");
                    tv_after_time.setVisibility(View.VISIBLE);
                    line_logistics.setVisibility(View.GONE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_change.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params1 = view.getLayoutParams();
                    if (screenWidth <= 768) {
                        params1.height = 80;
                    }
                    if (screenWidth > 768) {
                        params1.height = 180;
                    }
                    view.setLayoutParams(params1);
                    view.setVisibility(View.VISIBLE);
                }
                break;
            // Repair request waiting for the merchant; revocation follows the same
            // confirm-then-getannul path as the other pending states.
            case 20://商家待服务确认
                tv_after_result.setText("等待商家处理");
                tv_after_statu.setText("你已成功发起对售后订单号为" + orderNo + "的维修申请，请耐心等待商家处理");
                tv_tips1.setText("如果商家拒绝，或在超时结束前未处理，您可以再次发起申请.");
                tv_tips2.setText("如果商家同意，请按照已给出的退货地址退货给商家。");
                tv_after_time.setText("请您耐心等待");
                btn_fill_in.setVisibility(View.GONE);
                tv_reason_key.setText("维修原因：");
                btn_change.setVisibility(View.GONE);
                line_after_statu_details.setVisibility(View.VISIBLE);
                tv_after_time.setVisibility(View.VISIBLE);
                address.setVisibility(View.VISIBLE);
                address.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.VISIBLE);
                btn_revocation.setVisibility(View.VISIBLE);
                btn_revocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlert(AfterSalePendingReviewActivity.this, "您仅能主动撤销一次，撤销后将不能再主动撤销，且超出保障期后无法再次发起售后");
                    }
                });
                break;
            // Repair waiting for the buyer to ship or bring the device. Both btn_goods, which
            // shows a toast and then the confirm dialog leading to affirmway, and btn_fill_in are
            // offered.
            case 21://待买家发货{维修系统}
                tv_after_result.setText("等待买家发货");
                tv_after_statu.setVisibility(View.VISIBLE);
                tv_after_time.setText("为确保您的财产安全，请买家到我司的门店进行换货");
                address.setVisibility(View.VISIBLE);
                tv_statu_key.setText("维修描述");
                tv_reason_key.setText("维修原因：");

                tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                tv_after_statu.setText(tv_reason.getText().toString());
                tv_tips1.setText(".请填写真实退货物流信息，逾期未填写，维修申请将关闭");
                tv_tips2.setText(".如果商家拒绝，或在超时结束前未处理，需要您重新申维修申请");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.VISIBLE);
                btn_change.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.VISIBLE);
                btn_revocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlert(AfterSalePendingReviewActivity.this, "您仅能主动撤销一次，撤销后将不能再主动撤销，且超出保障期后无法再次发起售后");
                    }
                });

                btn_goods.setVisibility(View.VISIBLE);
                btn_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(AfterSalePendingReviewActivity.this, "确认上门换货", Toast.LENGTH_SHORT).show();
                        showAlertway(AfterSalePendingReviewActivity.this, "是否确认上门换货?", null);
                    }
                });
                btn_fill_in.setVisibility(View.VISIBLE);
                btn_fill_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject = jsonObject.getJSONObject("afterSaleVo");
                            way = jsonObject.getString("way");
                            Intent1 = new Intent(AfterSalePendingReviewActivity.this, FillInLogisticsActivity.class);
                            Intent1.putExtra("orderNo", Long.valueOf(orderNo));
                            Intent1.putExtra("productskuId", Integer.parseInt(productskuId));
                            Intent1.putExtra("way", 2);//退换货
                            startActivity(Intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            // Buyer-shipment repair state. way "1", or a JSON null, means in store and hides
            // logistics; any other value shows the tall block, and its logistics parse shares one
            // try with the afterSaleVo read.
            case 22://买家发货状态
                way = "1";
                try {
                    jsonObject = new JSONObject(result);
                    //售后信息
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    after_time = jsonObject.getString("createTime");
//维修方式
                    if (jsonObject.getString("way").equals("null")) {
                        way = "1";
                    } else {
                        way = (jsonObject.getString("way"));
                    }
                    if (way.equals("1")) {
                        tv_after_result.setText("买家上门维修");
                        tv_after_time.setText(after_time);
                        btn_content.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        line_logistics.setVisibility(View.GONE);
                        tv_after_statu.setText("等待买家上门维修");
                        tv_after_statu.setText("如果商家拒绝，或在超时结束前未处理，需要您重新申请维修申请");
                        btn_goods.setVisibility(View.GONE);
                    } else {
                        tv_after_result.setText("买家发货");
                        tv_after_time.setText(after_time);
                        view.setVisibility(View.VISIBLE);
                        line_logistics.setVisibility(View.VISIBLE);
                        btn_content.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params1 = view.getLayoutParams();
                        if (screenWidth <= 768) {
                            params1.height = 280;
                        }
                        if (screenWidth > 768) {
                            params1.height = 380;
                        }

                        view.setLayoutParams(params1);
                        btn_content.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        line_logistics.setVisibility(View.VISIBLE);
                        tv_after_statu.setText("如果商家拒绝，或在超时结束前未处理，需要您重新申请维修申请");
                        tv_reason_key.setText("维修原因：");
                        btn_goods.setVisibility(View.GONE);

                        jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("afterSaleLogisticsVo");
                        String data = jsonObject.getString("information");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String iData = jsonObject1.getString("message");
                        if (iData.equals("ok")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                            //物流信息第一行
                            logistic.setText(jsonObject2.getString("context"));
                            tv_ftime.setText(jsonObject2.getString("time"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                stringHashMap = new HashMap<>();

                                stringHashMap.put("time", jsonObject3.getString("time"));
                                stringHashMap.put("context", jsonObject3.getString("context"));
                                logisticslist.add(stringHashMap);
                            }

//查看物流信息
                            tv_physical.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent1 = new Intent(AfterSalePendingReviewActivity.this, TraceActivity.class);
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putSerializable("logisticslist", logisticslist);
                                    Intent1.putExtras(bundle2);
                                    startActivity(Intent1);
                                }
                            });

                        } else {
                            logistic.setText("查询无结果，请隔段时间再查");
                            tv_ftime.setText(time);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The merchant received the device for repair. tv_tips2 is made INVISIBLE rather than
            // GONE, so it still takes up its space.
            case 23://维修状态{商家已收货}
                tv_after_result.setText("商家已确认收货");
                tv_after_time.setText("请您耐心等待");
                tv_after_statu.setText("商家已签收，等待商品检测维修，请耐心等待！");
                address.setVisibility(View.GONE);
                tv_tips1.setText("订单处理中，我们将会在收到机子后的2-3工作日为您处理~~");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips2.setVisibility(View.INVISIBLE);
                btn_revocation.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_fill_in.setVisibility(View.GONE);
                tv_reason_key.setText("退货原因：");
                tv_after_statu.setVisibility(View.VISIBLE);
                btn_content.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                break;
            // Repair quote awaiting payment. totalMoney is read with getString, so the amount
            // shows exactly as the server sent it. refundNumber is kept in afternumber for
            // tradePay.
            case 24://维修状态{待买家付款}
                try {
                    JSONObject jsonObject3 = new JSONObject(result);
                    JSONObject jsonObject4 = jsonObject3.getJSONObject("afterSaleVo");
                    JSONObject jsonObject5 = jsonObject3.getJSONObject("afterSaleAmountVo");
                    //退款日期
                    after_time = jsonObject4.getString("createTime");
                    //退款单号
                    afternumber = jsonObject4.getString("refundNumber");
                    tv_after_result.setText("等待买家付款");
                    tv_after_time.setText("商家已签收");
                    line_after_statu_details2.setVisibility(View.VISIBLE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_fill_in.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_revocation.setVisibility(View.GONE);
                    tv_after_statu.setText("经商家检测后，根据您设备的损坏程度进行报价，需要先付款才能为您维修");
                    line_after_statu_details2.setVisibility(View.VISIBLE);
//差价
                    tv_after_statu2.setText("支付维修金额：" + jsonObject5.getString("totalMoney"));
                    btn_change.setVisibility(View.GONE);
                    tv_statu_key2.setText("维修说明");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The pay button is shown and wired outside the try, so it appears even when the
                // quote failed to parse, and afternumber is then null.
                difference.setVisibility(View.VISIBLE);
                difference.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tradePay(afternumber);
                    }
                });
                break;
            // Repair paid and waiting for the merchant to ship; the texts are fixed and every
            // action button is hidden.
            case 25://维修状态{买家已付款}
                tv_after_result.setText("买家已付款");
                tv_after_time.setText("等待商家发货");
                tv_after_statu.setText("等待商家为您发货，如有疑问请联系客服人员");
                btn_fill_in.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.GONE);
                break;
            // The merchant shipped the repaired device. The layout mirrors status 15: the
            // logistics parse sits inside the try and the height settings follow it.
            case 26: { //商家已发货状态
                way = "1";
                try {
                    jsonObject = new JSONObject(result);
                    //售后信息
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    way = jsonObject.getString("way");
                    after_time = jsonObject.getString("createTime");
                    if (jsonObject.getString("way").equals("null")) {
                        way = "1";
                    } else {
                        way = (jsonObject.getString("way"));
                    }
                    if (way.equals("1")) {
                        tv_after_time.setText(after_time);
                    } else {
                        tv_after_time.setText(after_time);
                    }

//物流信息
                    jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("afterSaleLogisticsVo");
                    String data = jsonObject.getString("information");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String iData = jsonObject1.getString("message");
                    if (iData.equals("ok")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                        //物流信息第一行
                        logistic.setText(jsonObject2.getString("context"));
                        tv_ftime.setText(jsonObject2.getString("time"));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                            stringHashMap = new HashMap<>();

                            stringHashMap.put("time", jsonObject3.getString("time"));
                            stringHashMap.put("context", jsonObject3.getString("context"));
                            logisticslist.add(stringHashMap);
                        }

//查看物流信息
                        tv_physical.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent1 = new Intent(AfterSalePendingReviewActivity.this, TraceActivity.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("logisticslist", logisticslist);
                                Intent1.putExtras(bundle2);
                                startActivity(Intent1);
                            }
                        });

                    } else {
                        logistic.setText("查询无结果，请隔段时间再查");
                        tv_ftime.setText(time);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setVisibility(View.VISIBLE);
                line_logistics.setVisibility(View.VISIBLE);
                btn_content.setVisibility(View.GONE);
                ViewGroup.LayoutParams params1 = view.getLayoutParams();
                if (screenWidth <= 768) {
                    params1.height = 280;
                }
                if (screenWidth > 768) {
                    params1.height = 380;
                }

                view.setLayoutParams(params1);
                tv_after_result.setText("商家已发货");
                btn_content.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                line_logistics.setVisibility(View.VISIBLE);
                tv_reason_key.setText("维修原因：");
                tv_after_statu.setText("商家已发货，您的宝贝正在路上，请注意查收！");
                tv_after_statu.setVisibility(View.VISIBLE);
                btn_goods.setVisibility(View.GONE);
                break;
            }
            // Repair confirmed by the buyer. way is parsed, but both branches show createTime the
            // same way.
            case 27: //买家已确认 维修成功
                way = "1";
                try {
                    jsonObject = new JSONObject(result);
                    //售后信息
                    jsonObject = jsonObject.getJSONObject("afterSaleVo");
                    way = jsonObject.getString("way");
                    after_time = jsonObject.getString("createTime");
                    if (jsonObject.getString("way").equals("null")) {
                        way = "1";
                    } else {
                        way = (jsonObject.getString("way"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (way.equals("1")) {
                    tv_after_time.setText(after_time);
                } else {
                    tv_after_time.setText(after_time);
                }
                tv_after_result.setText("买家已确认，维修成功");
                tv_statu_key.setText("当前状态");
                tv_reason_key.setText("换货原因：");
                tv_after_statu.setText("买家已签收，交易完成");
                tv_after_statu.setVisibility(View.VISIBLE);

                btn_change.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.GONE);
                btn_fill_in.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                break;
            // Repair closed. succeed 0 is revoked and reads statusVo.time, 5 is rejected and reads
            // afterSaleVo.createTime, and 10 is closed by the system and uses the current local
            // time.
            case 28://维修状态{系统已关闭（撤销）}
                if (succeed.equals(0)) {
                    try {
                        jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("statusVo");
                        after_time = jsonObject.getString("time");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_after_result.setText("维修已关闭");
                    tv_after_time.setText(after_time);
                    tv_close_tips.setText("因您主动撤销，维修申请关闭，如问题仍未解决，售后保障期内，您可以重新发起申请");
                    tv_statu_key.setText("维修描述");
                    tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                    tv_after_statu.setText(tv_reason.getText().toString());
                    tv_reason_key.setText("维修原因：");
                    tv_after_time.setVisibility(View.VISIBLE);
                    btn_revocation.setVisibility(View.GONE);
                    line_logistics.setVisibility(View.GONE);
                    btn_change.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.VISIBLE);
                    btn_change.setVisibility(View.VISIBLE);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reapplying goes ahead only when refund is "4", which
                            // onceAgainInitiate maps to the repair form.
                            if (refund.equals("4")) {
                                onceAgainInitiate();
                            }
                        }
                    });

                    ViewGroup.LayoutParams params1 = view.getLayoutParams();
                    if (screenWidth <= 768) {
                        params1.height = 80;
                    }
                    if (screenWidth > 768) {
                        params1.height = 180;
                    }
                    view.setLayoutParams(params1);
                    view.setVisibility(View.VISIBLE);
                } else if (succeed.equals(5)) {
                    try {
                        jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("afterSaleVo");
                        after_time = jsonObject.getString("createTime");
                    } catch (Exception ev) {
                        ev.printStackTrace();
                    }
                    tv_after_result.setText("维修审核不通过");
                    tv_after_time.setText(after_time);
                    tv_close_tips.setText("因您维修申请被拒吗，如问题仍未解决，售后保障期内，您可以联系客服了解详情");
                    tv_statu_key.setText("维修描述");
                    tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                    tv_after_statu.setText(tv_reason.getText().toString());
                    tv_reason_key.setText("维修原因：");
                    line_logistics.setVisibility(View.GONE);
                    tv_after_time.setVisibility(View.VISIBLE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.VISIBLE);

                    btn_change.setVisibility(View.VISIBLE);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (refund.equals("4")) {
                                onceAgainInitiate();
                            }
                        }
                    });

                    ViewGroup.LayoutParams params2 = view.getLayoutParams();
                    if (screenWidth <= 768) {
                        params2.height = 80;
                    }
                    if (screenWidth > 768) {
                        params2.height = 180;
                    }
                    view.setLayoutParams(params2);
                    view.setVisibility(View.VISIBLE);
                } else if (succeed.equals(10)) {
                    tv_after_result.setText("系统已关闭");
                    tv_after_time.setText(time);
                    tv_close_tips.setText("系统已关闭，交易将正常进行，如有需要可在售后申请页面重新申请。");
                    tv_statu_key.setText("维修描述");
                    tv_after_statu.setTextColor(getResources().getColor(R.color.grayText));
                    tv_after_statu.setText(tv_reason.getText().toString());
                    tv_reason_key.setText("维修原因：");

                    tv_after_time.setVisibility(View.VISIBLE);
                    line_logistics.setVisibility(View.GONE);
                    btn_revocation.setVisibility(View.GONE);
                    btn_change.setVisibility(View.GONE);
                    btn_goods.setVisibility(View.GONE);
                    btn_fill_in.setVisibility(View.GONE);
                    line_after_statu_details.setVisibility(View.VISIBLE);
                    tv_close_tips.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params3 = view.getLayoutParams();
                    if (screenWidth <= 768) {
                        params3.height = 80;
                    }
                    if (screenWidth > 768) {
                        params3.height = 180;
                    }
                    view.setLayoutParams(params3);
                    view.setVisibility(View.VISIBLE);
                }
                break;
            // Repair that needs no payment and waits for the merchant to ship; only btn_content
            // and btn_goods are hidden.
            case 29:
                tv_after_result.setText("无需付款");
                tv_after_time.setText("请耐心等待！");
                tv_after_statu.setText("等待商家为您发货，如有疑问请联系客服人员");
                btn_content.setVisibility(View.GONE);
                tv_reason_key.setText("维修原因:");
                btn_goods.setVisibility(View.GONE);

                break;
            // Any status not listed above gets the same error texts as status 0, and logistics are
            // also hidden.
            default:
                tv_after_result.setText("系统发生异常");
                tv_after_time.setText("请您重新打开页面");
                tv_after_statu.setText("系统发生异常，请您重新打开页面");
                btn_fill_in.setVisibility(View.GONE);
                btn_revocation.setVisibility(View.GONE);
                btn_goods.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                tv_after_statu.setVisibility(View.VISIBLE);
                line_logistics.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * getdata fills the header and product rows from result and sets succeed, payment and refund
     * for agree. A missing header text, platform or refund reads as empty. Everything sits in one
     * try, so any other missing key stops the rest; a missing status leaves succeed, payment and
     * refund null.
     */
    public void getdata() {
        try {
            // A null or non-JSON result throws here and is caught by the outer catch, leaving
            // every header field unfilled.
            JSONObject jsonObject = new JSONObject(result);
            try {
                JSONObject jsonObject1 = jsonObject.getJSONObject("afterSaleVo"); //售后信息

                tv_id.setText(jsonObject1.optString("refundNumber"));
                tv_time.setText(jsonObject1.optString("createTime"));
                tv_reason.setText(jsonObject1.optString("reason"));
                Log.e("有点东西啊，", "兄弟" + jsonObject1.getInt("status"));
                succeed = jsonObject1.getInt("status");
                payment = jsonObject1.optString("platform");
                refund = jsonObject1.optString("refund");
                jsonObject1 = jsonObject.getJSONObject("orderItemASVo");

                // Glide loads the image URL asynchronously and binds the request to this
                // activity's lifecycle.
                Glide.with(this).load(jsonObject1.getString("productImage")).into(iv_photo);
                tv_shop_name.setText(jsonObject1.getString("productName"));
                tv_shop_config.setText(jsonObject1.getString("productSubtitle"));
                // The quantity is shown with an "X" prefix, so 2 reads "X2".
                tv_shop_num.setText("X" + jsonObject1.getString("quantity"));
                order = jsonObject1.getLong("orderNo");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception v) {
            v.printStackTrace();
        }
    }
    /**
     * Shortcut for the revoke confirmation with no dismiss listener.
     */
    private void showAlert(Context context, String msg) {
        showAlert(context, msg, null);
    }

    private void showAlert(Context context, String msg, DialogInterface.OnDismissListener
            listener) {
        // The confirm button calls getannul and cancel only logs. The button colors are set after
        // show() because getButton returns null until the dialog has been shown.
        AlertDialog builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(R.string.confirm, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                             getannul();
                            }
                        }).setNegativeButton(R.string.cancel, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("aaa","取消");
                            }
                        }).setOnDismissListener(listener)
                .show();

        builder.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#e60012"));

        builder.getButton(DialogInterface.BUTTON_NEGATIVE)

                .setTextColor(Color.parseColor("#c1c1c1"));

    }


    private void showAlertway(Context context, String msg, DialogInterface.OnDismissListener
            listener) {
        // Same dialog shape as showAlert, but confirming calls affirmway, the in-store exchange
        // request, instead of revoking.
        AlertDialog builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(R.string.confirm, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                affirmway();
                            }
                        }).setNegativeButton(R.string.cancel, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("aaa","取消");
                            }
                        }).setOnDismissListener(listener)
                .show();

        builder.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.RED);
        builder.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.BLACK);

    }

    //确认上门换货
    public void affirmway() {
        // Posts orderNo, productskuId and way "1" as JSON on a worker thread, because
        // HttpUtil.postJSON is called synchronously. The reply is handled on the main looper;
        // status 1 starts a second worker that fetches the current after-sale data and reloads
        // this screen. Exceptions thrown before the post are only logged, so the user sees
        // nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("orderNo",orderNo);
                    map.put("productskuId",productskuId);
                    map.put("way","1");
                    // result here shadows the activity's result field; the field keeps the data
                    // this screen was opened with.
                    final String result= HttpUtil.postJSON(map, InterfaceData.AFTER_ADD_LOGISTICS.getUrl(), AfterSalePendingReviewActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (result!=null){
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    Integer status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    // A status of 1 counts as accepted; any other status shows the
                                    // server's msg as a toast.
                                    if (status==1){

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The same map is reused for the follow-up query of
                                                // the case. A null reply from this request ends
                                                // silently.
                                                String rdresult = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(), AfterSalePendingReviewActivity.this);
                                                if (rdresult!=null){
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(rdresult);
                                                        Integer status = jsonObject.getInt("status");
                                                        // Reload pattern: start a new instance of this
                                                        // activity with the new status and JSON, then finish
                                                        // this one so back does not return to the old state.
                                                        Intent1 = new Intent(AfterSalePendingReviewActivity.this, AfterSalePendingReviewActivity.class);
                                                        Intent1.putExtra("status", status);
                                                        Intent1.putExtra("orderNo", orderNo);
                                                        Intent1.putExtra("productskuId", productskuId);
                                                        Intent1.putExtra("result",rdresult);
                                                        startActivity(Intent1);
                                                        finish();

                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(AfterSalePendingReviewActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    }
                                                }
                                            }
                                        }).start();
                                    }else {
                                        Toast.makeText(AfterSalePendingReviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    Toast.makeText(AfterSalePendingReviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(AfterSalePendingReviewActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(AfterSalePendingReviewActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }).start();

    }
//撤销
    public void getannul() {
        //返回新的状态信息
        new Thread(new Runnable() {
            // Runs after the revoke dialog is confirmed. It follows the same flow as affirmway but
            // sends a synchronous GET with orderNo and productskuId to the revoke endpoint, and on
            // status 1 reloads from the case query.
            @Override
            public void run() {
                try {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("orderNo",orderNo);
                    map.put("productskuId",productskuId);
                    final String result= HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_TIATE_ANNUL.getUrl(), AfterSalePendingReviewActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A null reply means the request failed and shows request_error; a
                            // reply that is not JSON, or that lacks status or msg, shows
                            // an_internal_exception.
                            if (result!=null){
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    Integer status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    if (status==1){

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String rdresult = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(), AfterSalePendingReviewActivity.this);
                                                if (rdresult!=null){
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(rdresult);
                                                        Integer status = jsonObject.getInt("status");
                                                        Intent1 = new Intent(AfterSalePendingReviewActivity.this, AfterSalePendingReviewActivity.class);
                                                        Intent1.putExtra("status", status);
                                                        Intent1.putExtra("orderNo", orderNo);
                                                        Intent1.putExtra("productskuId", productskuId);
                                                        Intent1.putExtra("result",rdresult);
                                                        startActivity(Intent1);
                                                        finish();

                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(AfterSalePendingReviewActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    }
                                                }
                                            }
                                        }).start();
                                    }else {
                                        Toast.makeText(AfterSalePendingReviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    Toast.makeText(AfterSalePendingReviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(AfterSalePendingReviewActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(AfterSalePendingReviewActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Fetches the current after-sale data and reloads the screen with it, without a preceding
     * action. A reply that cannot be parsed shows internet_request_error; a null reply shows
     * request_error.
     */
    public  void getafter(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                map.put("orderNo", orderNo);
                map.put("productskuId", productskuId);
                final String appresultmo = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(),AfterSalePendingReviewActivity.this);
                Log.e("我要穷了","兄die"+appresultmo);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (appresultmo != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(appresultmo);
                                Integer status = jsonObject.getInt("status");
                                Intent1 = new Intent(AfterSalePendingReviewActivity.this, AfterSalePendingReviewActivity.class);
                                Intent1.putExtra("status", status);
                                Intent1.putExtra("orderNo", orderNo);
                                Intent1.putExtra("productskuId", productskuId);
                                Intent1.putExtra("result",appresultmo);
                                startActivity(Intent1);
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(AfterSalePendingReviewActivity.this, R.string.internet_request_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AfterSalePendingReviewActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }).start();
    }

    /**
     * Asks the server to allow a new application and, if the reply has status 1, opens the form
     * for the after-sale type in refund. Each form gets orderNo, refund as an int, productskuId
     * and the original result.
     */
    public void onceAgainInitiate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("orderNo", orderNo);
                    map.put("productskuId", productskuId);

                    final String AgainInresult = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_TIATE_ONCEAGAIN.getUrl(), AfterSalePendingReviewActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (AgainInresult != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(AgainInresult);
                                    Integer status=jsonObject.getInt("status");
                                    String msg=jsonObject.getString("msg");
                                    if (status==1){
                                        // refund "1" opens OnlyRefundActivity, "2"
                                        // RefundsActivity, "3" ExchangeActivity and "4"
                                        // ServiceActivity. Any other value opens nothing and
                                        // leaves this screen as it is. A null refund throws inside
                                        // the try and shows the internal-exception toast.
                                        if (refund.equals("1")){
                                            Intent1=new Intent(AfterSalePendingReviewActivity.this,OnlyRefundActivity.class);
                                            Intent1.putExtra("orderNo",orderNo);
                                            Intent1.putExtra("refund",Integer.parseInt(refund));
                                            Intent1.putExtra("productskuId", productskuId);
                                            Intent1.putExtra("result",result);
                                            startActivity(Intent1);
                                            finish();

                                        }else if (refund.equals("2")){
                                            Intent1=new Intent(AfterSalePendingReviewActivity.this,RefundsActivity.class);
                                            Intent1.putExtra("orderNo",orderNo);
                                            Intent1.putExtra("refund",Integer.parseInt(refund));
                                            Intent1.putExtra("productskuId", productskuId);
                                            Intent1.putExtra("result",result);
                                            startActivity(Intent1);

                                            finish();

                                        }else if (refund.equals("3")){
                                            Intent1=new Intent(AfterSalePendingReviewActivity.this,ExchangeActivity.class);
                                            Intent1.putExtra("orderNo",orderNo);
                                            Intent1.putExtra("refund",Integer.parseInt(refund));
                                            Intent1.putExtra("productskuId", productskuId);
                                            Intent1.putExtra("result",result);
                                            startActivity(Intent1);
                                            finish();

                                        }else if (refund.equals("4")){
                                            Intent1=new Intent(AfterSalePendingReviewActivity.this,ServiceActivity.class);
                                            Intent1.putExtra("orderNo",orderNo);
                                            Intent1.putExtra("refund",Integer.parseInt(refund));
                                            Intent1.putExtra("productskuId", productskuId);
                                            Intent1.putExtra("result",result);
                                            startActivity(Intent1);
                                            finish();

                                        }
                                    }else {
                                        Toast.makeText(AfterSalePendingReviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(AfterSalePendingReviewActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();


                                }
                            } else {
                                Toast.makeText(AfterSalePendingReviewActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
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
     * Binds every widget the other methods use, so it must run before getdata and agree. The
     * activity itself listens to the back icon, guest chat, goods row, btn_goods, more,
     * btn_fill_in, negotiation history and call phone; difference gets its listener only from
     * agree.
     */
    private void initView() {



        guest_chat = (ConstraintLayout) findViewById(R.id.guest_chat);
        guest_chat.setOnClickListener(this);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        tv_ftime = findViewById(R.id.tv_ftime);
        tv_physical = findViewById(R.id.tv_physical);
        logistic = findViewById(R.id.logistic);
        findViewById(R.id.ic_back).setOnClickListener(this);

        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_config = (TextView) findViewById(R.id.tv_shop_config);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);

        tv_refund_amount_val = (TextView) findViewById(R.id.tv_refund_amount_val);
        tv_refund_status_val = (TextView) findViewById(R.id.tv_refund_status_val);
        tv_refund_account_val = (TextView) findViewById(R.id.tv_refund_account_val);
        line_logistics = (LinearLayout) findViewById(R.id.line_logistics);    //物流信息
        logistics = (ConstraintLayout) findViewById(R.id.logistics);    //物流信息
        content = (ConstraintLayout) findViewById(R.id.content);
        line_after_statu_details2 = (LinearLayout) findViewById(R.id.line_after_statu_details2);    //售后状态
        tv_after_statu2 = (TextView) findViewById(R.id.tv_after_statu2);
        line_goods = (LinearLayout) findViewById(R.id.line_goods);
        line_goods.setOnClickListener(this);
        tv_statu_key2 = (TextView) findViewById(R.id.tv_statu_key2);
        difference = (Button) findViewById(R.id.difference);


        btn_goods = (Button) findViewById(R.id.btn_goods);
        btn_goods.setOnClickListener(this);


        text8 = (TextView) findViewById(R.id.text8);
        more = findViewById(R.id.ic_more);
        more.setOnClickListener(this);

        tv_after_result = (TextView) findViewById(R.id.tv_after_result);
        tv_after_statu = (TextView) findViewById(R.id.tv_after_statu);
        address = (ConstraintLayout) findViewById(R.id.address);
        tv_tips1 = (TextView) findViewById(R.id.tv_tips1);
        tv_tips2 = (TextView) findViewById(R.id.tv_tips2);

        //维修：{撤销，填写物流}，退换货：{撤销，填写物流}，
        btn_revocation = (Button) findViewById(R.id.btn_revocation);//撤销
        btn_change = (Button) findViewById(R.id.btn_change);
        btn_fill_in = (Button) findViewById(R.id.btn_fill_in);//填写物流/上门
        tv_statu_key = (TextView) findViewById(R.id.tv_statu_key);
        success = (ConstraintLayout) findViewById(R.id.success);
        btn_content = (ConstraintLayout) findViewById(R.id.btn_content);
        tv_after_time = (TextView) findViewById(R.id.tv_after_time);
        //物流信息
        view = findViewById(R.id.view);
        view1 = findViewById(R.id.view1);
        line_after_statu_details = (LinearLayout) findViewById(R.id.line_after_statu_details);
        tv_close_tips = (TextView) findViewById(R.id.tv_close_tips);
        // This default listener opens the logistics form with no extras; agree replaces it in
        // statuses 5, 12 and 21.
        btn_fill_in.setOnClickListener(this);

        tv_reason_key = (TextView) findViewById(R.id.tv_reason_key);
        tv_reason = (TextView) findViewById(R.id.tv_reason);

        line_logistics = (LinearLayout) findViewById(R.id.line_logistics);
//协商历史
        negotiation_history = (TextView) findViewById(R.id.negotiation_history);
        negotiation_history.setOnClickListener(this);
//跳转到拨打电话

        call_phone = (ConstraintLayout) findViewById(R.id.call_phone);
        call_phone.setOnClickListener(this);

    }

    /**
     * Dispatches taps for the views initView gave this listener. btn_goods has no case here and
     * falls to default, so it acts only in states where agree gave it its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //协商历史记录页
            case R.id.negotiation_history:
                // The history is rebuilt before the debounce check, so a quick second tap still
                // parses again but does not open a second page.
                selectlist = new ArrayList<>();
                //解析协商历史数据
                consultlist();
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                intent = new Intent(AfterSalePendingReviewActivity.this, NegotiationHistory.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectlist", selectlist);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.ic_back://返回
                finish();
                break;
//跳转到拨打电话
            case R.id.call_phone:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed. The Long round trip gives the same digits here,
                // but a number with leading zeros would lose them.
                String phone = "4000000000";
                Long aLong = Long.valueOf(phone);
                Intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +aLong));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                Intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent1);
                break;
            //客服
            case R.id.guest_chat:
                Toast.makeText(this, "服务正在升级中...", Toast.LENGTH_SHORT).show();
                break;
            // Reached only when agree did not replace the btn_fill_in listener. It is debounced
            // with the shared lastClickTime and opens the form with no extras.
            case R.id.btn_fill_in:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                intent = new Intent(this, FillInLogisticsActivity.class);
                startActivity(intent);

                break;
//跳转商品详情
            case R.id.line_goods:
                // ProductDetailsActivity receives productskuId as an int, so it is parsed from the
                // string field.
                Intent1 = new Intent(AfterSalePendingReviewActivity.this, ProductDetailsActivity.class);
                Intent1.putExtra("productskuId", Integer.parseInt(productskuId));
                startActivity(Intent1);
                break;

            case R.id.ic_more://更多页面
                // 菜单
                ShowPopupWindow();
                break;
            default:
                break;
        }


    }
//解析协商历史记录


    public void consultlist() {
        // Reads negotiationHistoryASVoList from result and appends one map per entry, with id,
        // orderNo, productskuId, content, avatar, createTime and createBy as strings. An entry
        // missing any of these keys throws and stops the loop, and the entries already added stay.
        // For example, three entries where the second lacks avatar leave one row.
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.e("resultlalalala", "" + result);
            JSONArray jsonArray = jsonObject.getJSONArray("negotiationHistoryASVoList");
//遍历  arry
            for (int i = 0; i < jsonArray.length(); i++) {
                //保存数据到hashMap
                stringHashMap = new HashMap<>();
                JSONObject jsonObjectArry = jsonArray.getJSONObject(i);
                stringHashMap.put("id", jsonObjectArry.getString("id"));
                stringHashMap.put("orderNo", jsonObjectArry.getString("orderNo"));
                stringHashMap.put("productskuId", jsonObjectArry.getString("productskuId"));
                stringHashMap.put("content", jsonObjectArry.getString("content"));
                stringHashMap.put("avatar", jsonObjectArry.getString("avatar"));
                stringHashMap.put("createTime", jsonObjectArry.getString("createTime"));
                stringHashMap.put("createBy", jsonObjectArry.getString("createBy"));
                //hashMap 添加到 list
                selectlist.add(stringHashMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key finishes this screen and returns true, which consumes the event so the default
     * back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            getdata();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 菜单
     */
    private void ShowPopupWindow() {
        // Inflates the menu layout into a focusable, content-sized PopupWindow. It is shifted left
        // by twice the width of the more icon, for example 96 px for a 48 px icon. From API 24 the
        // gravity-taking overload is used with Gravity.LEFT.
        View popupWindowViews = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.product_details_more, null, false);
        popupWindow = new PopupWindow(popupWindowViews, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0, Gravity.LEFT);
        }
        //消息
        popupWindowViews.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(popupWindowViews.getContext(), "消息", Toast.LENGTH_SHORT).show();
            }
        });
//首页
        popupWindowViews.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home starts MainActivity and finishes this screen; search opens on top of
                // it; message and footprint only show toasts.
                intent = new Intent(popupWindowViews.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

//搜索
        popupWindowViews.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(popupWindowViews.getContext(), SearchActivity.class);
                startActivity(intent);

            }
        });

//足迹
        popupWindowViews.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(popupWindowViews.getContext(), "浏览足迹", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On a worker thread, posts refundNumber with status "1" to the payment endpoint, then passes
     * the reply's msg field, the order string, to payV2. A null RefundNumber sends an empty map.
     * Any exception is only logged, so the user gets no message.
     */
    private  void tradePay(final String RefundNumber){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();

                    if(RefundNumber!=null){
                        map.put("refundNumber",RefundNumber);
                        map.put("status","1");
                        Log.e("cccccc","aaa进来了！！》》"+Long.valueOf(RefundNumber));
                    }
                    String appresult= HttpUtil.postJSON(map, InterfaceData.AFTER_TIATE_TOTALPAYMENTAPP.getUrl(),AfterSalePendingReviewActivity.this);
                    Log.e("appresult》》》》",appresult);
                    JSONObject jsonObject = new JSONObject(appresult);
                    // optString returns "" when msg is absent, and that empty string is still
                    // handed to payV2.
                    String msg = jsonObject.optString("msg");
                    payV2(msg);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }).start();
    }

    //跳转到支付宝
    public void payV2(final String refundNumberinfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread; the true
        // argument asks the SDK to show its loading indicator. The returned map goes to handler
        // tagged SDK_PAY_FLAG, and handleMessage opens the success page when the status is "9000".
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(AfterSalePendingReviewActivity.this);
                Map<String, String> result = aliPay.payV2(refundNumberinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only tags the Alipay result message; payV2 and handleMessage must use the same value.
     */
    private static final int SDK_PAY_FLAG = 200;





}
