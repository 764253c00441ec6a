/*
 * Runs the order confirmation and payment screen for a lease purchase. The cart path is taken when
 * the "cart" extra is present; otherwise the single-product path is used. onCreate fills a request
 * map from the intent with getData. A background thread fetches the totals and item rows, then
 * posts back to the main looper to fill the price views and the list adapter. getAddress runs
 * alongside it and stores the first shipping address and its shippingId. The deposit switch
 * refetches the totals with the chosen deposit flag. Submitting creates the order, requests a
 * payment string and passes it to the Alipay PayTask; the result returns through handler and opens
 * PaySuccessActivity on success.
 */
package net.velvolio.dg_mall.activity.lease;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.address.LocationActivity;
import net.velvolio.dg_mall.adapter.PayOrderAdapter;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.PayResult;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */

public class PayOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Item rows for the single-product path. initData clears this list, and the main-thread
     * callback fills it from cartProductVoList.
     */
    private ArrayList<Map<String,Object>> list = new ArrayList<>();
    /**
     * Request parameters shared by several worker threads. initData, createOrder,
     * CartshoppingOrder and freeDepositAmount each replace it with a new map before their request.
     */
    private HashMap<String,String> params = new HashMap<>();
    /**
     * Item rows for the cart path. initCartData fills it only with products whose "checked" value
     * is 1.
     */
    private ArrayList<Map<String,Object>> cartlist = new ArrayList<>();
    private HashMap<String,String> cartparams = new HashMap<>();
    private LinearLayout go_tips,pay_type_layout,pay_item_layout;
    private TextView user_address,user_name,user_phone,total_rent,total_cash,total_price,tv_remission,tips,tv_freight,tv_aggregate,pay_type,pay_item;
    private Button goTrade;
    private EditText message;
    private ListView listView;
    private PayOrderAdapter adapter;
    private Switch depositSwitch;
    private TextView deposit_amount,final_aggregate;
    /**
     * Display strings built from the server totals, each with a currency sign in front. remission
     * also carries a leading minus, and depositAmount is set by freeDepositAmount.
     */
    private String rent,cash,price,remission,aggregate,depositAmount,freight;
    /**
     * Message "what" code that payV2 uses to hand the PayTask result to handler.
     */
    private static final int SDK_PAY_FLAG = 200;
    /**
     * Deposit flag, 0 or 1. It is set by changeDeposit and by freeDepositAmount, decides which
     * totals initCartData shows, and is sent as the "deposit" value when the order is placed.
     */
    private Integer depositStatus = 0;
    /**
     * cart keeps the "cart" intent extra, which getData compares with "1". shippingId stays null
     * until getAddress finds at least one address.
     */
    private String receiverName,receiverPhone,receiverArea,cart = null,shippingId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this,true);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // The loading dialog stays up until the success branch of initData or initCartData
        // dismisses it, so a failed or non-success response leaves it showing.
        DialogUtil.showDialog(PayOrderActivity.this,"拼命加载中");
        Intent intent = getIntent();
        initView();
        Log.e("cccc","cccs"+intent.getStringExtra("cart"));
        // With a "cart" extra, the adapter is created later inside initCartData. Otherwise an
        // adapter over the still-empty list is attached now, before the request returns.
        if(intent.getStringExtra("cart")  != null){
            cart = intent.getStringExtra("cart");
            initCartData(getData());
        }else{
            adapter = new PayOrderAdapter(PayOrderActivity.this,getLayoutInflater(),list);
            listView.setAdapter(adapter);
            initData(getData());
        }

        // The address request runs separately from the price request, and either one may finish
        // first.
        getAddress();
    }

    /**
     * Binds all views and click listeners. It must run before any request starts, because the
     * callbacks write straight into these fields.
     */
    private void initView(){
        findViewById(R.id.ic_back).setOnClickListener(this);
        tips = findViewById(R.id.tips);
        go_tips = findViewById(R.id.go_tips);
        go_tips.setOnClickListener(this);
        pay_item = findViewById(R.id.pay_item);
        pay_type = findViewById(R.id.pay_type);
        pay_item_layout = findViewById(R.id.pay_item_layout);
        pay_type_layout = findViewById(R.id.pay_item_type);

        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        user_address = findViewById(R.id.user_address);
        total_rent = findViewById(R.id.total_rent);
        total_cash = findViewById(R.id.total_cash);
        total_price = findViewById(R.id.total_price);
        tv_freight = findViewById(R.id.freight);
        tv_remission = findViewById(R.id.remission_cash);
        tv_aggregate = findViewById(R.id.total_aggregate);
        final_aggregate = findViewById(R.id.tv_aggregate);
        listView = findViewById(R.id.list_view);
        goTrade = findViewById(R.id.submit_trade);
        message = findViewById(R.id.message);
        depositSwitch = findViewById(R.id.deposit_status);
        deposit_amount = findViewById(R.id.deposit_amount);
        // The switch uses a click listener, so changeDeposit reads isChecked after the toggle has
        // already flipped.
        depositSwitch.setOnClickListener(this);

        pay_item.setOnClickListener(this);
        pay_type.setOnClickListener(this);
        goTrade.setOnClickListener(this);

    }
    /**
     * Writes the three address fields. It is called from handler message 1.
     */
    private void address(String name,String phone,String address){
        user_name.setText(name);
        user_phone.setText(phone);
        user_address.setText(address);
    }
    /**
     * Note the parameter order (rent, price, cash, rem, freight, aggregate) differs from the order
     * the views are set in. aggregate fills both the summary total and the bottom total.
     */
    private void pay_details(String rent,String price,String cash,String rem,String freight,String aggregate){
        total_rent.setText(rent);
        total_cash.setText(cash);
        total_price.setText(price);
        tv_freight.setText(freight);
        tv_remission.setText(rem);
        tv_aggregate.setText(aggregate);
        final_aggregate.setText(aggregate);
    }
/*
 *获取后台返回收货地址
 */
    private void getAddress(){
        // Posts an empty body to the shipping-list endpoint on a worker thread, then switches to
        // the main looper before touching views. It runs from onCreate and from onRestart, so
        // coming back from LocationActivity reloads the address.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    final String result2 = HttpUtil.postJSON(new HashMap<String, String>(),"https://api.lease.example/dg/shipping/listShipping.do",PayOrderActivity.this);
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (result2 != null) {
                                try{
                                   JSONObject obj = new JSONObject(result2);
                                   // If "data" is missing, optJSONArray returns null and length()
                                   // throws. The catch below then shows the internal-exception
                                   // toast.
                                   JSONArray addressList = obj.optJSONArray("data");
                                   if(addressList.length()<=0){
                                        tips.setText("去添加地址");
                                        go_tips.setVisibility(View.VISIBLE);
                                   }else{
                                        // Only the first address in the list is used. receiverArea
                                        // joins the area and the street text with no separator,
                                        // for example "AreaX" plus "Street 5" gives "AreaXStreet
                                        // 5".
                                        JSONObject data = addressList.optJSONObject(0);
                                        // tradeData reads shippingId from here to decide whether
                                        // an address is available for the order.
                                        shippingId =data.optString("id");
                                        receiverName = data.optString("receiverName");
                                        receiverPhone = data.optString("receiverPhone");
                                        receiverArea = data.optString("receiverArea")+data.optString("receiverAddress");
                                        user_name.setText(receiverName);
                                        user_phone.setText(receiverPhone);
                                        user_address.setText(receiverArea);
                                        go_tips.setVisibility(View.GONE);
                                 }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(PayOrderActivity.this,R.string.an_internal_exception,Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(PayOrderActivity.this,R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PayOrderActivity.this,R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
    /*
     * 免押金
     */
    void deposit(String amount){
        // Shows the deposit text. It is called from handler message 3 after freeDepositAmount
        // finishes.
        deposit_amount.setVisibility(View.VISIBLE);
        deposit_amount.setText(amount);
    }

    /**
     * Builds a new LinkedHashMap on every call, so callers can add shippingId, message or deposit
     * without affecting later calls. The cart path holds only deposit "0" and staging "1". The
     * product path copies the intent extras, with int defaults 0, 1, 1 and 1, while any string
     * extra may be null.
     */
    public Map<String,Object> getData(){
        Map<String,Object> map = null;
        Intent intent = getIntent();
        // cart is assigned in onCreate before initCartData(getData()) runs, so the first call
        // already takes this branch.
        if(cart != null && cart.equals("1")){
            map = new LinkedHashMap<>();
            map.put("deposit","0");
            map.put("staging","1");
        }else{
            map = new LinkedHashMap<>();
            map.put("productskuId",intent.getIntExtra("productskuId",0));
            map.put("number",intent.getIntExtra("number",1));
            map.put("quantity",intent.getIntExtra("quantity",1));
            map.put("rentalCreateTime",intent.getStringExtra("rentalCreateTime"));
            map.put("rentalEndTime",intent.getStringExtra("rentalEndTime"));
            map.put("staging",intent.getIntExtra("staging",1));
            map.put("deposit",intent.getStringExtra("deposit"));
            map.put("couponId",intent.getStringExtra("couponId"));
        }
        return map;
    }

    private void initCartData(Map<String, Object> map){
        // The list is cleared on the calling thread, before the worker starts.
        cartlist.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                cartparams = new HashMap<>();
                // The deposit value may be the String "0" from getData or the Integer set by
                // changeDeposit. toString turns either into "0" or "1".
                cartparams.put("deposit",map.get("deposit").toString());
                final String data = HttpUtil.requestGetBySyn(cartparams, InterfaceData.AFTER_CART.getUrl(), PayOrderActivity.this);
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            try {
                                JSONObject obj = new JSONObject(data);
                                // getInt throws if "status" is absent, and the catch below turns
                                // that into the internal-exception toast. Any other status leaves
                                // the screen and the dialog unchanged.
                                if(Integer.valueOf(obj.getInt("status")).equals(StatusCode.SUCCESS.getCode())){
                                    JSONObject datas = obj.optJSONObject("cartVo");
                                    PayOrderActivity.this.rent = "¥"+datas.optString("cartTotalRent");
                                    PayOrderActivity.this.price = "¥"+datas.optString("cartTotalPrice");
                                    PayOrderActivity.this.aggregate = "¥"+datas.optString("cartTotalPrice");
                                    PayOrderActivity.this.cash = "¥"+datas.optString("cartTotalDeposit");
                                    PayOrderActivity.this.freight = "¥"+datas.optString("cartTotalPostage");
                                    PayOrderActivity.this.remission = "-¥"+datas.optString("cartTotalReduction");
                                    // When the deposit is waived, the shown total is recomputed as
                                    // rent plus postage with BigDecimal. For example, rent
                                    // "100.00" and postage "10" give "¥110.00". The cash, freight
                                    // and reduction views keep whatever text they showed before.
                                    if(depositStatus == 1){
                                        BigDecimal bigList = new BigDecimal(datas.optString("cartTotalRent"));
                                        BigDecimal bigFreight = new BigDecimal(datas.optString("cartTotalPostage"));
                                        Log.e("aaaa","ccc"+bigList.add(bigFreight).toString());
                                        total_rent.setText(rent);

                                        total_price.setText("¥"+bigList.add(bigFreight).toString());
                                        tv_aggregate.setText("¥"+bigList.add(bigFreight).toString());
                                        final_aggregate.setText("¥"+bigList.add(bigFreight).toString());
                                    }else{

                                        total_rent.setText(rent);
                                        total_cash.setText(cash);
                                        total_price.setText(price);
                                        tv_freight.setText(freight);
                                        tv_remission.setText(remission);
                                        tv_aggregate.setText(aggregate);
                                        final_aggregate.setText(aggregate);
                                    }
                                    // getJSONArray throws if the list is missing, so no rows or
                                    // adapter are set in that case.
                                    JSONArray array = datas.getJSONArray("cartProductVoList");
                                    Map<String,Object> listmap = null;
                                    for(int i=0;i<array.length();i++){
                                        listmap = new HashMap<>();
                                        JSONObject product = array.optJSONObject(i);
                                        // Unchecked cart products are left out of the confirmation
                                        // list. getInt throws if a product has no "checked" field.
                                        if(product.getInt("checked") == 1){
                                            listmap.put("mainImage",product.optString("mainImage"));
                                            listmap.put("name",product.optString("name"));
                                            listmap.put("quantity",product.optString("quantity"));
                                            listmap.put("subtitle",product.optString("subtitle"));
                                            listmap.put("totalRent",product.optString("totalRent"));
                                            listmap.put("totalPrice",product.optString("totalPrice"));
                                            listmap.put("rentalCreateTime",product.optString("rentalCreateTime"));
                                            listmap.put("rentalEndTime",product.optString("rentalEndTime"));
                                            cartlist.add(listmap);
                                        }
                                    }
                                    // A new adapter is attached on each response instead of
                                    // notifying the old one, because cartlist was cleared and
                                    // rebuilt.
                                    adapter = new PayOrderAdapter(PayOrderActivity.this,getLayoutInflater(),cartlist);
                                    listView.setAdapter(adapter);
                                    DialogUtil.disimissDialog();
                                }
                            } catch (Exception e) {
                                    e.printStackTrace();
                                  Toast.makeText(PayOrderActivity.this,R.string.an_internal_exception,Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(PayOrderActivity.this,R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Single-product path. Each value is passed through toString, so a missing string extra such
     * as couponId throws on the worker. The outer catch then only prints it, no request is sent,
     * and the dialog stays up.
     */
    private void initData(Map<String,Object> map){
        list.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    params = new HashMap<>();
                    params.put("productskuId",map.get("productskuId").toString());
                    params.put("number",map.get("number").toString());
                    params.put("quantity",map.get("quantity").toString());
                    params.put("rentalCreateTime",map.get("rentalCreateTime").toString());
                    params.put("rentalEndTime",map.get("rentalEndTime").toString());
                    params.put("staging",map.get("staging").toString());
                    params.put("deposit",map.get("deposit").toString());
                    params.put("couponId",map.get("couponId").toString());
                    // Synchronous GET on this worker thread. Its result is handed to the main
                    // looper below.
                    final String result = HttpUtil.requestGetBySyn(params,"https://api.lease.example/dg/order/getOrderPurchase.do",PayOrderActivity.this);
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // This local map shadows the method's parameter and holds one row per
                            // loop pass.
                            Map<String,Object> map = null;
                            if(result != null){
                                try{
                                    JSONObject object = new JSONObject(result);
                                    // Success here is a status of 1. Other values update nothing
                                    // and leave the dialog showing.
                                    if(object.optInt("status") == 1){
                                        JSONObject cartVo = object.optJSONObject("cartVo");
                                        rent = "¥"+cartVo.optString("cartTotalRent");
                                        price ="¥"+cartVo.optString("cartTotalPrice");
                                        aggregate ="¥"+cartVo.optString("cartTotalPrice");
                                        cash = "¥"+cartVo.optString("cartTotalDeposit");
                                        freight = "¥"+cartVo.optString("cartTotalPostage");
                                        remission = "-¥"+cartVo.optString("cartTotalReduction");
                                        total_rent.setText(rent);
                                        total_cash.setText(cash);
                                        total_price.setText(price);
                                        tv_freight.setText(freight);
                                        tv_remission.setText(remission);
                                        tv_aggregate.setText(aggregate);
                                        final_aggregate.setText(aggregate);
                                        JSONArray array = cartVo.getJSONArray("cartProductVoList");
                                        // Unlike the cart path, every product in the response is
                                        // added, with no "checked" filter.
                                        for(int i=0;i<array.length();i++){
                                            map = new HashMap<>();
                                            JSONObject product = array.optJSONObject(i);
                                            map.put("mainImage",product.optString("mainImage"));
                                            map.put("name",product.optString("name"));
                                            map.put("subtitle",product.optString("subtitle"));
                                            map.put("totalRent",product.optString("totalRent"));
                                            map.put("totalPrice",product.optString("totalPrice"));
                                            map.put("rentalCreateTime",product.optString("rentalCreateTime"));
                                            map.put("rentalEndTime",product.optString("rentalEndTime"));
                                            map.put("quantity",product.optString("quantity"));
                                            list.add(map);
                                        }
                                        adapter = new PayOrderAdapter(PayOrderActivity.this,getLayoutInflater(),list);
                                        listView.setAdapter(adapter);
                                        DialogUtil.disimissDialog();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(PayOrderActivity.this,R.string.request_error,Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(PayOrderActivity.this,R.string.internet_request_error,Toast.LENGTH_SHORT).show();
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
     * Places a single-product order in two steps on one worker thread. It POSTs to the
     * order-create endpoint, then POSTs the returned order number to the payment endpoint. The
     * "msg" from that second reply is handed to payV2. Every failure is only printed, so the user
     * sees no message.
     */
    private void createOrder(final Map<String,Object> info){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (info != null) {
                        try{
                            params = new HashMap<>();
                            params.put("productskuId",info.get("productskuId").toString());
                            // When tradeData found no shippingId, the key is absent, get returns
                            // null and toString throws. The catch at the end then stops the
                            // attempt before any request is sent.
                            if(info.get("shippingId").toString() != null) params.put("shippingId",info.get("shippingId").toString());
                            if(info.get("rentalCreateTime").toString() != null) params.put("rentalCreateTime",info.get("rentalCreateTime").toString());
                            params.put("number",info.get("number").toString());
                            params.put("quantity",info.get("quantity").toString());
                            params.put("rentalEndTime",info.get("rentalEndTime").toString());
                            params.put("staging",info.get("staging").toString());
                            if(info.get("message").toString() != null) params.put("message",info.get("message").toString());
                            params.put("deposit",info.get("deposit").toString());
                            params.put("couponId",info.get("couponId").toString());
                            String url = "https://api.lease.example/dg/order/create.do";
                            String url1 = "https://api.lease.example/dg/alipay/appPay.do";
                            String result = HttpUtil.postJSON(params, url,PayOrderActivity.this);
                            JSONObject object = new JSONObject(result);
                            // The payment request is made only when order creation returns status
                            // 1. Its "data" field holds the order number.
                            if(object.optInt("status") == 1){
                                HashMap<String,String> map = new HashMap<>();
                                map.put("orderNo",object.getString("data"));
                                String data = HttpUtil.postJSON(map,url1,PayOrderActivity.this);
                                Log.e("result",result);
                                JSONObject obj = new JSONObject(data);
                                // The "msg" value of the payment reply is the order string that
                                // the Alipay SDK expects.
                                payV2(obj.getString("msg"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Cart-path order. It sends only deposit, staging, shippingId and message, because the server
     * builds the order from the cart. The create-then-pay sequence and its silent failure handling
     * match createOrder.
     */
    private void CartshoppingOrder(final Map<String,Object> info){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    params = new HashMap<>();
                    params.put("deposit",info.get("deposit").toString());
                    params.put("staging",info.get("staging").toString());
                    if(info.get("shippingId").toString() != null) params.put("shippingId",info.get("shippingId").toString());
                    // The EditText is read here on the worker thread, not from the info map.
                    if(message.getText().toString().trim() != null) params.put("message",message.getText().toString().trim());
                    String url = "https://api.lease.example/dg/order/create.do";
                    String url1 = "https://api.lease.example/dg/alipay/appPay.do";
                    String result = HttpUtil.postJSON(params, url,PayOrderActivity.this);
                    JSONObject object = new JSONObject(result);
                    if(object.optInt("status") == 1){
                        HashMap<String,String> map = new HashMap<>();
                        map.put("orderNo",object.getString("data"));
                        String data = HttpUtil.postJSON(map,url1,PayOrderActivity.this);
                        Log.e("result",result);
                        JSONObject obj = new JSONObject(data);
                        payV2(obj.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }
    public void payV2(String orderInfo) {
        final String orderInfo1 = orderInfo;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the user finishes or leaves the payment flow. The
                // result map is wrapped in a Message so it is processed by handler.
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo1,true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may update views. Message 3 comes from freeDepositAmount, and
     * SDK_PAY_FLAG comes from payV2.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    address(receiverName,receiverPhone,receiverArea);
                    break;
                case 2:
                    pay_details(rent,price,cash,remission,freight,aggregate);
                    DialogUtil.disimissDialog();
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    deposit(depositAmount);
                    break;
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;

                    // PayResult reads the SDK result map, and getResult and getResultStatus are
                    // taken from it below.
                    PayResult payResult = new PayResult(map);
                    Set<String> keySet = map.keySet();
                    // Writes every key and value of the SDK result to standard output.
                    for (String key : keySet) {
                        String vlaue = map.get(key).toString();
                        System.out.println("key:"+key
                                +" vlaue:"+vlaue);
                    }
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            // On success, resultInfo is JSON. Its alipay_trade_app_pay_response
                            // object provides out_trade_no and total_amount for
                            // PaySuccessActivity. finish() removes this screen so Back does not
                            // return to an order that is already paid. Any other status leaves the
                            // user on this screen with no message.
                            JSONObject jsonObject0 = new JSONObject(resultInfo);
                            JSONObject alipayTradeAppPayResponse = jsonObject0.optJSONObject("alipay_trade_app_pay_response");
                            Intent intent = new Intent(PayOrderActivity.this,PaySuccessActivity.class);
                            intent.putExtra("orderNo",alipayTradeAppPayResponse.optString("out_trade_no"));
                            intent.putExtra("price",alipayTradeAppPayResponse.optString("total_amount"));
                            intent.putExtra("choice",1);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
    };
    /*
     *获取押金金额 免押金
     */
    private void freeDepositAmount(){
        // Asks the deposit-waiver endpoint for the user's approved amount. Status 1 sets the
        // amount text and the flag to 1. Status 2 sets the flag to 0 along with a prompt text. Any
        // other status leaves both unchanged, but message 3 is still sent to show the text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    params = new HashMap<>();
                    final String result = HttpUtil.requestGetBySyn(params,"https://api.lease.example/dg/freeDepositAmount/listApplication.do",PayOrderActivity.this);
                    // The raw response is logged before it is parsed.
                    Log.e("depositAmount!",result);
                        JSONObject object = new JSONObject(result);
                        if(object.optInt("status") == 1){
                            JSONObject amount = object.optJSONObject("freeDepositAmountVo");
                            depositAmount = "￥:"+amount.optString("totleAmount");
                            depositStatus = 1;
                        }else if(object.optInt("status") == 2){
                            depositStatus = 0;
                            depositAmount = "请先申请免押金~";
                        }
                    handler.sendEmptyMessage(3);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The pay_item and pay_type entries each toggle a detail layout
        // between GONE and VISIBLE.
        switch (v.getId()){
            case R.id.ic_back:
                finish();
                break;
            case R.id.deposit_status:
                changeDeposit();
                break;
            case R.id.submit_trade:
                tradeData();
                break;
            case R.id.go_tips:
                Intent intent = new Intent(PayOrderActivity.this,LocationActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_item:
                if(pay_item_layout.getVisibility() == View.GONE){
                    pay_item_layout.setVisibility(View.VISIBLE);
                }else{
                    pay_item_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.pay_type:
                if(pay_type_layout.getVisibility() == View.GONE){
                    pay_type_layout.setVisibility(View.VISIBLE);
                }else{
                    pay_type_layout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sets depositStatus at once from the switch. freeDepositAmount may later change it on its
     * worker, for example back to 0 when the server returns status 2. The refetch below uses the
     * value set here.
     */
    public void changeDeposit() {
        if(depositSwitch.isChecked()){
            freeDepositAmount();
             depositStatus =1;
        }else {
            deposit_amount.setVisibility(View.GONE);
             depositStatus = 0;
        }
        Map<String,Object> data = getData();
            // Overwrites getData's deposit with the Integer flag, so the refetch asks for totals
            // with or without the deposit.
            data.put("deposit",depositStatus);
        Log.e("deposit ===============",""+depositStatus);
        Intent intent = getIntent();
        // The "skip" extra picks the refetch: "1" for the single-product totals and "2" for the
        // cart totals. Without it, the totals are not refreshed.
        if(intent.getStringExtra("skip") != null){
            if(intent.getStringExtra("skip").equals("1")){
                initData(data);
            }else if(intent.getStringExtra("skip").equals("2")){
                initCartData(data);
            }
        }
    }
    public void tradeData(){
        Intent intent = getIntent();
        Map<String,Object> requestMap = getData();
        // The cart branch needs both the "cart" extra and the cart field equal to "1". Otherwise
        // the single-product request is built.
        if(intent.getStringExtra("cart") != null && cart.equals("1")){
            Log.e("cccc","cccs"+intent.getStringExtra("cart"));
            if(shippingId != null ) requestMap.put("shippingId",shippingId);
            // trim() never returns null, so message is always added, possibly as an empty string.
            if(message.getText().toString().trim() != null) requestMap.put("message",message.getText().toString().trim());
            requestMap.put("deposit",depositStatus);
            CartshoppingOrder(requestMap);
        }else{
            if(shippingId != null ){
                requestMap.put("shippingId",shippingId);
            }else{
                // The toast warns about the missing address, but createOrder is still called.
                // Inside it, the absent shippingId ends the attempt in its catch.
                Toast.makeText(this,"请填写收货地址！",Toast.LENGTH_SHORT).show();
            }
            if(message.getText().toString().trim() != null) requestMap.put("message",message.getText().toString().trim());
            requestMap.put("deposit",depositStatus);
            Log.e("requestMap:",requestMap.toString());
            createOrder(requestMap);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the address when the user returns, for example from LocationActivity after
        // adding one.
        getAddress();
    }
    /*
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and reports the key as handled. Every other key goes
        // to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
