/*
 * Collects a refund-only after-sale request for one ordered item and submits it. onCreate reads
 * the order number, SKU id, after-sale type and a JSON item summary from the launching Intent,
 * binds the views, attaches the watchers and fills in the summary. The user sets goods status and
 * a reason through overlay panels, types an amount that a watcher caps at the displayed total, and
 * adds an optional description and at most one photo. submit checks the required fields, then
 * addafter posts the form on a worker thread and returns to the main looper for feedback. On
 * success it queries the after-sale record and opens the pending-review screen.
 */
package net.velvolio.dg_mall.activity.afterSale.onlyRefund;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.lease.product.SearchActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 仅退款
 */
public class OnlyRefundActivity extends AppCompatActivity
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate{
    /**
     * Permission request code for the photo picker. It shares the value 1 with RC_CHOOSE_PHOTO,
     * which causes no clash because permission results and activity results arrive through
     * separate callbacks.
     */
    private static final int PRC_PHOTO_PICKER = 1;
    private ImageView more, noChooseCircle, hasChooseCircle,
            chooseReasonNoNot, chooseReasonNoTracking, chooseReasonRefused, chooseReasonBotShipped;
    private RelativeLayout includeMore, includeGoodsStatus, includeReasonReturn;
    private TextView reasonReturnText,textLength, goodsStatusText, title, pr_quantity, pr_most, freight, pr_term, pr_deploy, text_product;
    private ImageView pr_imgage;
    private EditText amount, description;
    private AppCompatTextView grayAlpha;
    private PopupWindow popupWindow;
    /**
     * Only the popup menu's home and search items assign this field; onCreate works with its own
     * local Intent.
     */
    private Intent intent;
    /**
     * Raw JSON from the previous screen; getdata reads the item summary from its orderItemASVo
     * object.
     */
    private String result ;
    /**
     * After-sale type taken from the Intent, 0 when the extra is absent; addafter sends it as the
     * refund field.
     */
    private Integer refund;
    private String orderNo,productskuId;
    /**
     * Path of the one photo attached to the request, or null when there is none; addafter sends it
     * as the file field only when it is set.
     */
    private String pathImage = null;
    /** 上传图片的控件 */
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * Request codes that onActivityResult uses to tell a fresh pick from a return from the preview
     * screen.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style and the no-title window feature are set before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        StatusBarUtil.setStatusBarTranslucent(this,true);	//沉浸式状态栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_refund);
        Intent intent = getIntent();
        refund = intent.getIntExtra("refund", 0);
        orderNo = intent.getStringExtra("orderNo");//订单号
        productskuId = intent.getStringExtra("productskuId");//规格id
        result = intent.getStringExtra("result"); //获取上个界面传过来的数据
        // Building the text as "" + value logs a missing extra as the text null instead of
        // throwing.
        Log.e("aaaorderNo",""+orderNo);
        Log.e("productskuIdaa",""+productskuId);
        Log.e("仅退款 数据",""+result);
        Log.e("售后类型refund",""+refund);
        // initView must run first, because initData and getdata use the view fields it fills and
        // would throw NullPointerException if called earlier.
        initView();
        initData();
        getdata();


    }


    /**
     * Registers each clickable id with onClick and stores the views that the rest of the class
     * reads or writes.
     */
    protected void initView() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.iv_goods_status).setOnClickListener(this);//未收到货/已收到货
        findViewById(R.id.iv_reason_return).setOnClickListener(this);//退单原因 （点击跳转）
        findViewById(R.id.btn_goods_status).setOnClickListener(this);//关闭 未收到货/已收到货 弹层
        findViewById(R.id.btn_reason_return).setOnClickListener(this);//关闭 退单原因 弹层
        findViewById(R.id.iv_gray_alpha).setOnClickListener(this);//灰色透明层
        findViewById(R.id.iv_select_no_receive).setOnClickListener(this);//未收到货
        findViewById(R.id.iv_select_has_receive).setOnClickListener(this);//已收到货
        findViewById(R.id.iv_reason_no_not).setOnClickListener(this);//未收到货
        findViewById(R.id.iv_reason_no_tracking).setOnClickListener(this);//运单无跟踪记录
        findViewById(R.id.iv_reason_refused).setOnClickListener(this);//拒收退回
        findViewById(R.id.iv_reason_bot_shipped).setOnClickListener(this);//发错货
        findViewById(R.id.btn_refund).setOnClickListener(this); //提交
        freight = findViewById(R.id.freight);			//商品运费
        pr_most = findViewById(R.id.pr_most);  			//商品总价
        pr_imgage = findViewById(R.id.pr_imgage);   	//商品图片
        pr_term = findViewById(R.id.pr_term);			//租赁周期
        pr_deploy = findViewById(R.id.pr_deploy);		//规格
        grayAlpha = findViewById(R.id.iv_gray_alpha);
        text_product = findViewById(R.id.text_product); //商品名称
        grayAlpha.setOnClickListener(this);
        description = findViewById(R.id.iv_description);//问题描述
        description.setOnClickListener(this);
        more = findViewById(R.id.ic_more);
        more.setOnClickListener(this);
        pr_quantity = findViewById(R.id.pr_quantity); //商品数量
        includeMore = findViewById(R.id.include_more);//产品详情页 标题栏 右边的弹层
        includeGoodsStatus = findViewById(R.id.include_goods_status);//未收到货/已收到货 弹层
        includeReasonReturn = findViewById(R.id.include_reason_return);//退单原因 弹层
        title = findViewById(R.id.ic_title);
        goodsStatusText = findViewById(R.id.iv_goods_status_text);//商品状态 选项值
        reasonReturnText = findViewById(R.id.iv_reason_return_text);//退单原因 选项值
        noChooseCircle = findViewById(R.id.iv_no_choose_circle);//未收到货 选择框
        hasChooseCircle = findViewById(R.id.iv_has_choose_circle);//已收到货 选择框
        chooseReasonNoNot = findViewById(R.id.iv_choose_reason_no_not);//原因 未收到货 选择框
        chooseReasonNoTracking = findViewById(R.id.iv_choose_reason_no_tracking);//原因 运单无跟踪记录 选择框
        chooseReasonRefused = findViewById(R.id.iv_choose_reason_refused);//原因 拒收退回 选择框
        chooseReasonBotShipped = findViewById(R.id.iv_choose_reason_bot_shipped);//原因 发错货 选择框
        amount = findViewById(R.id.iv_amount);
        description = findViewById(R.id.iv_description);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        textLength = findViewById(R.id.iv_text_length);
    }
    /**数据*/
    public void getdata(){
        try {
            // Any failure here, such as result being absent or not JSON, or a key being missing,
            // is only printed. Fields set before the failing key keep their new values and the
            // rest keep their layout text. This matters because pr_most's text is the cap that the
            // amount watcher parses.
            JSONObject jsonObject1 = new JSONObject(result);
            try {
                JSONObject jsonObject2 = jsonObject1.getJSONObject("orderItemASVo");
                text_product.setText(jsonObject2.getString("productName")); //商品名称
                pr_deploy.setText(jsonObject2.getString("productSubtitle"));//规格
                pr_term.setText(jsonObject2.getString("rentalCreateTime") + " - " + jsonObject2.getString("rentalEndTime"));
                // Glide loads the image URL asynchronously into pr_imgage, tied to this activity's
                // lifecycle.
                Glide.with(this).load(jsonObject2.getString("productImage")).into(pr_imgage);
                pr_most.setText(jsonObject2.getString("totalPrice"));//总价
                freight.setText(jsonObject2.getString("postage"));//运费
                pr_quantity.setText(jsonObject2.getString("quantity"));//数量
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void initData() {
        title.setText("退款申请");
        // Shows the description's current character count; for example, typing "abc" sets the
        // counter to 3. The other two callbacks only log.
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Seachal:","变化:"+s+";"+start+";"+before+";"+count);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("Seachal:","变化前:"+s+";"+start+";"+count+";"+after);
            }
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("Seachal:","变化后:"+s+";");
                textLength.setText(String.valueOf(s.length()));
            }
        });
        amount.addTextChangedListener(new TextWatcher() {
            // 输入框里边的数字变化之后回调这个函数
            @Override
            public void afterTextChanged(Editable s) {
                // When the whole content is a lone "0", ".", "," or "-", it is cleared, so a first
                // keystroke of one of these is undone. Typing "0" leaves the field empty, while
                // "10" stays because the checks only fire at length 1.
                if (s.toString().length() == 1 && ("0").equals(s.toString())) {
                    s.clear();
                }
                if (s.toString().length() == 1 && (".").equals(s.toString())) {
                    s.clear();
                }
                if (s.toString().length() == 1 && (",").equals(s.toString())) {
                    s.clear();
                }
                if (s.toString().length() == 1 && ("-").equals(s.toString())) {
                    s.clear();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // 输入框里面的数字发生变化的时候会执行这个函数。

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Empty text or a lone "." counts as 0.00, which never exceeds a non-negative
                // total.
                String moneyyy1 = amount.getText().toString();

                if (moneyyy1 == null || moneyyy1.equals("") || moneyyy1.equals(".")) {
                    moneyyy1 = "0.00";
                }
                // Both sides are parsed as BigDecimal. Text that is no number yet, such as a first
                // "," or "-" that afterTextChanged clears next, is left alone. compareTo returns 1
                // only when the typed amount is larger. For example, with a total of 100.00,
                // typing 150 resets the field to "100.00".
                int m;
                try {
                    m = new BigDecimal(moneyyy1).compareTo(new BigDecimal(pr_most.getText().toString()));
                } catch (NumberFormatException e) {
                    return;
                }
                if (m == 1){
                    Toast.makeText(OnlyRefundActivity.this, "退款金额不能大于"+ pr_most.getText().toString(), Toast.LENGTH_SHORT).show();
                    // setText runs this watcher again. The new text equals the total, so compareTo
                    // gives 0 and the reset does not repeat.
                    amount.setText(pr_most.getText().toString());
                }
            }
        });
        // Allows one photo at most. The layout shows the plus tile while below that count and
        // reports add, delete, preview and reorder taps to this activity's delegate methods.
        mPhotosSnpl.setMaxItemCount(1);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.setPlusDrawableResId(R.mipmap.upload_image);
    }
    /**
     * Sends the form as a map of strings through HttpUtil.mapContainImage on a new thread, because
     * that call blocks until the server answers. It returns the response body, and a null result
     * is treated here as a failed request.
     */
    public void addafter(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap map = new HashMap();
                    map.put("orderNo", orderNo);
                    map.put("productskuId",productskuId);
                    // refund is never null here, because onCreate boxes the int read from the
                    // Intent.
                    map.put("refund",refund.toString());
                    if (reasonReturnText.getText().toString() != null) {

                        map.put("reason", reasonReturnText.getText().toString());
                    }
                    map.put("remarks", description.getText().toString());
                    map.put("money", amount.getText().toString());
                    map.put("quantity", pr_quantity.getText().toString());
                    if (pathImage != null){
                        map.put("file", pathImage);
                    }
                    // goodsStatus is 0 only when the status text equals the literal 未收到货, and any
                    // other text gives 1. The string shown when the no-receive option is tapped
                    // must read exactly that for 0 to be sent.
                    map.put("goodsStatus",
                            (goodsStatusText.getText().toString().equals("未收到货")) ? "0" : "1");
                    String result = HttpUtil.mapContainImage(map, InterfaceData.AFTER_ADD_AFTER.getUrl(),OnlyRefundActivity.this);
                    Log.e("result,,,",""+result);
                    // Parsing and toasts run on the main looper, since toasts are shown from the
                    // UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    Integer status = jsonObject.getInt("status");
                                    Log.e("成功是不是？》", status + "");
                                    String msg = jsonObject.getString("msg");
                                    // Status 1 means the request was accepted. A second worker
                                    // thread queries the after-sale record with the same map, and
                                    // the toast with the server message shows at once, before that
                                    // query returns.
                                    if (status.equals(1)) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //售后申请查询
                                                String result = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(),OnlyRefundActivity.this);
                                                if (result != null){
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);

                                                        Integer status = jsonObject.getInt("status");
                                                        // The query's status and raw body go to the
                                                        // pending-review screen together with the order and
                                                        // SKU ids. Finishing this screen removes the
                                                        // submitted form from the back stack.
                                                        Intent intent = new Intent(OnlyRefundActivity.this, AfterSalePendingReviewActivity.class);
                                                        intent.putExtra("status",status);
                                                        intent.putExtra("orderNo",orderNo);
                                                        intent.putExtra("productskuId",productskuId);
                                                        intent.putExtra("result", result); //传输数据
                                                        startActivity(intent);
                                                        finish();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        }).start();
                                        Toast.makeText(OnlyRefundActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                        Intent intent = new Intent(OnlyRefundActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        String msg2 = jsonObject.getString("msg");
                                        Toast.makeText(OnlyRefundActivity.this, msg2, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(OnlyRefundActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OnlyRefundActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    @Override   //点击事件
    public void onClick(View v) {
        // Option taps only set the text and the tick; the panels stay open until their close
        // buttons are tapped. Ids that have listeners but no case, such as the gray layer and the
        // description field, fall to default. Because it is clickable, the gray layer still takes
        // taps aimed at the views beneath it.
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.btn_goods_status: //关闭 未收到货/已收到货 弹层
                closeGoodsStatus();
                break;
            case R.id.btn_reason_return://关闭 退单原因 弹层
                closeReasonReturn();
                break;
            case R.id.btn_refund:
                submit();
                break;
            case R.id.ic_more:
                //弹窗
                ShowPopupWindow();
                break;
            case R.id.iv_goods_status://未收到货/已收到货
                openGoodsStatus();
                break;
            case R.id.iv_reason_bot_shipped://发错货
                // Each reason option writes its text, then ticks its circle through chooseReason.
                // The index 1 to 4 matches that method's branches.
                reasonReturnText.setText(R.string.as_reason_bot_shipped);
                chooseReason(4);
                break;
            case R.id.iv_reason_no_not://未收到货
                reasonReturnText.setText(R.string.as_reason_no_not);
                chooseReason(1);
                break;
            case R.id.iv_reason_no_tracking://运单无跟踪记录
                reasonReturnText.setText(R.string.as_reason_no_tracking);
                chooseReason(2);
                break;
            case R.id.iv_reason_refused://拒收退回
                reasonReturnText.setText(R.string.as_reason_refused);
                chooseReason(3);
                break;
            case R.id.iv_reason_return://退单原因 （点击跳转）
                openReasonReturn();
                break;
            case R.id.iv_select_has_receive://已收到货
                goodsStatusText.setText(R.string.as_has_receive);
                // The two goods-status circles are set as a pair, so exactly one shows the tick.
                hasChooseCircle.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
                noChooseCircle.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
                break;
            case R.id.iv_select_no_receive://未收到货
                goodsStatusText.setText(R.string.as_no_receive);
                noChooseCircle.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
                hasChooseCircle.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
                break;
            default: break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly, and returning true keeps the default back handling
        // from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 提交 */
    private void submit(){
        // Fields are checked in the order goods status, reason, amount, and only the first empty
        // one is reported; the description is optional. Each check passes once the trimmed text is
        // non-empty.
        String goodsStatus = goodsStatusText.getText().toString().trim();
        String reason = reasonReturnText.getText().toString().trim();
        String money = amount.getText().toString().trim();
        description.getText().toString();
        // 验证
        if (TextUtils.isEmpty(goodsStatus)) {
            Toast.makeText(this, "货物状态不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "退款原因不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "退款金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else{
            addafter();

        }
    }
    /**
     * A new PopupWindow is built on every tap, and the field keeps only the latest one; the true
     * flag makes it focusable. It is anchored below the more icon and shifted left by twice that
     * icon's width, for example 96 px for a 48 px icon. Below API level 24 the gravity argument is
     * left out.
     */
    private void ShowPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 解析弹窗布局
        final View popupWindowView = inflater.inflate(R.layout.product_details_more, null, false);
        popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0, Gravity.LEFT);
        }
        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { Toast.makeText(popupWindowView.getContext(), "消息", Toast.LENGTH_SHORT).show(); }});
        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens the main screen and closes this one. Search opens on top and leaves
                // this form in place. Message and footprint only show toasts.
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { Toast.makeText(popupWindowView.getContext(), "浏览足迹", Toast.LENGTH_SHORT).show(); }
        });
    }
    /**
     * Shows the gray layer and the goods-status panel. Each view is changed only when it is GONE,
     * so an INVISIBLE view stays as it is.
     */
    public void openGoodsStatus() {
        if (grayAlpha.getVisibility() == View.GONE) {
            grayAlpha.setVisibility(View.VISIBLE);
        }
        if (includeGoodsStatus.getVisibility() == View.GONE) {
            includeGoodsStatus.setVisibility(View.VISIBLE);
        }
    }
    public void closeGoodsStatus() {
        // The gray layer is shared with the reason panel, so closing either panel hides the layer
        // for both.
        if (grayAlpha.getVisibility() == View.VISIBLE) {
            grayAlpha.setVisibility(View.GONE);
        }
        if (includeGoodsStatus.getVisibility() == View.VISIBLE) {
            includeGoodsStatus.setVisibility(View.GONE);
        }
    }
    public void openReasonReturn() {
        if (grayAlpha.getVisibility() == View.GONE) {
            grayAlpha.setVisibility(View.VISIBLE);
        }
        if (includeReasonReturn.getVisibility() == View.GONE) {
            includeReasonReturn.setVisibility(View.VISIBLE);
        }
    }
    public void closeReasonReturn() {
        if (grayAlpha.getVisibility() == View.VISIBLE) {
            grayAlpha.setVisibility(View.GONE);
        }
        if (includeReasonReturn.getVisibility() == View.VISIBLE) {
            includeReasonReturn.setVisibility(View.GONE);
        }
    }
    /*
     * 重设所有原因的选择框，再勾选指定原因
     * @param reason 原因序号
     * */
    public void chooseReason(int reason) {
        // 全部重设
        chooseReasonNoNot.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        // Together with the line above, this resets all four circles first, so after any call at
        // most one reason is ticked.
        chooseReasonNoTracking.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseReasonRefused.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseReasonBotShipped.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        // 赋值
        if(reason == 1) {
            chooseReasonNoNot.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 2) {
            chooseReasonNoTracking.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 3) {
            chooseReasonRefused.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (reason == 4) {
            chooseReasonBotShipped.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else {
            // Any index other than 1 to 4 leaves every circle gray after the reset.
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // A tap on the plus tile goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Deleting the photo also drops its path, so it is no longer sent with the form.
        mPhotosSnpl.removeItem(position);
        pathImage = null;
    }
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens the preview with the current photos as both shown and selected, starting at the
        // tapped one; its result comes back as RC_PHOTO_PREVIEW.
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
     * EasyPermissions calls this method again by itself once every permission requested under
     * PRC_PHOTO_PICKER is granted, so the picker opens after the user allows the request without
     * another tap.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null).pauseOnScroll(false).build(), RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the annotated choicePhotoWrapper.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Left empty because the annotated choicePhotoWrapper already reopens the picker after a
     * grant.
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
        // A pick is only taken on RESULT_OK. Only its first path is kept for upload, and the
        // preview's selection replaces it.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            pathImage = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0).toString();
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            // For example, if the preview unselects the only photo, the count becomes 0 and
            // pathImage becomes null.
            pathImage = mPhotosSnpl.getItemCount() > 0 ? mPhotosSnpl.getData().get(0) : null;
        }
    }
    /**
     * On each ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the
     * touch falls outside it. The event is then dispatched normally, so the tapped view still
     * receives it. Other actions go to the window and then to onTouchEvent.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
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
     * Returns true only when v is an EditText and the touch lies strictly outside its rectangle in
     * the window; a null focus or a non-EditText focus returns false. For an EditText at left 40
     * and top 300, 200 wide and 50 high, a touch at (100, 320) keeps the keyboard. A touch at
     * (100, 360), or one exactly on an edge such as x = 40, returns true.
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
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
