/*
 * Shows the user's cart and turns every adapter callback into a server request. Each callback
 * builds a parameter map, usually holding the productskuId found at the clicked group and child of
 * data, and passes it with an InterfaceData endpoint to request. request runs the blocking HTTP
 * call on a new thread and handles the JSON reply on the main thread. A successful AFTER_CART
 * reply replaces data through show; any other successful reply triggers a fresh AFTER_CART read,
 * so data and the adapter change only through show. onResume starts each read cycle, and a
 * not-logged-in status sends the user to LoginActivity.
 */
package net.velvolio.dg_mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.velvolio.dg_mall.R;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.coupon.CouponcollectioncenterActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.ShoppingCarAdapter;
import net.velvolio.dg_mall.bean.Cart;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.ToastUtil;

import org.json.JSONObject;

/**
 * 购物车 fragment。购物车从 cart/list.do 读出，交给 ShoppingCarAdapter 显示；勾选、数量、租期和删除
 * 都先发给服务器，成功后再读一次购物车，所以合计和勾选状态总以服务器为准。结算由适配器的结算按钮
 * 进入 PayOrderActivity（"cart"="1"，"skip"="2"），那里再按服务器上勾选的商品下单。
 */
public class CartFragment extends Fragment implements ShoppingCarAdapter.OnItemClickListener,
        ShoppingCarAdapter.OnChangeCountListener, ShoppingCarAdapter.OnDeleteListener {

    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.quan_add)
    TextView quan_add; // 领券
    @BindView(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @BindView(R.id.tv_titlebar_right)
    TextView tvTitlebarRight; // 编辑 / 完成
    @BindView(R.id.elv_shopping_car)
    ExpandableListView elvShoppingCar;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.btn_order)
    Button btnOrder; // 结算
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.rl_total_price)
    RelativeLayout rlTotalPrice;
    @BindView(R.id.rl)
    RelativeLayout rl; // 底部结算栏
    @BindView(R.id.iv_no_content)
    ImageView ivNoContant;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent; // 购物车为空时显示

    /**
     * ButterKnife unbinding clears the bound view fields, which is why replies check getView
     * before touching them.
     */
    private Unbinder unbinder;
    private ShoppingCarAdapter adapter;
    /**
     * Holds at most one group, because show adds only the single cartVo; callbacks look products
     * up here by the adapter's group and child positions, so it is replaced only together with
     * adapter.setData.
     */
    private List<Cart.CartVoBean> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        unbinder = ButterKnife.bind(this, view);
        // 适配器要在主线程创建，它的 Handler 绑定创建时的线程
        adapter = new ShoppingCarAdapter(getActivity(), llSelectAll, ivSelectAll, btnOrder, btnDelete,
                rlTotalPrice, tvTotalPrice);
        adapter.setOnItemClickListener(this);
        adapter.setOnChangeCountListener(this);
        adapter.setOnDeleteListener(this);
        elvShoppingCar.setAdapter(adapter);
        return view;
    }

    /**
     * 每次回到购物车都重新读取，比如下单或加入商品之后。
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty map sends the list request with no extra parameters; its reply reaches show
        // through request.
        request(InterfaceData.AFTER_CART, new HashMap<String, String>());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // 返回：和"我的"页一样回到首页
    @OnClick(R.id.iv_back)
    void onViewClickedback(View view) {
        startActivity(new Intent(getContext(), MainActivity.class));
        // The host activity is finished so pressing Back from the home page does not return to
        // this screen.
        getActivity().finish();
    }

    @OnClick({R.id.quan_add, R.id.tv_titlebar_right})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.quan_add: // 领券中心
                startActivity(new Intent(getContext(), CouponcollectioncenterActivity.class));
                break;
            case R.id.tv_titlebar_right: // 编辑时结算栏换成删除按钮，完成时换回
                // Edit mode is read from btnDelete's visibility rather than a flag, so the toggle
                // follows whatever the bottom bar shows. Example: delete hidden gives edit true,
                // title "完成", delete shown, order button and total hidden.
                boolean edit = btnDelete.getVisibility() != View.VISIBLE;
                tvTitlebarRight.setText(edit ? "完成" : "编辑");
                btnDelete.setVisibility(edit ? View.VISIBLE : View.GONE);
                btnOrder.setVisibility(edit ? View.GONE : View.VISIBLE);
                rlTotalPrice.setVisibility(edit ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // 商品上的"券"标：去领券中心
    @Override
    public void all_subscript(int groupPosition) {
        startActivity(new Intent(getContext(), CouponcollectioncenterActivity.class));
    }

    @Override
    public void all_select(int groupPosition) {
        // Select-all and clear-all act on the whole cart on the server, so no product id is sent
        // and groupPosition is not used.
        request(InterfaceData.AFTER_ALL_Select, new HashMap<String, String>());
    }

    @Override
    public void all_unSelect(int groupPosition) {
        request(InterfaceData.AFTER_ALL_UnSelect, new HashMap<String, String>());
    }

    @Override
    public void shop_select(int groupPosition, int childPosition) {
        // Only the product id is sent; the server changes its checked flag, and the list read that
        // follows success redraws check marks and totals.
        request(InterfaceData.AFTER_SHOP_Select, productParams(groupPosition, childPosition));
    }

    @Override
    public void unShop_select(int groupPosition, int childPosition) {
        request(InterfaceData.AFTER_SHOP_UnSelect, productParams(groupPosition, childPosition));
    }

    /**
     * 数量加减和修改租期都走这里：把这一行当前的数量和租期发给 cart/update.do。
     */
    @Override
    public void onChangeCount(int groupPosition, int childPosition) {
        // Quantity and both rental times are read from the same bean, so one update request
        // carries the whole state of the row.
        Cart.CartVoBean.CartProductVoListBean product = data.get(groupPosition).getCartProductVoList().get(childPosition);
        HashMap<String, String> params = productParams(groupPosition, childPosition);
        params.put("quantity", String.valueOf(product.getQuantity()));
        params.put("rentalCreateTime", product.getRentalCreateTime());
        params.put("rentalEndTime", product.getRentalEndTime());
        request(InterfaceData.AFTER_number, params);
    }

    /**
     * 删除所有勾选的商品，productskuIds 用逗号隔开。
     */
    @Override
    public void onDelete(int groupPosition) {
        // The ids come from the checked flags in data, that is from the last server reply;
        // groupPosition plays no part.
        List<String> ids = new ArrayList<>();
        for (Cart.CartVoBean cartVo : data) {
            for (Cart.CartVoBean.CartProductVoListBean product : cartVo.getCartProductVoList()) {
                if (product.getChecked() == 1) {
                    ids.add(String.valueOf(product.getProductskuId()));
                }
            }
        }
        // Returning here means the server never receives an empty productskuIds value.
        if (ids.isEmpty()) {
            ToastUtil.makeText(getActivity(), "请选择要删除的商品");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Example: checked ids 12 and 40 give productskuIds "12,40".
        params.put("productskuIds", TextUtils.join(",", ids));
        request(InterfaceData.AFTER_Delete, params);
    }

    private HashMap<String, String> productParams(int groupPosition, int childPosition) {
        HashMap<String, String> params = new HashMap<>();
        // Precondition: both positions must be valid in data, otherwise get throws
        // IndexOutOfBoundsException.
        params.put("productskuId", String.valueOf(data.get(groupPosition).getCartProductVoList().get(childPosition).getProductskuId()));
        return params;
    }

    /**
     * 发一个购物车请求。列表请求成功就显示购物车；其他请求成功后再读一次列表。
     * 未登录时去登录页，登录后（Code "2"）回到购物车。
     */
    private void request(final InterfaceData interfacedata, final HashMap<String, String> params) {
        // The HTTP call is synchronous, so it runs on its own thread; quick taps can put several
        // requests in flight, and their replies are handled in the order they are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result is treated below as a failed request and shown as the
                // request_error toast.
                final String result = HttpUtil.requestGetBySyn(params, interfacedata.getUrl(), getActivity());
                // A Handler on the main Looper moves reply handling to the UI thread, where the
                // views and Toasts are touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 请求期间离开了购物车页，视图已解绑
                        if (getView() == null) {
                            return;
                        }
                        if (result == null) {
                            Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            Integer status = object.getInt("status");
                            // Status 1: a list reply is shown directly, and every other endpoint
                            // chains a second request that re-reads the list.
                            if (status.equals(StatusCode.SUCCESS.getCode())) {
                                if (interfacedata == InterfaceData.AFTER_CART) {
                                    show(Cart.objectFromData(result).getCartVo());
                                } else {
                                    request(InterfaceData.AFTER_CART, new HashMap<String, String>());
                                }
                            } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already in the
                                // task and clears the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("Code", "2");
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                // Any other status shows the server's msg; getString throws when
                                // msg is absent, which lands in the catch below.
                                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // JSON errors from getInt or getString, failures in
                            // Cart.objectFromData and anything thrown by show all end here as one
                            // generic toast.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 购物车只有一个商铺分组；没有商品时显示空视图，藏起列表和结算栏。
     */
    private void show(Cart.CartVoBean cartVo) {
        // A new list on every list reply, so positions taken from the previous reply no longer
        // apply.
        data = new ArrayList<>();
        // A null cartVo, a null product list and an empty list all count as an empty cart.
        boolean empty = cartVo == null || cartVo.getCartProductVoList() == null || cartVo.getCartProductVoList().isEmpty();
        rlNoContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        elvShoppingCar.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The bottom bar hides with the list, so select-all, order and delete are unreachable
        // while the cart is empty.
        rl.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            data.add(cartVo);
            // Totals and postage are shown as the server sent them; nothing is summed locally.
            tvTotalPrice.setText("¥" + cartVo.getCartTotalPrice());
            tvFreight.setText("运费：¥" + cartVo.getCartTotalPostage());
        }
        adapter.setData(data);
        // Groups are expanded after setData so every product row shows without tapping a header;
        // since data holds 0 or 1 groups, this loop runs at most once.
        for (int i = 0; i < data.size(); i++) {
            elvShoppingCar.expandGroup(i);
        }
    }
}
