/*
 * Runs the form for an after-sale exchange request on one order item, from showing the item to
 * submitting the request. onCreate reads the item JSON and order keys from the launching intent
 * and binds the views in initView. getdata then fills the product card, initData sets up the word
 * counter and the one-slot photo picker, and listShipping loads the receiver address on a worker
 * thread into selectlist. maintain reads the chosen reason text, the quantity field, the
 * description, the first address id and pathImage together, posts the request and, on status 1,
 * fetches the after-sale record and opens the pending-review screen. num, pathImage and selectlist
 * are shared state between the click handlers, the photo callbacks and the network code.
 */
package net.velvolio.dg_mall.activity.afterSale.exchange;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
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
 * The activity is its own click listener for every view wired in initView, the target of the
 * EasyPermissions callbacks and the delegate of the photo layout.
 */
public class ExchangeActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    /**
     * Request code for the picker started in choicePhotoWrapper; onActivityResult matches it to
     * add the picked photo.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int PRC_PHOTO_PICKER=1;
    /**
     * Request code for the preview opened by tapping a photo; its result replaces the layout's
     * data.
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Holds the last intent built by the popup's home and search buttons; onCreate uses a local
     * variable of the same name instead.
     */
    private Intent intent;
    private TextView title;
    private PopupWindow popupWindow;
    //弹出原因选择列表
    private RelativeLayout includeReasonExchange;
    /**
     * Check icons for the five reasons, reset and re-marked by chooseReason; more is the anchor of
     * the popup menu.
     */
    private ImageView more, chooseExchangeReasonPerformance, chooseExchangeReasonPerlease, chooseExchangeReasonbarter, chooseExchangeReasonmaintain, chooseExchangeReasonOther;
    /**
     * Gray mask that is shown and hidden together with the reason list.
     */
    private AppCompatTextView grayAlpha;
    private EditText description;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * sale_quantity holds the purchased quantity written by getdata and is the upper bound that
     * both quantity listeners enforce; jian shows the same number.
     */
    private TextView shipping_name,shipping_phone,location,reasonReturnText,textLength,sale_text,sale_con,sale_term,sale_quantity,jian;
    private ImageView sale_img;
    private EditText quantity;
    /**
     * result is the item JSON from the intent. pathImage is the local path of the one photo, or
     * null, and is sent as "file" only when set.
     */
    private String result,orderNo,productskuId,pathImage = null;
    /**
     * After-sale type from the intent, 0 when the extra is absent; it is sent to the server as a
     * string.
     */
    private Integer refund;
    /**
     * Receiver address entries built by initOrderData; only index 0 is ever read, both for the
     * address views and for the shippingId.
     */
    private ArrayList<Map<String, String>> selectlist = new ArrayList<>();
    private Button btAdd,btReduce;
    /**
     * Same view as quantity, since both are bound to R.id.quantity, so the count the buttons
     * change is the value maintain submits.
     */
    private EditText edtNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and input mode are set before super.onCreate and setContentView, so
        // they are in place when the content view is installed.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.activity_exchange);
        Intent intent = getIntent();
        refund = intent.getIntExtra("refund",0);
        orderNo = intent.getStringExtra("orderNo");
        productskuId = intent.getStringExtra("productskuId");
        result = intent.getStringExtra("result");
        Log.e("aaaorderNo",orderNo+"");
        Log.e("productskuIdaa",productskuId+"");
        Log.e("换货 数据",result+"");
        Log.e("售后类型refund",refund+"");
        //初始化
        initView();
        // Order matters: initView must bind the views before getdata, initData and listShipping
        // write to them.
        getdata();
        initData();
        // Returns at once; the address views fill in later, when the worker posts its reply to the
        // main thread.
        listShipping();
    }
    /**
     * Binds the views and registers this activity as click listener; the ids registered here are
     * the ones onClick switches on.
     */
    protected void initView() {
        shipping_name = findViewById(R.id.shipping_name);
        shipping_phone = findViewById(R.id.shipping_phone);
        location = findViewById(R.id.location);
        sale_text = findViewById(R.id.sale_text);
        sale_con = findViewById(R.id.sale_con);
        sale_term = findViewById(R.id.sale_term);
        sale_img = findViewById(R.id.sale_img);
        sale_quantity = findViewById(R.id.sale_quantity);
        quantity = findViewById(R.id.quantity);
        jian = findViewById(R.id.jian);
        //返回
        findViewById(R.id.ic_back).setOnClickListener(this);
        //返回原因
        findViewById(R.id.iv_reason_return).setOnClickListener(this);
        findViewById(R.id.btn_reason_return).setOnClickListener(this);
        findViewById(R.id.iv_gray_alpha).setOnClickListener(this);
        //可选择的返回原因
        findViewById(R.id.iv_exchange_reason_performance).setOnClickListener(this);
        findViewById(R.id.iv_exchange_reason_other).setOnClickListener(this);
        findViewById(R.id.iv_address).setOnClickListener(this);
        //提交申请
        findViewById(R.id.btn_refund).setOnClickListener(this);
        findViewById(R.id.iv_exchange_reason_lease).setOnClickListener(this);
        findViewById(R.id.tv_exchange_reason_barter).setOnClickListener(this);
        findViewById(R.id.iv_exchange_reason_maintain).setOnClickListener(this);
        //灰色遮罩layout
        grayAlpha = (AppCompatTextView) findViewById(R.id.iv_gray_alpha);
        grayAlpha.setOnClickListener(this);
        description = findViewById(R.id.iv_description);
        description.setOnClickListener(this);
        //more布局
        more = (ImageView) findViewById(R.id.ic_more);
        more.setOnClickListener(this);
        //弹出原因选择列表
        includeReasonExchange = (RelativeLayout) findViewById(R.id.include_reason_exchange);
        //title布局
        title = (TextView) findViewById(R.id.ic_title);
        //原因选择列表框
        reasonReturnText = (TextView) findViewById(R.id.iv_reason_return_text);
        //可选择的返回原因
        chooseExchangeReasonPerformance = (ImageView) findViewById(R.id.iv_choose_exchange_reason_performance);
        chooseExchangeReasonPerlease = (ImageView) findViewById(R.id.as_exchange_reason_lease);
        chooseExchangeReasonbarter = (ImageView) findViewById(R.id.as_exchange_reason_barter);
        chooseExchangeReasonmaintain = (ImageView) findViewById(R.id.as_exchange_reason_maintain);
        chooseExchangeReasonOther = (ImageView) findViewById(R.id.iv_choose_exchange_reason_other);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        textLength = (TextView) findViewById(R.id.iv_text_length);
        btAdd = (Button) findViewById(R.id.plus);
        btReduce = (Button) findViewById(R.id.less);
        edtNumber = (EditText)findViewById(R.id.quantity);
        // OnButtonClickListener compares these tags to tell the buttons apart; the minus tag is an
        // em dash, so both places must change together.
        btAdd.setTag("+");
        btReduce.setTag("—");
        edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        // num is already 1 here, because field initializers run at construction, before onCreate.
        edtNumber.setText(String.valueOf(num));
        btAdd.setOnClickListener(new ExchangeActivity.OnButtonClickListener());
        btReduce.setOnClickListener(new ExchangeActivity.OnButtonClickListener());
        edtNumber.addTextChangedListener(new ExchangeActivity.OnTextChangeListener());
    }
    /**
     * Builds the request from the current form on a worker thread and handles the reply on the
     * main thread. Status 1 starts a second worker that sends the same map to the after-sale
     * query, then opens AfterSalePendingReviewActivity with the numeric status and the raw
     * response and finishes this screen. NO_LOGIN opens the login screen, and any other status
     * shows the server's msg.
     */
    public void maintain() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("orderNo",orderNo);
                    map.put("productskuId",productskuId);
                    map.put("refund",refund.toString());
                    map.put("reason",reasonReturnText.getText().toString());
                    // Reads the field shared with edtNumber, so the quantity sent is whatever the
                    // buttons and the text watcher left there.
                    map.put("quantity",quantity.getText().toString());
                    // Needs an address loaded by listShipping. If selectlist is empty, get(0)
                    // throws, the outer catch reports it and nothing is sent.
                    map.put("shippingId",selectlist.get(0).get("id").toString());
                    map.put("remarks",description.getText().toString());
                    if(pathImage!=null){
                        map.put("file", pathImage);
                    }
                    map.put("goodsStatus","1");
                    // Blocking call, which is why it runs off the main thread; a null reply is
                    // reported as request_error in the main-thread branch below.
                    final String results = HttpUtil.mapContainImage(map, InterfaceData.AFTER_ADD_AFTER.getUrl(), ExchangeActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (results != null) {
                                try {//请求成功
                                    JSONObject jsonObject = new JSONObject(results);
                                    Integer status = jsonObject.getInt("status");
                                    final String message = jsonObject.getString("msg");
                                    if (status.equals(1)) {
                                        // The follow-up query gets its own thread because this
                                        // runnable runs on the main looper. Its failures go
                                        // through showToast, which posts back to the UI thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Reuses the submit map, file path and goodsStatus
                                                // included, as the parameters of the query.
                                                String s = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(), ExchangeActivity.this);
                                                Log.e("aaa",s+"");
                                                        if (s != null) {
                                                            try {
                                                                JSONObject jsonObjects = new JSONObject(s);
                                                                Integer status = jsonObjects.getInt("status");
                                                                // The next screen gets the query's own status and
                                                                // the whole query response as "result", not the
                                                                // submit reply.
                                                                Intent intent = new Intent(ExchangeActivity.this, AfterSalePendingReviewActivity.class);
                                                                intent.putExtra("status", status);
                                                                intent.putExtra("orderNo", orderNo);
                                                                intent.putExtra("productskuId", productskuId);
                                                                intent.putExtra("result", s);
                                                                startActivity(intent);
                                                                finish();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                showToast(R.string.an_internal_exception);
                                                            }
                                                        } else {
                                                            showToast(R.string.request_error);
                                                        }
                                                    }
                                        }).start();
                                        //弹出提示框
                                        Toast.makeText(ExchangeActivity.this, message, Toast.LENGTH_SHORT).show();
                                    } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                        //请登录
                                        Intent intent = new Intent(ExchangeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        //请求失败
                                        final String errorMessage = jsonObject.getString("msg");
                                        //弹出提示框
                                        Toast.makeText(ExchangeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ExchangeActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //请求异常
                                Toast.makeText(ExchangeActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.request_error);
                }
            }
        }).start();
    }
    /**
     * Fills the product card from the orderItemASVo object inside result. A missing key stops the
     * filling at that field and keeps the fields already set. A missing or malformed result is
     * caught by the outer try, and the layout defaults stay.
     */
    public void getdata(){
        try {
            JSONObject jsonObject = new JSONObject(result);
            try {
                JSONObject jsonObjects = jsonObject.getJSONObject("orderItemASVo");
                sale_text.setText(jsonObjects.getString("productName"));
                sale_con.setText(jsonObjects.getString("productSubtitle"));
                // Shows the rental period as "start - end" from the two time strings.
                sale_term.setText(jsonObjects.getString("rentalCreateTime")+" - "+jsonObjects.getString("rentalEndTime"));
                Glide.with(this).load(jsonObjects.getString("productImage")).into(sale_img);
                // This number becomes the cap: both quantity listeners parse sale_quantity, so it
                // has to be an integer string.
                sale_quantity.setText(jsonObjects.getString("quantity"));
                jian.setText(jsonObjects.getString("quantity"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //把数据放进TextView里
    public void setText(){
        // Reads only the first address. With an empty selectlist, get(0) throws; because setText
        // runs inside the main-thread runnable of listShipping, that runnable's catch absorbs it
        // and the views keep their old text.
        shipping_name.setText(selectlist.get(0).get("receiverName"));
        shipping_phone.setText(selectlist.get(0).get("receiverPhone"));
        location.setText(selectlist.get(0).get("location"));
    }
    //查询默认地址
    public void listShipping() {
        // Posts an empty map to the shipping list endpoint. On status 1 the data array goes to
        // initOrderData; both branches show the server's msg. A null reply makes new JSONObject
        // fail, and the empty catch leaves the address as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    final String s = HttpUtil.postJSON(map, InterfaceData.LIST_SHIPPING.getUrl(), ExchangeActivity.this);
                    // The views and toasts are touched on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int status = jsonObject.optInt("status");
                                String msg = jsonObject.optString("msg");
                                JSONArray data = jsonObject.optJSONArray("data");
                                if (status == 1) {
                                    ExchangeActivity.this.initOrderData(data);
                                    //弹出提示框
                                    Toast.makeText(ExchangeActivity.this, msg, Toast.LENGTH_LONG).show();
                                } else {
                                    //请求失败
                                    //弹出提示框
                                    Toast.makeText(ExchangeActivity.this, msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }
    /**
     * Rebuilds selectlist from the first element of data only. Because clear runs first, a failed
     * parse leaves the list empty, and setText is still called in every case, including a null
     * array.
     */
    private void initOrderData(JSONArray data) {
        selectlist.clear();
        if (data != null) {
            try {
                Map<String, String> item = new HashMap<>();
                JSONObject object = data.getJSONObject(0);
                try {
                    item.put("id", object.optString("id"));
                    item.put("receiverName", object.optString("receiverName"));
                    item.put("receiverPhone", object.optString("receiverPhone"));
                    // receiverArea must split into at least three parts on "-". For example,
                    // "A-B-C" with address "D" gives "ABCD". Fewer parts throw inside the inner
                    // try, so no item is added.
                    String[] str = object.optString("receiverArea").split("-");
                    item.put("location", str[0] + str[1] + str[2] + object.optString("receiverAddress"));
                    item.put("receiverDefault", object.optString("receiverDefault"));
                    selectlist.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setText();
    }
    //初始化标题、字数监听和照片选择
    protected void initData() {
        // Sets the title and wires the description counter and the photo layout; it runs after
        // initView has bound these views.
        title.setText("换货申请");
        //评论内容编辑框文字数量监听
        description.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Seachal:", "变化:" + s + ";" + start + ";" + before + ";" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("Seachal:", "变化前:" + s + ";" + start + ";" + count + ";" + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("Seachal:", "变化后:" + s + ";");
                //显示字数
                textLength.setText(String.valueOf(s.length()));
            }
        });
        //照片选择布局功能
        mPhotosSnpl.setMaxItemCount(1);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.setPlusDrawableResId(R.mipmap.upload_image);


    }
    @Override
    public void onClick(View v) {
        // Each reason case sets the text that maintain sends as "reason" and marks its icon
        // through chooseReason with an index from 1 to 5. Picking a reason leaves the list open
        // until btn_reason_return closes it.
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.iv_reason_return:
                openReasonExchange();
                break;
            case R.id.btn_reason_return:
                closeReasonExchange();
                break;
            case R.id.iv_exchange_reason_performance:
                reasonReturnText.setText(R.string.as_exchange_reason_performance);
                chooseReason(1);
                break;
            case R.id.iv_exchange_reason_lease:
                reasonReturnText.setText(R.string.as_exchange_reason_lease);
                chooseReason(2);
                break;
            case R.id.tv_exchange_reason_barter:
                reasonReturnText.setText(R.string.as_exchange_reason_barter);
                chooseReason(3);
                break;
            case R.id.iv_exchange_reason_maintain:
                reasonReturnText.setText(R.string.as_exchange_reason_maintain);
                chooseReason(4);
                break;
            case R.id.iv_exchange_reason_other:
                reasonReturnText.setText(R.string.as_exchange_reason_other);
                chooseReason(5);
                break;
            case R.id.btn_refund:
                // submit validates the reason before anything is sent.
                submit();
                break;
            case R.id.ic_more:
                ShowPopupWindow();
                break;
            case R.id.iv_address:
                startActivity(new Intent(ExchangeActivity.this, ManageActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {       //点击手机自带的返回键时关闭页面
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the reason is required. It is trimmed, so a text of spaces counts as empty; quantity,
     * address and photo are not checked here.
     */
    private void submit() {
        // validate
        String reason = reasonReturnText.getText().toString().trim();
        String mark = description.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "换货原因不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        maintain();
    }

    /**
     * Builds a new focusable PopupWindow on each call and stores it in popupWindow. It drops below
     * the more icon, shifted left by twice the icon's width: a 48px icon gives an x offset of -96.
     */
    private void ShowPopupWindow() {
        //新建一个popupwindow
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindowView = layoutInflater.inflate(R.layout.product_details_more, null, false);
        //创建一个PopupWindow,其中：
        //第一个参数是用于PopupWindow中的View，
        //第二个参数是PopupWindow的宽度，
        //第三个参数是PopupWindow的高度，
        //第四个参数指定PopupWindow能否获得焦点
        popupWindow = new PopupWindow(popupWindowView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        //按系统版本选择showAsDropDown的调用方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //7.0以下使用方法
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0);
        } else {
            //7.0以上使用方式
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0, Gravity.LEFT);
        }
        //设置pop中相关按钮事件
        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息
                Toast.makeText(popupWindowView.getContext(), "消息", Toast.LENGTH_SHORT).show();
            }
        });
        // Home opens MainActivity and finishes this screen; search, below, leaves this screen on
        // the back stack.
        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //首页
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //浏览足迹
                Toast.makeText(popupWindowView.getContext(), "浏览足迹", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /*
     *展开弹出列表和关闭弹出列表
     */
    public void openReasonExchange() {
        // Visibility changes only from GONE, so a view left INVISIBLE stays hidden;
        // closeReasonExchange mirrors this.
        if (grayAlpha.getVisibility() == View.GONE) {
            grayAlpha.setVisibility(View.VISIBLE);
        }
        if (includeReasonExchange.getVisibility() == View.GONE) {
            includeReasonExchange.setVisibility(View.VISIBLE);
        }
    }

    public void closeReasonExchange() {
        if (grayAlpha.getVisibility() == View.VISIBLE) {
            grayAlpha.setVisibility(View.GONE);
        }
        if (includeReasonExchange.getVisibility() == View.VISIBLE) {
            includeReasonExchange.setVisibility(View.GONE);
        }
    }

    /*
     * 勾选操作
     * */
    public void chooseReason(int reason) {
        //把所有勾选设置为false
        chooseExchangeReasonPerformance.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseExchangeReasonPerlease.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseExchangeReasonbarter.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseExchangeReasonmaintain.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseExchangeReasonOther.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        //根据传入参数选择需要勾选的原因
        if (reason == 1) {
            chooseExchangeReasonPerformance.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 2) {
            chooseExchangeReasonPerlease.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 3) {
            chooseExchangeReasonbarter.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 4) {
            chooseExchangeReasonmaintain.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 5) {
            chooseExchangeReasonOther.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else {
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Tapping the plus slot goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removing the photo also clears pathImage, so the next submit sends no "file".
        mPhotosSnpl.removeItem(position);
        pathImage = null;
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Passes the current photos as both previewed and selected; whatever is still selected
        // when the preview closes replaces the layout's data in onActivityResult.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(mPhotosSnpl.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build(), RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }

    /**
     * EasyPermissions calls this again once every permission for PRC_PHOTO_PICKER is granted, so
     * the picker opens without a second tap.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are stored in this folder under external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            // Shows the rationale and asks; the outcome comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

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
        // A pick sets pathImage, and the preview's selection replaces it.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            // Takes the first picked path; with one slot that is the only one.
            pathImage = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0).toString();
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            // An empty preview result gives null, the same state a delete leaves.
            pathImage = mPhotosSnpl.getItemCount() > 0 ? mPhotosSnpl.getData().get(0) : null;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the address each time the screen comes back, for example after ManageActivity,
        // which is opened from iv_address.
        listShipping();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, hides the keyboard when focus is in an EditText and the touch lands
        // outside it, then dispatches normally. Other events go to the window first and then to
        // onTouchEvent, the same order as the Activity default.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();      //得到当前焦点所在View，暂命名V
            if (isShouldHideInput(v, ev)) {  //判断是否应该隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //隐藏键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        //非按下事件交给窗口处理
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with the focused EditText's box in window coordinates, using strict
     * bounds. For a field at left 40, top 300, 200 wide and 50 high, a touch at (100, 320) keeps
     * the keyboard and one at (100, 400) hides it. A non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;     // 当点击的位置是EditText的位置时，返回false（即软键盘不隐藏）
            } else {
                return true;      // 否则需要隐藏软键盘
            }
        }
        return false;
    }

    /**
     * Posts to the UI thread, so the worker threads in maintain can report errors through it.
     */
    private void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ExchangeActivity.this, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the field into num on each click, so a typed value is the base. For example, with
     * purchase 3 and field 3, "+" gives num 4 and writes "4". The text watcher caps the field back
     * to "3" and toasts. Then the check at 681 sees 3 and does not toast again, and 694 lowers num
     * to 3. "—" at 1 gives 0, which is restored to 1 with a toast. An empty field resets to 1.
     */
    class OnButtonClickListener implements View.OnClickListener {
        public void onClick(View v){
            String strNum = edtNumber.getText().toString();
            //判断输入框不为空
            if (strNum != null && !strNum.equals("")) {
                num = Integer.parseInt(strNum);
                if(v.getTag().equals("+")){
                    // num is the counter, taken from the field. The count is checked against 1
                    // here and against the purchased quantity below.
                    num++;
                    //判断数量不小于1
                    if (num < 1) {
                        num--;
                        Toast.makeText(ExchangeActivity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    }else {
                        edtNumber.setText(String.valueOf(num));
                    }
                    if(Integer.parseInt(edtNumber.getText().toString())> Integer.parseInt(sale_quantity.getText().toString())){
                        edtNumber.setText(sale_quantity.getText().toString());
                        Toast.makeText(ExchangeActivity.this, "换货数量不能大于购买数量", Toast.LENGTH_SHORT).show();
                    }
                }else if(v.getTag().equals("—")){
                    num--;
                    if (num < 1) {
                        num++;
                        Toast.makeText(ExchangeActivity.this, "数量不能小于1", Toast.LENGTH_SHORT).show();
                    } else {
                        edtNumber.setText(String.valueOf(num));
                    }
                }
                if(num>Integer.parseInt(sale_quantity.getText().toString())){
                    num = Integer.parseInt(sale_quantity.getText().toString());
                    Log.d("数量",edtNumber.getText().toString());
                }
            }else{
                num = 1;
                edtNumber.setText("1");
                Toast.makeText(ExchangeActivity.this, "数量不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Counter shared by initView and OnButtonClickListener; typing does not update it, the next
     * click re-reads the field.
     */
    int num = 1; //default
    class OnTextChangeListener implements TextWatcher {
        public void beforeTextChanged(CharSequence text, int start,
                                      int count, int after){

        }

        public void afterTextChanged(android.text.Editable s) {
        }

        /**
         * Writing the cap with setText calls this watcher again with a value equal to the
         * purchase, which is not over, so only one extra call happens. An empty field counts as 0
         * and is never over. If sale_quantity is not yet a number, nothing is capped.
         */
        public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {
            // Input type is numeric; a value too large for an int counts as over the purchased
            // quantity.
            String str = text.toString();
            if(str==null||str.equals("")){
                str = "0";
            }
            int bought;
            try {
                bought = Integer.parseInt(sale_quantity.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            boolean over;
            try {
                over = Integer.parseInt(str) > bought;
            } catch (NumberFormatException e) {
                over = true;
            }
            if(over){
                edtNumber.setText(sale_quantity.getText());
                Log.d("输入的",str);
                Log.d("购买的",bought+"");

                Toast.makeText(ExchangeActivity.this, "换货数量不能大于购买数量", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
