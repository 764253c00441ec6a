/*
 * Collects a listing for a hardware item (one main image, title, description, price, quantity, ten
 * configuration values, an optional problem note and at least one follow-up demand) and posts it
 * to the SHARE_ADD endpoint. The image comes from a bottom popup that opens PictureSelector for
 * the gallery or the camera, and onActivityResult stores the cropped path. Tapping a configuration
 * title shows a dimmed option panel backed by a SharedConfigurationAdapter, whose callback writes
 * the picked value into the matching field. On submit the fields are validated in a fixed order,
 * packed into a map, sent on a worker thread, and the reply is handled back on the main thread.
 */
package net.velvolio.dg_mall.activity.shared;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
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
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.SharedConfigurationAdapter;
import net.velvolio.dg_mall.bean.Model;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

/**
 * Acts as the click listener for every registered view and as the adapter callback. The ten option
 * lists and the ten text fields are linked only by the integer side code given to each
 * SharedConfigurationAdapter.
 */
public class SharedAddProductActivity extends AppCompatActivity implements View.OnClickListener, SharedConfigurationAdapter.Callback {
    /**
     * Holds the result of the last image pick. It starts empty, is replaced wholesale in
     * onActivityResult, and is passed to the full-screen preview.
     */
    private List<LocalMedia> imglist = new ArrayList<>();
    /**
     * Stays null until a pick succeeds, and submit refuses to send while it is empty.
     */
    String path;//主图本地位置
    private Switch aSwitch;
    private Button button;
    private ImageView post_photo;//上传照片按钮
    private ImageView showImg;//上传展示照片
    private PopupWindow pop;//选择照片pop框

    /**
     * Built fresh on each valid submit and read by the worker thread. Its keys are the request
     * field names.
     */
    HashMap hashMap;
    private EditText content;
    private EditText name_val;
    private TextView name_num;

    /**
     * Registering a click listener makes this layer clickable, so taps on it do not reach the form
     * underneath while the panel is open.
     */
    private AppCompatTextView nightTextView;//黑色层
    private LinearLayout includeConfiguration;//详细配置

    private ListView conListView;//配置选择列表
    /**
     * Replaced with a new instance on every title click, each one built with the side code of the
     * field it fills.
     */
    private SharedConfigurationAdapter adapter;//配置选择适配器

    private TextView conTitle;//配置选择标题
    private EditText price;//初始价格

    private EditText quantity;//初始数量
    private List<String> stuList;

    private EditText
            brand,//品牌
            ram,//内存
            processor,//处理器
            graphicsType,//显卡类型
            hardType,//硬盘类型
            driveType,//光驱类型
            screenType,//屏幕类型
            usageStatus,//使用情况
            shellCondition,//外观情况
            maintenanceStatus;//维修情况

    private EditText problem;

    /**
     * Filled in initData in the order box 1, 2, 3; submit joins the labels of the checked boxes in
     * that order.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();//用于整合后续需求
    private CheckBox checkBox1, checkBox2, checkBox3;


    String shoppingCarData =  "";//临时数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it, so the focused field stays visible when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_shared_add_product);

        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        post_photo = findViewById(R.id.post_photo);
        showImg = findViewById(R.id.img_content);
        aSwitch = findViewById(R.id.switch1);
        button = findViewById(R.id.release);

        name_val=findViewById(R.id.name_val);
        name_num=findViewById(R.id.name_num);
        checkBox1 = findViewById(R.id.iv_checkBox1);
        checkBox2 = findViewById(R.id.iv_checkBox2);
        checkBox3 = findViewById(R.id.iv_checkBox3);

        includeConfiguration = findViewById(R.id.iv_include_configuration);
        conListView = findViewById(R.id.iv_con_listView);
        nightTextView = findViewById(R.id.nightTextView);
        conTitle = findViewById(R.id.iv_con_title);
        content=findViewById(R.id.iv_content);
        brand = findViewById(R.id.iv_brand);
        ram = findViewById(R.id.iv_RAM);
        processor = findViewById(R.id.iv_processor);
        graphicsType = findViewById(R.id.iv_graphics_type);
        hardType = findViewById(R.id.iv_hard_type);
        driveType = findViewById(R.id.iv_drive_type);
        screenType = findViewById(R.id.iv_screen_type);
        usageStatus = findViewById(R.id.iv_usage_status);
        shellCondition = findViewById(R.id.iv_shell_condition);
        maintenanceStatus = findViewById(R.id.iv_maintenance_status);
        price = findViewById(R.id.iv_price);
        quantity = findViewById(R.id.iv_quantity);

        problem = findViewById(R.id.iv_problem);


        //点击事件
        nightTextView.setOnClickListener(this);
        button.setOnClickListener(this);
        // Each title row opens the option panel for its own field; the matching case in onClick
        // chooses the option list and the side code.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_con_close).setOnClickListener(this);
        findViewById(R.id.iv_title_brand).setOnClickListener(this);
        findViewById(R.id.iv_title_RAM).setOnClickListener(this);
        findViewById(R.id.iv_title_processor).setOnClickListener(this);
        findViewById(R.id.iv_title_graphics_type).setOnClickListener(this);
        findViewById(R.id.iv_title_hard_type).setOnClickListener(this);
        findViewById(R.id.iv_title_drive_type).setOnClickListener(this);
        findViewById(R.id.iv_title_screen_type).setOnClickListener(this);
        findViewById(R.id.iv_title_usage_status).setOnClickListener(this);
        findViewById(R.id.iv_title_shell_condition).setOnClickListener(this);
        findViewById(R.id.iv_title_maintenance_status).setOnClickListener(this);
    }

    private void initData() {
        checkBoxList.add(checkBox1);
        checkBoxList.add(checkBox2);
        checkBoxList.add(checkBox3);

        // Only shows a toast for free shipping on or off; the switch state is not put into the
        // submitted map.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b) {
                    Toast.makeText(SharedAddProductActivity.this, "包邮", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SharedAddProductActivity.this, "不包邮", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //标题字数统计
        name_val.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the counter from the full text after each edit, so 12 characters
                // shows 12/30. This listener only displays the count.
                name_num.setText(name_val.getText().length()+"/30");
            }
        });

        post_photo.setOnClickListener(this);//上传照片按钮
        showImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The overlay's id has no case, so a tap on it is absorbed with no
        // action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.post_photo:
                showPop();//上传照片按钮所弹出的pop框
                break;
            case R.id.img_content:
                // Opens the full-screen preview at position 0 of the last picked list. The image
                // view is made visible only after a pick, so this shows the chosen image.
                PictureSelector.create(this).externalPicturePreview(0,imglist);//已选择的图片预览
                break;
            case R.id.release:
                submit();//提交
                break;

            //点击标题弹出配置列表
            case R.id.iv_title_brand://品牌
                // Every configuration case repeats the same steps: set the panel title, show the
                // panel, then bind a new adapter over a Model option list with a side code from 1
                // to 10. callResult uses that code to choose the target field.
                conTitle.setText("品 牌");
                openConfiguration();
                // Side code 1 sends the chosen value back to brand in callResult. The codes in
                // this switch must stay in step with the switch there.
                adapter = new SharedConfigurationAdapter(Model.brand(), 1, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_RAM://内存
                conTitle.setText("内 存");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.ram(), 2, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_processor://处理器
                conTitle.setText("处 理 器");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.processor(), 3, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_graphics_type://显卡类型
                conTitle.setText("显 卡 类 型");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.graphicsType(), 4, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_hard_type://硬盘类型
                conTitle.setText("硬 盘 类 型");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.hardType(), 5, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_drive_type://光驱类型
                conTitle.setText("光 驱 类 型");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.driveType(), 6, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_screen_type://屏幕类型
                conTitle.setText("屏 幕 类 型");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.screenType(), 7, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_usage_status://使用情况
                conTitle.setText("使 用 情 况");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.usageStatus(), 8, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_shell_condition://外观情况
                conTitle.setText("外 观 情 况");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.shellCondition(), 9, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;

            case R.id.iv_title_maintenance_status://维修情况
                conTitle.setText("维 修 情 况");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.maintenanceStatus(), 10, this, SharedAddProductActivity.this);
                conListView.setAdapter(adapter);
                break;


            //关闭详细配置
            case R.id.iv_con_close:
                // Hides the overlay and the panel without changing any field.
                closeConfiguration();
                break;
        }
    }


    //配置适配器回调函数
    @Override
    public void callResult(Integer side, String result) {
        closeConfiguration();
        switch (side) {
            case 1://品牌
                brand.setText(result);
                break;

            case 2://内存
                ram.setText(result);
                break;

            case 3://处理器
                processor.setText(result);
                break;

            case 4://显卡类型
                graphicsType.setText(result);
                break;

            case 5://硬盘类型
                hardType.setText(result);
                break;

            case 6://光驱类型
                driveType.setText(result);
                break;

            case 7://屏幕类型
                screenType.setText(result);
                break;

            case 8://使用情况
                usageStatus.setText(result);
                break;

            case 9://外观情况
                shellCondition.setText(result);
                break;

            case 10://维修情况
                maintenanceStatus.setText(result);
                break;
        }
    }


    /**
     * 发布
     */
    private void submit() {
        // All text is trimmed, so a field holding only spaces counts as empty in the checks below.
        String title = name_val.getText().toString().trim();// 标题 (必选)
        String remark = content.getText().toString().trim();// 商品描述 (必选)
        String saleAmount = price.getText().toString().trim();// 价格 (必选)
        String amount = quantity.getText().toString().trim();// 数量 (必选)
        String brandV = brand.getText().toString().trim();// 品牌 (必选)
        String ramV = ram.getText().toString().trim();// 内存 (必选)
        String processorV = processor.getText().toString().trim();// 处理器 (必选)
        String graphicsTypeV = graphicsType.getText().toString().trim();// 显卡类型 (必选)
        String hardTypeV = hardType.getText().toString().trim();// 硬盘类型 (必选)
        String driveTypeV = driveType.getText().toString().trim();// 光驱类型 (必选)
        String screenTypeV = screenType.getText().toString().trim();// 屏幕类型 (必选)
        String usageStatusV = usageStatus.getText().toString().trim();// 使用情况 (必选)
        String shellConditionV = shellCondition.getText().toString().trim();// 外观情况 (必选)
        String maintenanceStatusV = maintenanceStatus.getText().toString().trim();// 维修情况 (必选)
        String problemV = problem.getText().toString().trim();//问题 (可选)
        // Stays null when no box is checked, and TextUtils.isEmpty treats null as empty.
        String requirement = null;// 后续需求 (至少选一个,多选以','分隔)

        // Joins the checked labels with commas in list order. For example, boxes 1 and 3 labelled
        // A and C give A,C; the first match assigns the label directly, so no leading comma
        // appears.
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isChecked()) {
                if (requirement != null && !requirement.equals("")) {
                    requirement = requirement + "," + checkBoxList.get(i).getText().toString();
                } else {
                    requirement = checkBoxList.get(i).getText().toString();
                }
            }
        }

        // The checks run in a fixed order and only the first failure is shown. The image comes
        // first, then title, description, price, quantity and the ten configuration fields, and
        // the demand last. Price and quantity are only checked for being non-empty.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(SharedAddProductActivity.this, "请先上传主图", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(title)) {
            Toast.makeText(SharedAddProductActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(remark)) {
            Toast.makeText(SharedAddProductActivity.this, "详情描述不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(saleAmount)) {
            Toast.makeText(SharedAddProductActivity.this, "价格不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(amount)) {
            Toast.makeText(SharedAddProductActivity.this, "数量不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(brandV)) {
            Toast.makeText(SharedAddProductActivity.this, "品牌不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(ramV)) {
            Toast.makeText(SharedAddProductActivity.this, "内存不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(processorV)) {
            Toast.makeText(SharedAddProductActivity.this, "处理器不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(graphicsTypeV)) {
            Toast.makeText(SharedAddProductActivity.this, "显卡类型不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(hardTypeV)) {
            Toast.makeText(SharedAddProductActivity.this, "硬盘类型不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(driveTypeV)) {
            Toast.makeText(SharedAddProductActivity.this, "光驱类型不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(screenTypeV)) {
            Toast.makeText(SharedAddProductActivity.this, "屏幕类型不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(usageStatusV)) {
            Toast.makeText(SharedAddProductActivity.this, "使用情况不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(shellConditionV)) {
            Toast.makeText(SharedAddProductActivity.this, "外观情况不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(maintenanceStatusV)) {
            Toast.makeText(SharedAddProductActivity.this, "维修情况不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(requirement)) {
            Toast.makeText(SharedAddProductActivity.this, "请至少选择一个后续需求", Toast.LENGTH_SHORT).show();
        } else {
            // The optional problem note may be an empty string. The file entry carries the local
            // cropped path string.
            hashMap = new HashMap<>();
            hashMap.put("file", path);//主图
            hashMap.put("title", title);// 标题
            hashMap.put("content", remark);// 商品描述
            hashMap.put("saleAmount", saleAmount);// 价格
            hashMap.put("quantity", amount);// 数量
            hashMap.put("brand", brandV);// 品牌
            hashMap.put("ramCapacity", ramV);// 内存
            hashMap.put("processor", processorV);// 处理器
            hashMap.put("graphicsType", graphicsTypeV);// 显卡类型
            hashMap.put("hardType", hardTypeV);// 硬盘类型
            hashMap.put("driveType", driveTypeV);// 光驱类型
            hashMap.put("screenType", screenTypeV);// 屏幕类型
            hashMap.put("usageStatus", usageStatusV);// 使用情况
            hashMap.put("shellCondition", shellConditionV);// 外观情况
            hashMap.put("maintenanceStatus", maintenanceStatusV);// 维修情况
            hashMap.put("problem", problemV);//问题
            hashMap.put("demand", requirement);// 后续需求

            // The request runs off the main thread because Android rejects network I/O on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null return is treated as a failed request; any other text is parsed as
                    // JSON below.
                    final String data = HttpUtil.mapContainImage(hashMap, InterfaceData.SHARE_ADD.getUrl(), SharedAddProductActivity.this);
                    //回到主线程处理请求结果
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null) {
                                //请求成功
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // The status decides the branch. The success code shows a
                                    // toast and leaves the form as it is, the not-logged-in code
                                    // opens LoginActivity, and any other code shows the server's
                                    // msg text.
                                    Integer statusCode = jsonObject.getInt("status");
                                    if (statusCode.equals(StatusCode.SUCCESS.getCode())) {//提交成功
                                        Toast.makeText(SharedAddProductActivity.this, R.string.submit_success,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (statusCode.equals(StatusCode.NO_LOGIN.getCode())) {//后台返回用户需要登录或登录信息失效
                                        //跳转到登录界面
                                        Intent intent = new Intent(SharedAddProductActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    } else {//提交失败
                                        String msg = jsonObject.getString("msg");
                                        Toast.makeText(SharedAddProductActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(SharedAddProductActivity.this, R.string.an_internal_exception,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //请求失败提示
                                Toast.makeText(SharedAddProductActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 相册选择 pop框
     */
    private void showPop() {
        // Inflates the album, camera and cancel choices into a full-width popup at the bottom. A
        // new popup is built on every call.
        View dataViews = View.inflate(getApplication(), R.layout.phone_button, null);
        TextView album = (TextView) dataViews.findViewById(R.id.tv_album);//相册
        TextView camera = (TextView) dataViews.findViewById(R.id.tv_camera);//相机
        TextView close = (TextView) dataViews.findViewById(R.id.tv_cancel);//取消
        pop = new PopupWindow(dataViews, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击PopupWindow外屏幕其它地方able
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);


        //弹出时背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Dims the whole activity window to half opacity while the popup is up. The dismiss
        // listener restores 1.0 however the popup closes.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景为正常颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener oc = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both picker paths ask for the storage permission first. requestEach reports the
                // result asynchronously, so the popup is closed before the picker opens.
                RxPermissions rxPermissions = new RxPermissions(SharedAddProductActivity.this);
                switch (view.getId()) {
                    case R.id.tv_album:
                        rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {

                                            // A single-image gallery pick with compression and
                                            // cropping. Request code 1 is the one onActivityResult
                                            // checks.
                                            PictureSelector.create(SharedAddProductActivity.this)
                                                    .openGallery(PictureMimeType.ofImage())
                                                    .maxSelectNum(1)//最大选择
                                                    .minSelectNum(1)//最小选择
                                                    .imageSpanCount(4)//显示列数
                                                    .previewImage(true)//预览
                                                    .compress(true)
                                                    .enableCrop(true)//确定剪切
                                                    .scaleEnabled(true)//确定缩放
                                                    .isDragFrame(true)
                                                    .selectionMode(PictureConfig.SINGLE)
                                                    .forResult(1);

                                        } else {
                                            Toast.makeText(SharedAddProductActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        // Closing here and again after the switch is harmless, because
                        // closePopupWindow clears pop after the first dismiss.
                        closePopupWindow();
                        break;
                    case R.id.tv_camera:
                        rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        // Camera capture uses the same crop and compression
                                        // options and the same request code 1, so both sources
                                        // reach one result path.
                                        if (permission.granted) {
                                            //相机
                                            PictureSelector.create(SharedAddProductActivity.this)
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .previewImage(true)//预览
                                                    .compress(true)
                                                    .enableCrop(true)//确定剪切
                                                    .scaleEnabled(true)//确定缩放
                                                    .isDragFrame(true)
                                                    .forResult(1);
                                        } else {
                                            Toast.makeText(SharedAddProductActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                        closePopupWindow();
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }
                // Runs for every choice, including cancel. After any case above it does nothing,
                // because pop was already cleared.
                closePopupWindow();
            }
        };
        album.setOnClickListener(oc);
        camera.setOnClickListener(oc);
        close.setOnClickListener(oc);
    }

    /**
     * 关闭 pop框
     */
    public void closePopupWindow() {
        // Checking isShowing and then nulling pop makes repeated calls harmless. The dismiss
        // listener still restores the window brightness.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }


    /**
     * 开启配置选择
     */
    public void openConfiguration() {
        // peekDecorView returns null when no decor exists yet, so the keyboard is hidden only when
        // a window token is available.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // The visibility checks make repeated calls harmless; opening while already open keeps
        // both views shown.
        if (nightTextView.getVisibility() == View.GONE) {
            nightTextView.setVisibility(View.VISIBLE);
        }
        if (includeConfiguration.getVisibility() == View.GONE) {
            includeConfiguration.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭配置选择
     */
    public void closeConfiguration() {
        // Called both from the close button and from callResult after a pick.
        if (nightTextView.getVisibility() == View.VISIBLE) {
            nightTextView.setVisibility(View.GONE);
        }
        if (includeConfiguration.getVisibility() == View.VISIBLE) {
            includeConfiguration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves path and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                imglist = PictureSelector.obtainMultipleResult(data);
                // Keeps the crop path of the last item. With single selection that is the one
                // chosen image, and because cropping is enabled the cut path is used.
                for (LocalMedia localMedia : imglist) {
                    path = localMedia.getCutPath();
                }
                // Glide loads the local file into the preview, which becomes visible only once an
                // image exists.
                Glide.with(SharedAddProductActivity.this).load(path).into(showImg);
                showImg.setVisibility(View.VISIBLE);
            }
        }
    }

}
