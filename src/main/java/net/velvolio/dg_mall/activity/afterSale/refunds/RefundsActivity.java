/*
 * Collects a return-and-refund request for one order item and submits it to the after-sale
 * service. onCreate reads the order number, SKU id, after-sale type and a JSON snapshot of the
 * item from the launching Intent, fills the product summary views from that JSON, then attaches
 * listeners. The user picks one of four reasons from an overlay panel, enters an amount that the
 * watcher caps at the displayed total price, writes an optional description and may attach at most
 * one photo, whose path is kept in pathImage. Submitting checks reason and amount, then a worker
 * thread uploads the form. On success a second request fetches the after-sale record and passes it
 * to the pending-review screen.
 */
package net.velvolio.dg_mall.activity.afterSale.refunds;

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
import android.view.ViewGroup;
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
import java.util.Map;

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

public class RefundsActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    private static final int RC_CHOOSE_PHOTO = 1;
    private RelativeLayout includeReasonReturn;
    private TextView title;
    private EditText description;
    private ImageView more, chooseReasonNoNot, chooseReasonNoTracking, chooseReasonRefused, chooseReasonBotShipped;
    private EditText amount;
    private PopupWindow popupWindow;
    private Intent intent;
    private AppCompatTextView grayAlpha;
    private TextView reasonReturnText, textLength, pr_deploy, pr_term, pr_most, freight, pr_quantity, text_product;
    private ImageView pr_imgage;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private static final int PRC_PHOTO_PICKER = 1;
    /**
     * Tells a return from the preview screen apart from a return from the picker in
     * onActivityResult.
     */
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * result is the raw JSON handed over by the previous screen; orderNo and productskuId go into
     * the upload and are passed on to the pending-review screen.
     */
    private String result,orderNo,productskuId;
    /**
     * After-sale type from the Intent, 0 when the extra is absent; it is sent as a string under
     * the "refund" key.
     */
    private Integer refund;
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private HashMap<String, Object> map;
    /**
     * Local path of the single attached photo, or null. The pick, delete and preview handlers keep
     * it equal to the layout's first item, and the upload adds a "file" entry only when it is
     * non-null.
     */
    private String pathImage=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and the soft-input mode are set before setContentView, because a window
        // feature cannot be requested once content has been set.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN shifts the window so that the focused field stays above the keyboard, without
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refunds);
        Intent intent = getIntent();
        refund = intent.getIntExtra("refund",0);
        orderNo=intent.getStringExtra("orderNo");
        productskuId=intent.getStringExtra("productskuId");
        result = intent.getStringExtra("result");
        Log.e("aaaorderNo",""+orderNo);
        Log.e("productskuIdaa",""+productskuId);
        Log.e("退货退款 数据",""+result);
        Log.e("售后类型refund",""+refund);

        // Order matters: initView binds the views that getdata writes into, and initData attaches
        // watchers that read pr_most, which getdata fills with the total price.
        initView();
        getdata();
        initData();
    }
    /**
     * Parses result and expects an "orderItemASVo" object inside it. Any parse error or missing
     * key is caught and printed. Because the views are filled one after another, a failure stops
     * partway: if "postage" were missing, name, subtitle, term, image and total would show, but
     * freight and quantity would keep their layout text.
     */
    public void getdata(){
        try {
            JSONObject json = new JSONObject(result);
            try {

                JSONObject data = json.getJSONObject("orderItemASVo");

                   text_product.setText(data.getString("productName"));
                        pr_deploy.setText(data.getString("productSubtitle"));
                        // The rental term is shown as "start - end", built from two separate
                        // fields.
                        pr_term.setText(data.getString("rentalCreateTime")+" - "+data.getString("rentalEndTime"));

                        Glide.with(this).load(data.getString("productImage")).into(pr_imgage);
                        // This text also serves as the refund cap: the amount watcher parses it
                        // with BigDecimal, so a value that is not numeric disables the cap.
                        pr_most.setText(data.getString("totalPrice"));
                        freight.setText(data.getString("postage"));
                        // The quantity shown here is read back from the view and submitted as the
                        // "quantity" field.
                        pr_quantity.setText(data.getString("quantity"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registers this activity as the click handler for the back, reason, mask, reason-option and
     * submit views, then binds every view field. The goods-status row is hidden from the start.
     */
    protected void initView() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.iv_reason_return).setOnClickListener(this);
        findViewById(R.id.btn_reason_return).setOnClickListener(this);
        findViewById(R.id.iv_gray_alpha).setOnClickListener(this);
        findViewById(R.id.iv_reason_no_not).setOnClickListener(this);
        findViewById(R.id.iv_reason_no_tracking).setOnClickListener(this);
        findViewById(R.id.iv_reason_refused).setOnClickListener(this);
        findViewById(R.id.iv_reason_bot_shipped).setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);
        //货物状态一开始不显示
        findViewById(R.id.iv_goods_status).setVisibility(View.GONE);
        grayAlpha = findViewById(R.id.iv_gray_alpha);
        // Because the mask has a click listener, it is clickable and absorbs taps meant for views
        // behind it; onClick deliberately does nothing for it.
        grayAlpha.setOnClickListener(this);
        description = findViewById(R.id.iv_description);
        description.setOnClickListener(this);
        more = findViewById(R.id.ic_more);
        more.setOnClickListener(this);
        includeReasonReturn = findViewById(R.id.include_reason_return);
        title = findViewById(R.id.ic_title);
        reasonReturnText = findViewById(R.id.iv_reason_return_text);
        chooseReasonNoNot = findViewById(R.id.iv_choose_reason_no_not);
        chooseReasonNoTracking = findViewById(R.id.iv_choose_reason_no_tracking);
        chooseReasonRefused = findViewById(R.id.iv_choose_reason_refused);
        chooseReasonBotShipped = findViewById(R.id.iv_choose_reason_bot_shipped);
        amount = findViewById(R.id.iv_amount);
        description = findViewById(R.id.iv_description);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        textLength = findViewById(R.id.iv_text_length);
        text_product = findViewById(R.id.text_product);
        pr_deploy = findViewById(R.id.pr_deploy);
        pr_term = findViewById(R.id.pr_term);

        pr_imgage = findViewById(R.id.pr_imgage);

        pr_most= findViewById(R.id.pr_most);
        freight = findViewById(R.id.freight);
        pr_quantity = findViewById(R.id.pr_quantity);

    }
    //上传数据
    public void addafter(){
        // The network work runs off the main thread. Form values are read from the views into a
        // map, HttpUtil.mapContainImage posts them, and the response is handled on the main
        // looper. Status 1 starts a second background request and then navigates; NO_LOGIN opens
        // the login screen; any other status shows the server message. A null response and a parse
        // failure each show their own error toast.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Declared final so that the follow-up request's inner Runnable can reuse the
                    // same map as its parameters.
                    final HashMap<String, Object> map = new HashMap<String, Object>();

                    map.put("orderNo",orderNo);
                    map.put("productskuId",productskuId);
                    map.put("refund",refund.toString());
                    map.put("reason",reasonReturnText.getText().toString());
                    map.put("remarks",description.getText().toString());
                    map.put("money",amount.getText().toString());
                    map.put("quantity",pr_quantity.getText().toString());
                    if(pathImage!=null){
                        map.put("file",pathImage);
                    }
                    // The goods status is always sent as "1"; this screen offers no control for
                    // it.
                    map.put("goodsStatus","1");

                    //提交请求
                    final String result =HttpUtil.mapContainImage(map, InterfaceData.AFTER_ADD_AFTER.getUrl(),
                            RefundsActivity.this);

                    // All toasts and navigation after the upload are posted to the main looper,
                    // because they touch the UI.
                    Handler handler = new Handler(Looper.getMainLooper());
                    /**
                     * 执行handler发送的消息
                     */
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    Integer statusCode = json.getInt("status");
                                    String msg = json.getString("msg");
                                    if (statusCode.equals(1)) {
                                        new Thread(new Runnable() {
                                            public void run() {
                                                // The follow-up request reuses the upload map,
                                                // including the "file" path when present, as its
                                                // parameters for the after-sale lookup.
                                                String result = HttpUtil.requestGetBySyn(map, InterfaceData.AFTER_SALE_AFTER.getUrl(),RefundsActivity.this);
                                                if (result != null) {
                                                    try {
                                                        JSONObject json = new JSONObject(result);
                                                        Integer statusCode = json.getInt("status");

                                                        Intent intent = new Intent(RefundsActivity.this, AfterSalePendingReviewActivity.class);

                                                        // The follow-up response's own status and full text
                                                        // are forwarded, so the pending-review screen can
                                                        // render without fetching again.
                                                        intent.putExtra("status", statusCode);
                                                        intent.putExtra("orderNo", orderNo);
                                                        intent.putExtra("productskuId", productskuId);
                                                        intent.putExtra("result", result);
                                                        startActivity(intent);
                                                        finish();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        }).start();
                                        // These toasts run right away on the main thread while the
                                        // follow-up request is still running, so they appear
                                        // before the screen changes.
                                        Toast.makeText(RefundsActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(RefundsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    } else if (statusCode.equals(StatusCode.NO_LOGIN.getCode())) {
                                        Intent intent = new Intent(RefundsActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        String msg2 = json.getString("msg");
                                        Toast.makeText(RefundsActivity.this, msg2, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(RefundsActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(RefundsActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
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
     * 实现全局返回
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly and consumes the key, so the default handling is
        // never reached.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reason and amount are trimmed before they are checked, and the description is optional.
     * reasonReturnText is written only by the four reason clicks in onClick. The upper bound on
     * the amount is enforced by the amount watcher, not here.
     */
    private void submit() {
        // 退货原因
        String str = reasonReturnText.getText().toString().trim();
        // 退款金额
        String money = amount.getText().toString().trim();
        // 补充描述
        String desc = description.getText().toString();
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(this, "退款原因不能为空", Toast.LENGTH_SHORT).show();

            return;
        }
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "退款金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //上传数据完成提交
       addafter();
    }

    /**
     * Sets the title and installs two watchers and the photo grid settings. The description
     * watcher logs each change and shows the current character count in textLength after every
     * edit.
     */
    protected void initData() {
        title.setText("退货/退款申请");
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("Seachal:", "变化前:" + s + ";" + start + ";" + count + ";" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Seachal:", "变化:" + s + ";" + start + ";" + before + ";" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("Seachal:", "变化后:" + s + ";");
                textLength.setText(String.valueOf(s.length()));
            }
        });
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // onTextChanged runs before afterTextChanged, so a lone "." is first treated as
                // 0.00 here and only then cleared below.
                String money = amount.getText().toString();
                // 当退款金额为空或或者为"."的时候，退款金额设为0.00
                if (money == null || money.equals("") || money.equals(".")) {
                    money = "0.00";
                }
                //比较大小
                int m;
                try {
                    // BigDecimal.compareTo returns -1, 0 or 1. Text that cannot be parsed, such as
                    // "1," or a total price that is not numeric, throws NumberFormatException and
                    // skips the cap.
                    m = new BigDecimal(money).compareTo(new BigDecimal(pr_most.getText().toString()));
                } catch (NumberFormatException e) {
                    return;
                }

                // Example: the total is 99.00 and the user types 120, so compareTo returns 1 and
                // the field is reset to 99.00. The setText call fires this watcher again, which
                // then finds the values equal and stops.
                if (m == 1) {
                    Toast.makeText(RefundsActivity.this, "退款金额不能大于"+pr_most.getText().toString(), Toast.LENGTH_SHORT).show();
                    amount.setText(pr_most.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 第一个字符不能为"0"、"."、","或"-"
                if (s.toString().length() == 1 && "0".equals(s.toString())) {
                    s.clear();
                }
                if (s.toString().length() == 1 && ".".equals(s.toString())) {
                    s.clear();
                }
                if (s.toString().length() == 1 && ",".equals(s.toString())) {
                    s.clear();
                }
                if (s.toString().length() == 1 && "-".equals(s.toString())) {
                    s.clear();
                }
            }
        });
        // The grid holds at most one photo. setDelegate routes its add, delete, click and reorder
        // callbacks to the Delegate methods of this activity.
        mPhotosSnpl.setMaxItemCount(1);//最多选择1个
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.setPlusDrawableResId(R.mipmap.upload_image);
    }

    @Override
    public void onClick(View v) {
        // Each reason option sets the reason text and then moves the check mark through
        // chooseReason. Choosing a reason does not close the panel; only btn_reason_return closes
        // it.
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.ic_more:
                ShowPopupWindow();
                break;
            case R.id.iv_reason_return:
                openReasonReturn();
                break;
            case R.id.iv_gray_alpha:
                break;
            case R.id.btn_reason_return:
                closeReasonReturn();
                break;
            case R.id.iv_reason_no_not:
                reasonReturnText.setText(R.string.as_reason_no_not);
                chooseReason(1);
                break;
            case R.id.iv_reason_no_tracking:
                reasonReturnText.setText(R.string.as_reason_no_tracking);
                chooseReason(2);
                break;
            case R.id.iv_reason_refused:
                reasonReturnText.setText(R.string.as_reason_refused);
                chooseReason(3);
                break;
            case R.id.iv_reason_bot_shipped:
                reasonReturnText.setText(R.string.as_reason_bot_shipped);
                chooseReason(4);
                break;
            case R.id.btn_refund:
                submit();
                break;
        }
    }

    /**
     * 设置popupWindow显示位置
     */
    private void ShowPopupWindow() {
        // A new popup is inflated and shown on every tap of the "more" icon, offset to the left by
        // twice that icon's width. The overload that takes a gravity is used only on N and above.
        // Home finishes this screen, search leaves it on the back stack, and the message and
        // footprint entries only show a toast.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupWindowView = inflater.inflate(R.layout.product_details_more, null, false);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0);
        } else {
            popupWindow.showAsDropDown(more, -more.getWidth() * 2, 0, Gravity.LEFT);
        }
        popupWindowView.findViewById(R.id.ic_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 消息
                Toast.makeText(popupWindowView.getContext(), "消息", Toast.LENGTH_SHORT).show();
            }
        });
        popupWindowView.findViewById(R.id.ic_menu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 首页
                intent = new Intent(popupWindowView.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        popupWindowView.findViewById(R.id.ic_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 搜索
                intent = new Intent(popupWindowView.getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        popupWindowView.findViewById(R.id.ic_footprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 商品足迹
                Toast.makeText(popupWindowView.getContext(), "浏览足迹", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 展开 外侧蒙版 退货原因
     */
    public void openReasonReturn() {
        // 灰色蒙版显示
        if (grayAlpha.getVisibility() == View.GONE) {
            // The mask and the reason panel are shown together, and each is changed only if it is
            // currently GONE.
            grayAlpha.setVisibility(View.VISIBLE);
        }
        // 退货原因显示
        if (includeReasonReturn.getVisibility() == View.GONE) {
            includeReasonReturn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭外侧蒙版 退货原因
     */
    public void closeReasonReturn() {
        // 灰色蒙版隐藏
        if (grayAlpha.getVisibility() == View.VISIBLE) {
            // The mirror of openReasonReturn: both views are hidden, each only if it is currently
            // VISIBLE.
            grayAlpha.setVisibility(View.GONE);
        }
        // 退货原因隐藏
        if (includeReasonReturn.getVisibility() == View.VISIBLE) {
            includeReasonReturn.setVisibility(View.GONE);
        }
    }

    /**
     * 选择退货原因
     *
     * @param type
     */
    public void chooseReason(int type) {
        // All four indicators are first reset to the gray circle, so after a type from 1 to 4
        // exactly one shows the hook. Any other value leaves all four gray and shows a toast.
        chooseReasonNoNot.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseReasonNoTracking.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseReasonRefused.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        chooseReasonBotShipped.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_gray));
        if (type == 1) {
            chooseReasonNoNot.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (type == 2) {
            chooseReasonNoTracking.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (type == 3) {
            chooseReasonRefused.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else if (type == 4) {
            chooseReasonBotShipped.setImageDrawable(getResources().getDrawable(R.drawable.ic_hook_bg));
        } else {
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击加号
     *
     * @param sortableNinePhotoLayout
     * @param view
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Tapping the plus button goes through the permission check before the picker is opened.
        choicePhotoWrapper();
    }

    /**
     * 删除一个图片
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param model
     * @param models
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // After a removal pathImage is set to the new first item, or to null, so a deleted photo
        // is never uploaded.
        mPhotosSnpl.removeItem(position);
        pathImage = mPhotosSnpl.getItemCount() > 0 ? mPhotosSnpl.getData().get(0) : null;
    }

    /**
     * 点击当前照片
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param model
     * @param models
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens the preview with the current photos as both the preview list and the selected
        // list, limited to the grid's maximum. The result comes back under RC_PHOTO_PREVIEW.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    /**
     * 交换图片
     *
     * @param sortableNinePhotoLayout
     * @param fromPosition
     * @param toPosition
     * @param models
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击选择照片后触发的事件
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)//权限授予后由 EasyPermissions 再次调用
    private void choicePhotoWrapper() {
        // Needs storage-write and camera permission. When both are held, the picker opens with a
        // camera output directory at the root of external storage. The number it may return is the
        // remaining capacity: with a maximum of 1 and an empty grid, 1 - 0 = 1. Otherwise
        // EasyPermissions requests the permissions, and the annotation calls this method again
        // after they are granted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {//判断是否有获取相册和照相的权限
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");//指定照片的存放目录
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)//开始选择相片
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build(), RC_CHOOSE_PHOTO);

        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and re-invokes the annotated choicePhotoWrapper.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取图片
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful pick appends the chosen photos and records the first one as pathImage. The
        // preview branch runs for any result code; it replaces the grid's data with the returned
        // selection and then re-syncs pathImage from the first item.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {//处理选中的图片
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            pathImage=BGAPhotoPickerActivity.getSelectedPhotos(data).get(0).toString();

            Log.e("图片路径pathImage",""+ BGAPhotoPickerActivity.getSelectedPhotos(data).get(0).toString());
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            pathImage = mPhotosSnpl.getItemCount() > 0 ? mPhotosSnpl.getData().get(0) : null;
        }
    }
    /**
     * 该方法为系统方法
     * 在dispatchTouchEvent()方法中判断当前点击的位置是不是输入框
     * 如果当前不是输入框，就隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the soft keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it, and the event is then dispatched as usual. Every other action
        // goes to the window first and falls back to onTouchEvent when the window does not consume
        // it.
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
     * 判断用户当前点击的位置是否在输入框之内
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the field's rectangle in window coordinates, using strict
        // inequalities, so a touch exactly on an edge counts as outside. Example: a field at left
        // 40 and top 300 that is 600 wide and 80 high contains x between 40 and 640 and y between
        // 300 and 380. A tap at (100, 400) is therefore outside, the method returns true, and the
        // keyboard is hidden. A null or non-EditText focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
