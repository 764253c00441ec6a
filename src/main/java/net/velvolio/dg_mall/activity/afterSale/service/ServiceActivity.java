/*
 * Android screen where the user files a repair request for one rented order item, reusing the
 * after-sale form with repair titles and four repair reasons. onCreate reads the order number, SKU
 * id, after-sale type and a JSON description of the item from the launching intent, fills the
 * product card, and starts a background load of the shipping addresses; initOrderData keeps only
 * the first address in selectlist. The user picks a reason in an overlay panel, sets a quantity
 * capped at the bought quantity, and may attach one photo through the BGA picker after
 * EasyPermissions grants storage and camera access. submit checks only the reason, then maintain
 * sends the form on a worker thread, using selectlist's address id and pathImage. On success it
 * fetches the after-sale record and opens AfterSalePendingReviewActivity. onRestart reloads
 * addresses so a choice made in ManageActivity shows up.
 */
package net.velvolio.dg_mall.activity.afterSale.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.address.ManageActivity;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 维修申请
 */
public class ServiceActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * Replaced by a new instance each time ShowPopupWindow runs.
     */
    private PopupWindow popupWindow;
    private ImageView more;
    /**
     * Shown and hidden together with includeReasonService by openReasonService and
     * closeReasonService.
     */
    private AppCompatTextView grayAlpha;        //iv_gray_alpha 全透明起装饰作用的组件
    private TextView title;                     // ic_title 维修申请
    /**
     * Panel holding the four reason choices; toggled between VISIBLE and GONE, never INVISIBLE.
     */
    private RelativeLayout includeReasonService;
    private TextView reasonReturnText;          // iv_reason_return_text 维修原因
    /**
     * Reused by the popup menu handlers for the screen they open.
     */
    private Intent intent;
    /**
     * Limited to one photo in initData; its single entry is mirrored into pathImage.
     */
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Permission request codes and activity result codes reach different callbacks, so this
     * sharing the value 1 with RC_CHOOSE_PHOTO causes no clash.
     */
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private TextView sale_text;     //标题
    private TextView sale_con;      //副标题
    private TextView sale_quantity; //购买数量
    private TextView sale_term;     //购买的时间段
    private ImageView sale_img;     //图片
    /**
     * Found by the same id as quantity, so the counter and the value maintain sends are one view.
     */
    private EditText edtNumber;
    private Button btAdd, btReduce;

    private EditText quantity;      //用户输入的数量
    private EditText description;   //描述
    private TextView shipping_name;     //收货人
    private TextView shipping_phone;    //电话
    private TextView location;          //地址
    /**
     * Raw JSON from the launching screen; parsed by getdata for the orderItemASVo object.
     */
    private String result;              //上一级传过来的数据
    /**
     * Comes from getIntExtra with default 0 when the extra is missing; sent as text in maintain.
     */
    private Integer refund;         //售后类型
    private String orderNo, productskuId;

    /**
     * Null means no photo, and maintain then leaves the "file" entry out of the request; set in
     * onActivityResult and cleared when the photo is deleted.
     */
    private String pathImage = null;

    /**
     * 选择原因   iv_service_reason_malfunction         chooseServiceReasonMalfunction
     * 选择原因   iv_service_reason_other               chooseServiceReasonOther
     */
    private ImageView chooseServiceReasonMalfunction, chooseServiceReasonOther, chooseServiceReasonmaintain,
            chooseServiceReasondamage;   // 故障改变图片 iv_choose_service_reason_malfunction

    /**
     * 说明插入个数
     */
    private TextView textLength;        // edittext的字符个数  iv_text_length

    /**
     * 标题
     */
    private TextView titleReason, titleNum, titleDescription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and soft-input mode are set before setContentView, which requesting a
        // window feature requires.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        LoginActivity.getInstance().addActivity(this);
        Intent intent1 = getIntent();
        // 0 when the caller passed no "refund" extra.
        refund = intent1.getIntExtra("refund", 0);
        orderNo = intent1.getStringExtra("orderNo");
        productskuId = intent1.getStringExtra("productskuId");
        result = intent1.getStringExtra("result");
        Log.e("aaaorderNo", orderNo + "");
        Log.e("productskuIdaa", productskuId + "");
        Log.e("维修 数据", result + "");
        Log.e("售后类型refund", refund + "");
        // initView must run first because getdata and initData write to the views it looks up;
        // listShipping only starts a thread, so the address fields fill in later.
        initView();
        getdata();
        initData();
        listShipping();

    }

    /**
     * 维修申请接口
     */
    public void maintain() {
        // All network work runs off the main thread; results come back to the UI through a
        // main-looper Handler or runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Map<String, String> map = new HashMap<>();
                    map.put("orderNo", orderNo);
                    map.put("productskuId", productskuId);
                    map.put("refund", refund.toString());
                    map.put("reason", reasonReturnText.getText().toString());
                    map.put("quantity", quantity.getText().toString());
                    // Needs an address in selectlist; with none, get(0) throws, the outer catch
                    // shows request_error and nothing is sent.
                    map.put("shippingId", selectlist.get(0).get("id").toString());
                    map.put("remarks", description.getText().toString());
                    // The photo path is added only when one was picked or kept from the preview.
                    if (pathImage != null) {
                        map.put("file", pathImage);
                    }
                    map.put("goodsStatus", "1");
                    //获取到返回数据
                    final String results = HttpUtil.mapContainImage(map, InterfaceData.AFTER_ADD_AFTER.getUrl(), ServiceActivity.this);
                    Handler handler = new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (results != null) {
                                try {
                                    JSONObject resultJson = new JSONObject(results);
                                    Integer status = resultJson.getInt("status");
                                    String msg = resultJson.getString("msg");
                                    // Status 1 is the success path; it starts a second request and
                                    // shows the server message right away, before that request
                                    // finishes.
                                    if (status.equals(1)) {
                                        // Reuses the same map, photo path included, for a
                                        // synchronous GET of the after-sale record on another
                                        // worker thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String s = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(), ServiceActivity.this);
                                                Log.e("aaa", s + "");
                                                if (s != null) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(s);
                                                        Integer status1 = jsonObject.getInt("status");

                                                        // The second response's status and raw body go to
                                                        // the pending-review screen, and this form closes so
                                                        // Back does not return to it.
                                                        Intent intent = new Intent(ServiceActivity.this, AfterSalePendingReviewActivity.class);
                                                        intent.putExtra("status", status1);
                                                        intent.putExtra("orderNo", orderNo);
                                                        intent.putExtra("productskuId", productskuId);
                                                        intent.putExtra("result", s);
                                                        startActivity(intent);
                                                        finish();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        // This runs on a worker thread, so the toast goes
                                                        // through showToast, which posts to the UI thread.
                                                        showToast(R.string.an_internal_exception);
                                                    }

                                                } else {
                                                    showToast(R.string.request_error);
                                                }
                                            }
                                        }).start();
                                        Toast.makeText(ServiceActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                        Intent intent = new Intent(ServiceActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        String msg1 = resultJson.getString("msg");
                                        Toast.makeText(ServiceActivity.this, msg1, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ServiceActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(ServiceActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.request_error);
                }
            }
        }).start();
    }

    //接取上一级传过来的数据
    public void getdata() {
        try {
            // Any parse failure, including a missing orderItemASVo key, is only logged, leaving
            // the product card as laid out.
            JSONObject jsonObject1 = new JSONObject(result);
            try {
                JSONObject jsonObjectorderItemASVo = jsonObject1.getJSONObject("orderItemASVo");
                sale_text.setText(jsonObjectorderItemASVo.getString("productName"));
                sale_con.setText(jsonObjectorderItemASVo.getString("productSubtitle"));
                // Shows the rental period as "start - end", e.g. "2020-01-01 - 2020-02-01" style
                // text straight from the two fields.
                sale_term.setText(jsonObjectorderItemASVo.getString("rentalCreateTime") + " - " + jsonObjectorderItemASVo.getString("rentalEndTime"));
                Glide.with(ServiceActivity.this).load(jsonObjectorderItemASVo.getString("productImage")).into(sale_img);
                // sale_quantity becomes the cap used by the counter and the text watcher, which
                // parse it as an int; jian shows the same quantity.
                sale_quantity.setText(jsonObjectorderItemASVo.getString("quantity"));
                jian.setText(jsonObjectorderItemASVo.getString("quantity"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 装载数据
     * 初次进入页面
     */
    public void setText() {
        // Needs an entry in selectlist. With none, get(0) throws, which the runOnUiThread block in
        // listShipping() catches, and the fields are cleared.
        shipping_name.setText(selectlist.get(0).get("receiverName"));
        shipping_phone.setText(selectlist.get(0).get("receiverPhone"));
        // location is the area-plus-address string built in initOrderData.
        location.setText(selectlist.get(0).get("location"));
    }

    /**
     * 接口 获取到信息
     */
    public void listShipping() {
        // Loads the user's addresses; runs at start and again from onRestart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    //获取到返回数据
                    String results = HttpUtil.postJSON(map, InterfaceData.LIST_SHIPPING.getUrl(), ServiceActivity.this);
                    //开始解析返回数据
                    JSONObject resultJson = new JSONObject(results);
                    // opt methods give 0, "" and null for missing keys instead of throwing, so a
                    // reply without "data" reaches initOrderData with null.
                    final int status = resultJson.optInt("status");
                    final String msg = resultJson.optString("msg");
                    final JSONArray data = resultJson.optJSONArray("data");
                    // 界面更新和提示需在主线程执行
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (status == 1) {
                                    initOrderData(data);
                                    Toast.makeText(ServiceActivity.this, msg, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ServiceActivity.this, msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                shipping_name.setText("");
                                shipping_phone.setText("");
                                location.setText("");
                                showToast(R.string.an_internal_exception);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.request_error);
                }
            }
        }).start();
    }

    /**
     * Clears selectlist first so a stale address never survives a reload, then keeps only the
     * first entry of data. An empty array makes getJSONObject(0) throw, which is logged, and the
     * list stays empty.
     */
    private void initOrderData(JSONArray data) {
        selectlist.clear();
        if (data != null) {
            try {
                Map<String, String> map = new HashMap<>();
                //取第一个收货地址
                JSONObject jsonObject = data.getJSONObject(0);
                try {
                    //获取到收货地址id
                    map.put("id", jsonObject.optString("id"));
                    //获取到收货人姓名
                    map.put("receiverName", jsonObject.optString("receiverName"));
                    //获取到收货人电话
                    map.put("receiverPhone", jsonObject.optString("receiverPhone"));
                    //获取到收货地址
                    String receiverArea = jsonObject.optString("receiverArea");//城市的拼接
                    // receiverArea must split into at least three parts on "-". For "A-B-C" with
                    // address "Road 1" the location is "ABCRoad 1"; with fewer parts the index
                    // throws, the inner catch logs it, and the map is never added.
                    String[] str = receiverArea.split("-");
                    String receiverAddress = jsonObject.optString("receiverAddress");//拼接的详细地址
                    map.put("location", "" + str[0] + str[1] + str[2] + receiverAddress);
                    //是否默认收货地址
                    map.put("receiverDefault", jsonObject.optString("receiverDefault"));
                    //添加至集合
                    selectlist.add(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when data was null or unusable, so an empty list reaches setText.
        setText();
    }


    protected void initView() {
        // 点击事件
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.iv_reason_return).setOnClickListener(this);
        findViewById(R.id.btn_reason_return).setOnClickListener(this);
        findViewById(R.id.iv_gray_alpha).setOnClickListener(this);
        findViewById(R.id.iv_service_reason_malfunction).setOnClickListener(this);
        findViewById(R.id.iv_service_reason_other).setOnClickListener(this);
        findViewById(R.id.iv_address).setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);
        findViewById(R.id.iv_service_reason_maintain).setOnClickListener(this);
        findViewById(R.id.tv_service_reason_damage).setOnClickListener(this);
        // 遮罩层
        grayAlpha = findViewById(R.id.iv_gray_alpha);
        grayAlpha.setOnClickListener(this);
        description = (EditText) findViewById(R.id.iv_description);
        description.setOnClickListener(this);
        more = (ImageView) findViewById(R.id.ic_more);
        more.setOnClickListener(this);

        // 原因布局
        includeReasonService = findViewById(R.id.include_reason_service);

        // 维修申请标题
        title = (TextView) findViewById(R.id.ic_title);
        // 原因TextView
        reasonReturnText = (TextView) findViewById(R.id.iv_reason_return_text);
        // 原因选择
        chooseServiceReasonMalfunction = findViewById(R.id.iv_choose_service_reason_malfunction);
        chooseServiceReasonOther = findViewById(R.id.iv_choose_service_reason_other);
        chooseServiceReasonmaintain = findViewById(R.id.iv_choose_service_reason_maintain);
        chooseServiceReasondamage = findViewById(R.id.iv_choose_service_reason_damage);
        // 上传图片
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        // 说明数字
        textLength = findViewById(R.id.iv_text_length);
        //标题
        titleReason = findViewById(R.id.iv_title_reason);
        titleNum = findViewById(R.id.iv_title_num);
        titleDescription = findViewById(R.id.iv_title_description);

        btAdd = (Button) findViewById(R.id.plus);
        btReduce = (Button) findViewById(R.id.less);
        edtNumber = (EditText) findViewById(R.id.quantity);
        // The tags are compared by exact string equality in OnButtonClickListener; the minus tag
        // is the "—" character, not a hyphen, and both places must match.
        btAdd.setTag("+");//设置加的tag
        btReduce.setTag("—");//设置减的tag
        // Digits-only keyboard, so no sign can be typed.
        edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The initial "1" is set before the watcher is attached, so it does not trigger the cap
        // check.
        edtNumber.setText(String.valueOf(num));
        // Two listener instances; both step the shared num field.
        btAdd.setOnClickListener(new OnButtonClickListener());
        btReduce.setOnClickListener(new OnButtonClickListener());
        edtNumber.addTextChangedListener(new OnTextChangeListener());

        sale_text = (TextView) findViewById(R.id.sale_text);
        sale_con = (TextView) findViewById(R.id.sale_con);
        sale_term = (TextView) findViewById(R.id.sale_term);
        sale_img = (ImageView) findViewById(R.id.sale_img);
        sale_quantity = (TextView) findViewById(R.id.sale_quantity);

        // Same view as edtNumber, looked up a second time.
        quantity = (EditText) findViewById(R.id.quantity);
        jian = (TextView) findViewById(R.id.jian);
        shipping_name = (TextView) findViewById(R.id.shipping_name);// 收货人
        shipping_phone = (TextView) findViewById(R.id.shipping_phone); // 收货人电话
        location = (TextView) findViewById(R.id.location); // 收货人地址
    }


    /**
     * Counter state for the plus and minus buttons; starts at 1 to match the initial field text.
     */
    int num = 1;

    /**
     * 数量加减器
     */
    class OnButtonClickListener implements View.OnClickListener {

        public OnButtonClickListener() {
            super();
        }

        @Override
        public void onClick(View v) {
            // num is the counter the buttons step from, and it is first taken from the typed text.
            // Example: the user types 3 and presses plus, and the field shows 4.
            String number = edtNumber.getText().toString();
            if (number != null && !number.equals("")) {
                // A field of digits too long for an int makes parseInt throw here.
                num = Integer.parseInt(number);
                if (v.getTag().equals("+")) {
                    num++;
                    // Only a wrap past Integer.MAX_VALUE can make the incremented value fall below
                    // 1, e.g. 2147483647 + 1; the step is then undone.
                    if (num < 1) {
                        num--;
                        Toast.makeText(ServiceActivity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    } else {
                        // Setting the text fires OnTextChangeListener, which may already replace
                        // it with the bought quantity.
                        edtNumber.setText(String.valueOf(num));
                    }

                    // Re-reads the field after the watcher ran. Example: bought 3, field 3, plus
                    // pressed: num becomes 4, the watcher resets the field to "3", and this check
                    // finds 3, not above 3.
                    int input1 = Integer.parseInt(edtNumber.getText().toString());
                    int input2 = Integer.parseInt(sale_quantity.getText().toString());
                    if (input1 > input2) {
                        edtNumber.setText(sale_quantity.getText().toString());
                        Toast.makeText(ServiceActivity.this, "换货数量不能大于购买数量", Toast.LENGTH_SHORT).show();
                    }

                } else if (v.getTag().equals("—")) {
                    // Example: field 1, minus pressed: num drops to 0, is restored to 1, the field
                    // stays "1" and a toast is shown.
                    num--;
                    if (num < 1) {
                        num++;
                        Toast.makeText(ServiceActivity.this, "数量不能小于1", Toast.LENGTH_SHORT).show();
                    } else {
                        edtNumber.setText(String.valueOf(num));
                    }
                }
                // Keeps num at the cap so the next press steps from the bought quantity. Example:
                // bought 3, num 4 gives num 3.
                if (num > Integer.parseInt(sale_quantity.getText().toString())) {
                    num = Integer.parseInt(sale_quantity.getText().toString());
                    Log.d("数量", edtNumber.getText().toString());
                }
            } else {
                // An empty field resets both the counter and the text to 1.
                num = 1;
                edtNumber.setText("1");
                Toast.makeText(ServiceActivity.this, "数量不能为空", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows the bought quantity set in getdata.
     */
    private TextView jian;

    /**
     * 数量限制
     */
    class OnTextChangeListener implements TextWatcher {

        /**
         * Empty input counts as 0, so clearing the field is never treated as over the cap.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString();
            if (input == null || input.equals("")) {
                input = "0";
            }
            int bought;
            try {
                // Until sale_quantity holds an integer, for example before getdata fills it, no
                // cap is applied.
                bought = Integer.parseInt(sale_quantity.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            boolean over;
            try {
                // A digit string too long for an int counts as over the cap and is replaced with
                // the bought quantity.
                over = Integer.parseInt(input) > bought;
            } catch (NumberFormatException e) {
                over = true;
            }
            if (over) {
                // Setting text inside onTextChanged calls this watcher again with the bought
                // quantity, which is not over, so it stops there. Example: bought 2, typing 5
                // turns the field into "2".
                edtNumber.setText(sale_quantity.getText());
                Log.d("输入的", input);
                Log.d("购买的", "" + bought);
                Toast.makeText(ServiceActivity.this, "换货数量不能大于购买数量", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Relabels the shared after-sale layout for repair and sets up the photo grid; runs after
     * initView.
     */
    protected void initData() {
        title.setText("维修申请"); // 申请详情标题
        titleReason.setText("维修原因");  //维修原因标题
        titleNum.setText("维修数量");        //维修数量标题
        titleDescription.setText("维修说明："); //问题描述标题

        // 设置编辑框
        description.addTextChangedListener(new TextWatcher() {
            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {       //文本变化
                Log.i("Seachal:", "变化:" + s + ";" + start + ";" + before + ";" + count);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    //文本变化之前
                Log.i("Seachal:", "变化前:" + s + ";" + start + ";" + count + ";" + after);
            }

            public void afterTextChanged(Editable s) {                                          //文本变化后
                Log.i("Seachal:", "变化后:" + s + ";");
                // Shows the description's length, e.g. "abc" shows 3.
                textLength.setText(String.valueOf(s.length()));

            }

        });

        //图片上传
        // 最大可添加一张图片
        mPhotosSnpl.setMaxItemCount(1);
        mPhotosSnpl.setEditable(true);// 不设置可编辑，没有删除图片的x号
        mPhotosSnpl.setPlusEnable(true); // 设置＋可用
        mPhotosSnpl.setSortable(true); // 可拖动排序
        // Routes add, delete, preview and reorder taps to the delegate methods further down.
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.setPlusDrawableResId(R.mipmap.upload_image);
    }


    /**
     * Handles the views registered in initView; views without a case here, such as the mask and
     * the description, do nothing on click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.ic_more:
                ShowPopupWindow();
                break;
            case R.id.iv_reason_return:
                openReasonService();
                break;
            case R.id.btn_reason_return:
                closeReasonService();
                break;
            case R.id.iv_service_reason_malfunction:
                // Each reason writes its text, which submit checks and maintain sends, and ticks
                // the matching mark through chooseReason; the panel stays open until
                // btn_reason_return closes it.
                reasonReturnText.setText(R.string.as_service_reason_malfunction);
                chooseReason(1);
                break;
            case R.id.iv_service_reason_maintain:
                reasonReturnText.setText(R.string.as_service_reason_maintain);
                chooseReason(2);
                break;
            case R.id.tv_service_reason_damage:
                reasonReturnText.setText(R.string.as_service_reason_damage);
                chooseReason(3);
                break;
            case R.id.iv_service_reason_other:
                reasonReturnText.setText(R.string.as_service_reason_other);
                chooseReason(4);
                break;
            case R.id.iv_address:
                // After ManageActivity returns, onRestart reloads the addresses.
                Intent intent = new Intent(this, ManageActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_refund:
                submit();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply finishes; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 提交后台
     */
    private void submit() {
        // validate
        String reason = reasonReturnText.getText().toString().trim();
        String description1 = description.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "维修原因不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        maintain();// 调维修接口
    }

    /**
     * 弹出更多菜单
     */
    private void ShowPopupWindow() {
        // Inflated anew on every tap, with handlers bound to this inflated view.
        View popupWindowView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.product_details_more, null, false);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Both branches offset the menu left by twice the icon width, e.g. -96 px for a 48 px
        // icon; on API 24 and up the gravity overload is used.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0, Gravity.LEFT);
        }

        // 消息
        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(popupWindowView.getContext(), "消息", Toast.LENGTH_SHORT).show();
            }
        });

        // 首页
        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens MainActivity and closes this form; search below leaves it open.
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // 搜索
        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

        //浏览足迹
        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(popupWindowView.getContext(), "浏览足迹", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打开维修原因
     */
    public void openReasonService() {
        // The visibility checks make repeated opens and closes no-ops.
        if (grayAlpha.getVisibility() == View.GONE) {
            grayAlpha.setVisibility(View.VISIBLE);
        }

        if (includeReasonService.getVisibility() == View.GONE) {
            includeReasonService.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭维修原因
     */
    public void closeReasonService() {
        if (grayAlpha.getVisibility() == View.VISIBLE) {
            grayAlpha.setVisibility(View.GONE);
        }
        if (includeReasonService.getVisibility() == View.VISIBLE) {
            includeReasonService.setVisibility(View.GONE);
        }
    }

    /**
     * 选择维修原因
     */
    public void chooseReason(int reason) {
        // 都重置为未选中
        chooseServiceReasonMalfunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseServiceReasonOther.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseServiceReasonmaintain.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseServiceReasondamage.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));

        if (reason == 1) {
            chooseServiceReasonMalfunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 2) {
            chooseServiceReasonmaintain.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 3) {
            chooseServiceReasondamage.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 4) {
            chooseServiceReasonOther.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else {
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
        }
    }


    /***************************************************************************************
     ********************************** 图片上传 ***************************************
     ***************************************************************************************/

    /***
     * 回调 - 添加图片
     * @param sortableNinePhotoLayout
     * @param view
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Adding a photo first passes through the permission check.
        choicePhotoWrapper();

    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // With a one-photo grid, deleting the item leaves no photo, so pathImage is cleared to
        // match.
        mPhotosSnpl.removeItem(position);
        pathImage = null;
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens the preview with the current photos; its result arrives as RC_PHOTO_PREVIEW in
        // onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);

    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }


    /**
     * 权限申请
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are saved under this folder on external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) //   相册可选择最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false)
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            // The outcome comes back through onRequestPermissionsResult, which hands it to
            // EasyPermissions.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ServiceActivity.this);

    }

    /**
     * Empty, because the re-run of choicePhotoWrapper is driven by its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked photo is added to the grid, and its first path becomes pathImage.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            // With a single slot, the first selected path is the file maintain() sends; the
            // preview's selection replaces it below.
            pathImage = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0).toString(); // 选中路径
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            // After a preview, pathImage follows the grid: its first path, or null if the grid is
            // empty.
            pathImage = mPhotosSnpl.getItemCount() > 0 ? mPhotosSnpl.getData().get(0) : null;
        }
    }

    /**
     * 回显选择取货人
     */
    @Override
    protected void onRestart() {
        // Reloads addresses each time the screen comes back, for example after choosing one in
        // ManageActivity.
        super.onRestart();
        // 回调收货地址
        listShipping();
    }

    /**
     * Toucher "非按钮" 消除键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the touch falls outside the focused
        // EditText; the event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                //获取InputMethodManager，隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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

    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds.
     * Example: a field at (40,300), 200 wide and 60 high: a touch at (100,320) is inside and gives
     * false, and one at (100,400) gives true. Touches exactly on an edge count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * Usable from worker threads because the toast is posted to the UI thread.
     */
    private void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ServiceActivity.this, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds at most one address map, since initOrderData clears it and adds once. It is filled on
     * the UI thread and read by setText and by maintain's worker thread.
     */
    private ArrayList<Map<String, String>> selectlist = new ArrayList<Map<String, String>>();

}
