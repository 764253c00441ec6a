/*
 * Collects return-shipment details for an after-sale order and posts them to the server. onCreate
 * reads orderNo, productskuId and way from the launching intent, binds the views, sets up a
 * four-column photo grid, and fills the courier list before building the picker that reads it.
 * Pressing submit checks that the tracking number, courier and phone are filled, then maps the
 * chosen courier label to a code in the coding field. logistics() sends everything on a worker
 * thread and hands the reply back to the main thread. Photos are picked through a bottom popup
 * after a storage permission request and appended to the list that the grid adapter shows.
 */
package net.velvolio.dg_mall.activity.afterSale.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.GridImageAdapter;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.gridLayout.FullyGridLayoutManager;
import net.velvolio.dg_mall.util.HttpUtil;

import org.json.JSONObject;

public class FillInLogisticsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built once in onCreate over source and shown whenever the courier field is tapped.
     */
    private OptionsPickerView pvNoLinkOptions;

    private TextView logisticsCompany;
    private EditText logisticsNumber;
    private EditText phone;
    private Button btn_post;
    private ImageView iv_back;
    private RecyclerView mRecyclerView;

    /*办理退货*/
    private Long orderNo;
    /**
     * These ids and way come from the launching intent, fall back to 0 when absent, and are posted
     * as strings, so a missing extra is sent as "0".
     */
    private Integer productskuId;
    private Integer way;
    private Intent Intent;

    private GridImageAdapter adapter;
    /**
     * Caps both the grid adapter and the gallery picker at one image.
     */
    private int maxSelectNum = 1;
    /**
     * Shared list: the adapter displays it, onActivityResult appends to it and the preview reads
     * from it by position.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();

    public boolean isDialog() {//判断消息是否关闭
        return false;
    }
    private boolean isShowing;
    /**
     * Set in showPop and cleared to null by closePopupWindow.
     */
    private PopupWindow pop;//选择图片弹框
    /**
     * Courier labels in picker order; the picker's first index selects from this list, so the
     * label put in the field is source.get(index).
     */
    private ArrayList<String> source = new ArrayList<>();

    /**
     * Written by getcoding and read by logistics; it is not reset between submits, so text
     * matching no label keeps the code from the previous submit, or null on the first.
     */
    String coding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_logistics);

        // Each extra falls back to 0 when it is absent.
        Intent intent = getIntent();
        orderNo = intent.getLongExtra("orderNo",0L);
        productskuId = intent.getIntExtra("productskuId",0);
        way = intent.getIntExtra("way",0);
        Log.e("orderNo 订单编号",orderNo+"");
        Log.e("productskuId 商品ID",productskuId+"");
        Log.e("way 退货途径：1-上门自提/2-邮寄",way+"");

        // Order matters: initView finds the views that initData uses, and getNoLinkData must fill
        // source before initNoLinkOptionsPicker hands it to the picker.
        initView();
        initData();
        getNoLinkData();
        initNoLinkOptionsPicker();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item finishes the screen; any other item goes to the default
        // handler.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    //点击添加图片时先申请存储权限
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            // requestEach emits one Permission per requested name, here only storage, so the photo
            // popup opens only after a grant; a denial shows a toast and nothing else.
            RxPermissions rxPermissions = new RxPermissions(FillInLogisticsActivity.this);
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop();
                            } else {
                                Toast.makeText(FillInLogisticsActivity.this,"拒绝",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    /**
     * 物流选择器
     */
    private void initNoLinkOptionsPicker() {// 不联动的多级选项
        // Only the first wheel is used; options1 indexes source, e.g. index 2 puts the third label
        // into the courier field.
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = source.get(options1);
                logisticsCompany.setText(tx);
            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvNoLinkOptions.setNPicker(source, null,
                null);
        // Starts the wheel on the first label.
        pvNoLinkOptions.setSelectOptions(0, 0, 0);
        pvNoLinkOptions.setTitleText("选择物流公司");
    }

    /**
     * Fills source with twelve labels; getcoding maps each of them, and the last one gets an empty
     * code.
     */
    private void getNoLinkData() {
        source.add("顺丰快递");
        source.add("圆通快递");
        source.add("韵达");
        source.add("申通");
        source.add("中通");
        source.add("EMS");
        source.add("优速");
        source.add("天天");
        source.add("汇通");
        source.add("邮政包邮");
        source.add("宅急送");
        source.add("其他");
    }

    //判断物流编码
    public void getcoding(){
        //顺丰:shunfeng, 圆通:yuantong, 韵达:yunda, 申通:shentong, 中通:zhongtong, EMS:ems, 优速:youshuwuliu
        //天天:tiantian, 汇通:huitongkuaidi, 邮政包邮:youzhengguonei, 宅急送:zhaijisong,
        if(logisticsCompany.getText().toString().equals("顺丰快递")){
            // Branches compare the field's full text with the labels in source one by one, so any
            // text outside those labels leaves coding untouched.
            coding = "shunfeng";
            //顺丰:shunfeng,
        }else if (logisticsCompany.getText().toString().equals("圆通快递")){
            //圆通:yuantong,
            coding = "yuantong";
        }else if  (logisticsCompany.getText().toString().equals("韵达")){
            //韵达:yunda,
            coding = "yunda";
        }else if  (logisticsCompany.getText().toString().equals("申通")){
            //申通:shentong,
            coding = "shentong";
        }else if  (logisticsCompany.getText().toString().equals("中通")){
            //中通:zhongtong,
            coding = "zhongtong";
        }  else if  (logisticsCompany.getText().toString().equals("EMS")){
            //EMS:ems,
            coding = "ems";
        }else if  (logisticsCompany.getText().toString().equals("优速")){
            //优速:youshuwuliu
            coding = "youshuwuliu";
        }else if  (logisticsCompany.getText().toString().equals("天天")){
            //天天:tiantian,
            coding = "tiantian";
        }else if  (logisticsCompany.getText().toString().equals("汇通")){
            //汇通:huitongkuaidi,
            coding = "huitongkuaidi";
        }else if  (logisticsCompany.getText().toString().equals("邮政包邮")){
            //邮政包邮:youzhengguonei,
            coding = "youzhengguonei";
        }else if  (logisticsCompany.getText().toString().equals("宅急送")){
            //宅急送:zhaijisong,
            coding = "zhaijisong";
        }else if  (logisticsCompany.getText().toString().equals("其他")){
            //其他（编码不传）
            coding = "";
        }

    }

    private void initView() {
        btn_post = findViewById(R.id.btn_post);
        btn_post.setOnClickListener(FillInLogisticsActivity.this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(FillInLogisticsActivity.this);
        mRecyclerView = findViewById(R.id.recyclerView);
        logisticsNumber = findViewById(R.id.logisticsNumber); //物流单号
        logisticsCompany = findViewById(R.id.logisticsCompany); //物流公司
        // The courier field is clickable and routes to onClick, which opens the picker.
        logisticsCompany.setOnClickListener(FillInLogisticsActivity.this);
        phone = findViewById(R.id.phone); //电话
    }

    //判断是否输入了物流单号,公司,电话
    private void submit() {
        // Values are trimmed only for this check; logistics later reads the untrimmed text from
        // the views again.
        String ld = logisticsNumber.getText().toString().trim(); //物流单号
        String kc = logisticsCompany.getText().toString().trim(); //物流公司
        String pe = phone.getText().toString().trim(); //电话
        // Checks stop at the first empty field, in the order tracking number, courier, phone, with
        // a toast naming that field.
        if(TextUtils.isEmpty(ld)){
            Toast.makeText(FillInLogisticsActivity.this,"物流单号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(kc)){
            Toast.makeText(FillInLogisticsActivity.this,"物流公司不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(pe)){
            Toast.makeText(FillInLogisticsActivity.this,"请填写联系电话",Toast.LENGTH_SHORT).show();
            return;
        }
        // getcoding must run before logistics so that coding matches the current courier text.
        getcoding();
        Log.e("物流编码",coding+"");
        logistics();//添加物流
    }

    public void logistics(){
        // The network call runs on a new thread; the reply is posted to the main looper because
        // toasts and starting activities must happen on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> json = new HashMap<>();
                    json.put("orderNo", String.valueOf(orderNo));
                    json.put("productskuId", String.valueOf(productskuId));
                    json.put("way", String.valueOf(way));
                    json.put("logisticsNumber", logisticsNumber.getText().toString());
                    json.put("logisticsCompany", logisticsCompany.getText().toString());
                    json.put("logisticsCoding", coding);
                    if (phone.getText().toString() != null) {
                        json.put("cellphone", phone.getText().toString());
                    }
                    Log.d("提交", json.toString());
                    // A null result shows the request-error toast; a body that does not parse as
                    // JSON with status and msg falls into the catch and shows the
                    // internal-exception toast.
                    final String result = HttpUtil.postJSON(json, InterfaceData.AFTER_ADD_LOGISTICS.getUrl(), FillInLogisticsActivity.this);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    Integer state = jsonObject.getInt("status");
                                    Log.e("成功是不是？》", state+"");
                                    String msg = jsonObject.getString("msg");
                                    // Status 1 is success: show msg, open
                                    // AfterSalePendingReviewActivity and close this screen. Any
                                    // other status shows msg and keeps the form for another try.
                                    if (state == 1) {
                                        String message = jsonObject.getString("msg");
                                        Toast.makeText(FillInLogisticsActivity.this, message, Toast.LENGTH_SHORT).show();
                                        //成功后跳转到待审核页面
                                        Intent a = new Intent(FillInLogisticsActivity.this, AfterSalePendingReviewActivity.class);
                                        startActivity(a);
                                        finish();
                                    } else {
                                        String message = jsonObject.getString("msg");
                                        Toast.makeText(FillInLogisticsActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(FillInLogisticsActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(FillInLogisticsActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while building or sending the request are only printed; no
                    // toast is shown.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化选择图片列表
     */
    private void initData() {
        // Lays the grid out in four columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, 1, false);
        mRecyclerView.setLayoutManager(manager);
        // The add tile calls onAddPicClickListener, which starts the permission request.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList1);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check skips previews while nothing is selected; only items whose type
                // maps to 1 through pictureToVideo open the external preview, and other media
                // types do nothing.
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);

                    if (mediaType == 1) {
                        // 预览图片
                        PictureSelector.create(FillInLogisticsActivity.this).externalPicturePreview(position, selectList1);
                    }
                }
            }
        });

    }

    //处理点击事件
    public void onClick(View v){
        switch (v.getId()){
            // Shows the picker and closes any soft keyboard left open from the text fields.
            case R.id.logisticsCompany: //点击显示物流公司信息
                pvNoLinkOptions.show();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.btn_post: //提交物流单号,物流公司,联系电话
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 底部弹出菜单
     */
    private void showPop() {
        View bottomView = View.inflate(this, R.layout.phone_button, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);
        // Full width (-1) and wrap-content height (-2).
        pop = new PopupWindow(bottomView, -1, -2);
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Dims the activity to half opacity while the popup shows; the dismiss listener restores
        // alpha 1, so any dismissal, by button or by outside tap, undims the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Camera and album both use request code 188, which onActivityResult matches;
                    // the album limits selection to maxSelectNum images.
                    case R.id.tv_camera:
                        PictureSelector.create(FillInLogisticsActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(188);
                        break;
                    case R.id.tv_album:
                        PictureSelector.create(FillInLogisticsActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(maxSelectNum)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(188);
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }
                // Every button closes the popup after acting; for cancel this is a second call,
                // which does nothing because pop is already null.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * 关闭弹窗
     */
    public void closePopupWindow() {
        // Skips a null or hidden popup and clears the field, so repeated calls do nothing.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }



    /**
     * 处理选择完成图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with code 188 are handled, so a cancelled pick changes nothing;
        // new picks are appended, so earlier ones stay in the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    selectList1.addAll(list);
                    adapter.setList(selectList1);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 点击空白处隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击除输入框外隐藏输入法
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN, if the focused view is an EditText and the touch falls outside it,
            // the keyboard is hidden; the event is still dispatched normally.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // When nothing has focus or the focus is not an EditText, this returns false and the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict: with the field at left 100, top 300 and a size of 200 by 50, a
            // touch at (150, 320) is inside and returns false, while (150, 350) lies on the bottom
            // edge and returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
