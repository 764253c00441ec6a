/*
 * Shows the user's account screen (avatar, name, credit amounts and order counts by status) and
 * opens other screens from its buttons. onCreateView inflates the layout, binds views in initview,
 * then starts both requests; onResume starts them again and installs a back-key handler, so on
 * first display each request is sent twice. Each request calls HttpUtil.requestGetBySyn on a new
 * thread and posts parsing and view updates to the main looper, which first checks that the
 * fragment still has an activity. The profile request also stores the account type in type, which
 * onClick passes to Information_details.
 */
package net.velvolio.dg_mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.HashMap;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.address.ManageActivity;
import net.velvolio.dg_mall.activity.afterSale.AfterSaleOrderActivity;
import net.velvolio.dg_mall.activity.coupon.CouponActivity;
import net.velvolio.dg_mall.activity.freeDeposit.FreeDepositOneActivity;
import net.velvolio.dg_mall.activity.helpCenter.HelpCenterActivity;
import net.velvolio.dg_mall.activity.invoice.InvoiceapplyActivity;
import net.velvolio.dg_mall.activity.lease.order.OrderActivity;
import net.velvolio.dg_mall.activity.personalCenter.AccountSecurity;
import net.velvolio.dg_mall.activity.personalCenter.Information_details;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.view.CircleImageView;

import org.json.JSONObject;

/**
 * 我的fragment
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private CircleImageView head; // 头像
    private TextView username; // 用户名
    private TextView deposit; // 申请押金
    private TextView quota; // 个人额度
    private TextView frozen_quota; // 冻结额度
    private TextView arrears; // 欠款金额
    private TextView income; // 已收益金额
    private TextView ready_account; // 待收账款
    private TextView availableCredit; // 可用额度
    private LinearLayout safety; // 安全中心
    private LinearLayout maintenance; // 售后服务
    private TextView vip; // 立即开通
    private LinearLayout coupon_more; // 添加优惠券
    private TextView my_coupon; // 优惠券
    private RelativeLayout obligations; // 待付款
    private RelativeLayout received_ing; // 待收货
    private RelativeLayout eva_ing; // 待评价
    private LinearLayout application_deposit; // 申请押金
    private TextView application_assets; // 申请资产套餐
    private LinearLayout after_sale; // 售后服务
    /**
     * Used by the not-logged-in branch of getParameter; onClick declares a local of the same name
     * that shadows this field.
     */
    private Intent intent;
    private LinearLayout address; // 地址管理
    private LinearLayout collection; // 收藏夹
    private LinearLayout faq; // 常见问题
    private LinearLayout business_center; // 商家中心
    private LinearLayout invoice_management; // 发票管理
    private LinearLayout sign_in;  // 签到(敬请期待)
    private LinearLayout all_order; // 租赁订单
    private LinearLayout statu_ing; // 租赁中
    private LinearLayout statu_return; // 已归还
    private LinearLayout statu_returning; // 归还中

    private TextView renting; // 租赁中显示
    private TextView returned; // 已归还显示
    private TextView iv_lease_car_text;// 待发车
    private TextView iv_lease_deliver_text;// 待发货
    private TextView iv_lease_evaluate_text;// 待评价

    /**
     * Account type from assetsVo.type in the profile response. It stays 0 until that request
     * succeeds and is sent as the "type" extra when Information_details is opened.
     */
    int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initview(view);
        // Requests start only after initview, because their posted callbacks write into the view
        // fields bound there.
        getParameter();
        getParameterOrderCount();
        return view;
    }

    /**
     * Binds every view field the class uses and registers this fragment as click listener on those
     * that onClick switches on. Some views are only looked up and get no listener.
     */
    private void initview(View view) {
        invoice_management = view.findViewById(R.id.invoice_management);
        invoice_management.setOnClickListener(this);
        iv_lease_car_text = view.findViewById(R.id.iv_lease_car_text);
        iv_lease_deliver_text = view.findViewById(R.id.iv_lease_deliver_text);
        iv_lease_evaluate_text = view.findViewById(R.id.iv_lease_evaluate_text);

        head = view.findViewById(R.id.head);
        head.setOnClickListener(this);
        username = view.findViewById(R.id.username);
        username.setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        deposit = view.findViewById(R.id.application_mine);
        deposit.setOnClickListener(this);
        sign_in = view.findViewById(R.id.sign_in);
        statu_ing = view.findViewById(R.id.statu_ing);
        statu_return = view.findViewById(R.id.statu_return);
        statu_returning = view.findViewById(R.id.statu_returning);
        obligations = view.findViewById(R.id.obligations);
        obligations.setOnClickListener(this);
        received_ing = view.findViewById(R.id.received_ing);
        received_ing.setOnClickListener(this);
        eva_ing = view.findViewById(R.id.eva_ing);
        eva_ing.setOnClickListener(this);
        maintenance = view.findViewById(R.id.maintenance);
        application_assets = view.findViewById(R.id.application_assets);
        application_assets.setOnClickListener(this);
        quota = view.findViewById(R.id.quota);
        frozen_quota = view.findViewById(R.id.frozen_quota);
        arrears = view.findViewById(R.id.arrears);
        income = view.findViewById(R.id.income);
        ready_account = view.findViewById(R.id.ready_account);
        my_coupon = view.findViewById(R.id.coupon);
        business_center = view.findViewById(R.id.business_center);
        business_center.setOnClickListener(this);
        application_deposit = view.findViewById(R.id.application_deposit);
        application_deposit.setOnClickListener(this);
        invoice_management = view.findViewById(R.id.invoice_management);
        after_sale = view.findViewById(R.id.after_sale);
        vip = view.findViewById(R.id.vip);
        safety = view.findViewById(R.id.safety);
        safety.setOnClickListener(this);
        address = view.findViewById(R.id.address);
        address.setOnClickListener(this);
        collection = view.findViewById(R.id.collection);
        coupon_more = view.findViewById(R.id.coupon_more);
        faq = view.findViewById(R.id.faq);
        faq.setOnClickListener(this);

        // These four ids have no fields; their listeners are set directly on the found views.
        view.findViewById(R.id.ic_back).setOnClickListener(this);
        view.findViewById(R.id.ic_collection).setOnClickListener(this);
        view.findViewById(R.id.ic_personal_info).setOnClickListener(this);
        view.findViewById(R.id.ic_after_sale).setOnClickListener(this);

        // address, coupon_more and application_assets get the same listener again here; setting it
        // twice has no extra effect.
        view.findViewById(R.id.all_order).setOnClickListener(this);
        view.findViewById(R.id.coupon_more).setOnClickListener(this);
        view.findViewById(R.id.address).setOnClickListener(this);

        view.findViewById(R.id.application_assets).setOnClickListener(this);
        availableCredit = view.findViewById(R.id.available_credit);
        renting = view.findViewById(R.id.iv_renting);
        returned = view.findViewById(R.id.iv_returned);


    }

    @Override
    public void onClick(View v) {
        // A fresh intent for each click. Cases that need extras fill this one, and the others
        // build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ic_back:// 退出个人信息
                // Same exit as the back key handled in onResume: go to MainActivity and close the
                // host activity.
                startActivity(new Intent(getContext(), MainActivity.class));
                getActivity().finish();
                break;
            case R.id.ic_collection:// 收藏 敬请期待
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ic_personal_info:
                // 个人信息注册
                intent.putExtra("type", type);
                intent.putExtra("code", "2");
                intent.setClass(getContext(), Information_details.class);
                // Request code 2 is shared with the setting case, so both results arrive under the
                // same code.
                startActivityForResult(intent, 2);
                break;
            case R.id.ic_after_sale:// 售后服务
                startActivity(new Intent(getContext(), AfterSaleOrderActivity.class));
                break;
            case R.id.setting:// 个人信息注册
                intent.putExtra("type", type);
                intent.putExtra("code", "1");
                intent.setClass(getContext(), Information_details.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.application_assets:// 申请资产套餐
                startActivity(new Intent(getContext(), FreeDepositOneActivity.class));
                break;
            case R.id.safety:// 安全中心
                intent.setClass(getContext(), AccountSecurity.class);
                startActivity(intent);
                break;
            case R.id.all_order:// 所有订单
                intent.setClass(getContext(), OrderActivity.class);
                startActivity(intent);
                break;
            case R.id.invoice_management:// 发票管理
                startActivity(new Intent(getContext(), InvoiceapplyActivity.class));
                break;
            case R.id.obligations:// 待付款
                intent = new Intent(getContext(), OrderActivity.class);
                // The "status" extra filters OrderActivity: "10" here for orders awaiting payment
                // and "30" below for orders awaiting receipt.
                intent.putExtra("status", "10"); // 待付款
                startActivity(intent);
                break;
            case R.id.received_ing:// 待接收
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("status", "30");
                startActivity(intent);
                break;
            // Fall-through: both deposit ids open the same screen.
            case R.id.application_mine:// 申请押金
            case R.id.application_deposit:
                startActivity(new Intent(getContext(), FreeDepositOneActivity.class));
                break;
            case R.id.address:// 地址管理
                startActivity(new Intent(getContext(), ManageActivity.class));
                break;
            case R.id.coupon_more:// 优惠券
                startActivity(new Intent(getContext(), CouponActivity.class));
                break;
            case R.id.faq:// 常见问题 （帮助中心）
                startActivity(new Intent(getContext(), HelpCenterActivity.class));
                break;
            case R.id.business_center: // 商家中心 敬请期待
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    //---------------------------------个人信息：额度，欠款 ----------------------------------------
    public void getParameter() {

        // requestGetBySyn returns the response body directly, so it runs off the main thread. The
        // result is handed to the main looper because views may only be changed there.
        new Thread(new Runnable() {
            @Override
            public void run() {

                InterfaceData interfacedata = InterfaceData.PERSONAL_CENTER_ASSETS;

                // No query parameters are sent for this endpoint.
                HashMap<String, String> params = new HashMap<>();

                final String data = HttpUtil.requestGetBySyn(params, interfacedata.getUrl(), getActivity());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment that has left its activity while the request ran shows nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        // A null body means the request failed and shows request_error.
                        if (data != null) {
                            try {
                                JSONObject object = new JSONObject(data);

                                Integer status = object.getInt("status");

                                if (status.equals(StatusCode.SUCCESS.getCode())) { // 请求成功

                                    // assetsVo must hold all six string keys and an int "type". A
                                    // missing key throws JSONException before any view is changed,
                                    // and the catch below shows an_internal_exception.
                                    JSONObject assetsVo = object.getJSONObject("assetsVo");

                                    String avatar = assetsVo.getString("avatar"); // 头像
                                    String username = assetsVo.getString("username"); // 用户名
                                    String totleAmount = assetsVo.getString("totleAmount"); // 个人额度
                                    String expensesAmount = assetsVo.getString("expensesAmount"); // 冻结额度
                                    String arrearsAmount = assetsVo.getString("arrearsAmount"); // 欠款金额
                                    String remainingAmount = assetsVo.getString("remainingAmount"); // 剩余额度
                                    type = assetsVo.getInt("type");

                                    // Glide is bound to the activity, so the load is tied to that
                                    // activity's lifecycle.
                                    Glide.with(getActivity()).load(avatar).into(head);

                                    MineFragment.this.username.setText(username);
                                    // Each amount is parsed as a BigDecimal and printed back with
                                    // its scale kept; for example "100.50" shows as "100.50". A
                                    // non-numeric string throws NumberFormatException, which the
                                    // catch below also handles.
                                    quota.setText(new BigDecimal(totleAmount).toString());
                                    frozen_quota.setText(new BigDecimal(expensesAmount).toString());
                                    // Remaining credit is the only amount shown with a label
                                    // prefix.
                                    availableCredit.setText("可用额度：" + new BigDecimal(remainingAmount).toString());
                                    arrears.setText(new BigDecimal(arrearsAmount).toString());

                                } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                    // CLEAR_TOP removes activities above an existing LoginActivity
                                    // in the task. The "Code" extra "3" is passed to
                                    // LoginActivity, and the host activity is then finished.
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("Code", "3");
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    // Any other status shows the server's "msg" text, which must
                                    // be present or the catch below fires.
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                // The catch covers both JSON and number-parsing failures.
                                e.printStackTrace();
                                Toast.makeText(getActivity(), R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();

    }
    //---------------------------------订单数量统计 ----------------------------------------

    public void getParameterOrderCount() {

        // Follows the same thread-then-main-looper pattern as getParameter against the
        // order-status endpoint. There is no not-logged-in branch here, so that status falls to
        // the msg toast.
        new Thread(new Runnable() {
            @Override
            public void run() {

                InterfaceData interfacedata = InterfaceData.ORDER_GETORDER_LIST_STATUS;

                HashMap<String, String> params = new HashMap<>();

                final String data = HttpUtil.requestGetBySyn(params, interfacedata.getUrl(), getActivity());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have detached while the request ran; without this
                        // check, getActivity() below would be null.
                        if (getActivity() == null) {
                            return;
                        }
                        if (data != null) {
                            try {
                                JSONObject object = new JSONObject(data);

                                Integer status = object.getInt("status");

                                if (status.equals(StatusCode.SUCCESS.getCode())) { // 请求成功

                                    // Counts are read from "data" as strings and shown as
                                    // received, with no numeric parsing.
                                    JSONObject assetsVo = object.getJSONObject("data");

                                    String renting = assetsVo.getString("renting"); // 租赁中
                                    String lease = assetsVo.getString("lease"); // 已归还
                                    String noPay = assetsVo.getString("noPay"); // 待发车
                                    String shipped = assetsVo.getString("shipped"); // 待发货

                                    MineFragment.this.renting.setText(renting);
                                    // "lease" is shown in the returned view, and "noPay" and
                                    // "shipped" go to the car and deliver badges.
                                    MineFragment.this.returned.setText(lease);
                                    MineFragment.this.iv_lease_car_text.setText(noPay);
                                    MineFragment.this.iv_lease_deliver_text.setText(shipped);

                                } else {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after returning from any activity opened
        // above.
        getParameter();

        getParameterOrderCount();

        // The root view must be focusable in touch mode and hold focus, or its OnKeyListener
        // receives no key events.
        getView().setFocusableInTouchMode(true);

        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_DOWN is handled, so one press of back acts once; the matching
                // ACTION_UP returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // 监听到返回按钮点击事件
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        // Returning true consumes the press so the default back handling does not
                        // also run.
                        return true;// 已处理
                    }
                }
                return false;
            }
        });
    }
}
