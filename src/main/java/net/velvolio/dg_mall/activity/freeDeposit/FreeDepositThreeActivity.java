/*
 * Runs the last step of an enterprise free-deposit application. It takes the text fields from the
 * earlier steps out of Intent extras, lets the user pick or photograph four kinds of document
 * image, uploads each image as soon as it is chosen, and then posts all fields with the returned
 * image names as one JSON body. A pick goes from an add-picture tile to a storage permission
 * request, then the bottom popup, then PictureSelector with request code 1 to 4, then
 * onActivityResult, and then uploadImage with the same code. The hashMap field is shared by the
 * upload and submit paths and is read when each thread starts. Upload results go back into image1
 * to image4 from runnables posted to the main looper, and submit checks those fields.
 */
package net.velvolio.dg_mall.activity.freeDeposit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import net.velvolio.dg_mall.gridLayout.FullyGridLayoutManager;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

public class FreeDepositThreeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for selectImg's system picker. onActivityResult has no case for 10, so a result
     * with this code passes through its switch without effect.
     */
    private static final int SELECT_PHOTO = 10;//相册返回码
    /**
     * Local path of the most recently picked file. Each pick overwrites it, and it becomes the
     * "file" entry of the upload map.
     */
    private String image;
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView4;
    /**
     * One adapter per grid. Each pairs a selectList with the matching image string through
     * setList.
     */
    private GridImageAdapter adapter;
    private GridImageAdapter adapter2;
    private GridImageAdapter adapter3;
    private GridImageAdapter adapter4;
    /**
     * Holds either one upload's "file" entry or the full submit body, whichever was assigned last.
     * uploadImage and submit take the current map from this field before starting their threads.
     */
    private HashMap hashMap;
    /**
     * Used as the selection cap for the licence and authorization grids and by showAlbum. Those
     * two documents each keep a single name in image1 or image2.
     */
    private int maxSelectNum = 1;//图片选择数 一张
    /**
     * Cap for the two ID card grids. Their uploaded names build up comma-joined in image3 and
     * image4.
     */
    private int maxNumCard = 2;//图片选择数 两张身份证照
    private PopupWindow pop;
    private String companyName;//企业名称
    private String creditCode;//统一社会信用代码
    private String time;//成立时间
    private String province;//省份
    private String address;//详细地址
    private String legalPersonName;//企业法人名字
    private String legalPersonPhone;//企业法人手机号
    private String legalPersonCard;//企业法人身份证号
    private String urgentName;//紧急联系人姓名
    private String urgentPhone;//紧急联系人手机号
    /**
     * Must hold a numeric string, because initData and submit parse it with Integer.valueOf and
     * compare it with StatusCode.OBTAINED.
     */
    private String praise;//是否有经办人
    private String managerName;//经办人姓名
    private String managerPhone;//经办人手机号
    private String managerCard;//经办人身份证号
    /**
     * image1 to image4 hold server names with the fixed URL prefix removed. A null or empty value
     * means nothing is uploaded, which is how submit tests for a missing document.
     */
    private String image1;//营业执照
    private String image2;//法人授权书
    private String image3;//经办人身份证照
    private String image4;//法人或股东身份证照

    /**
     * Local media shown in each grid. onActivityResult appends to these lists and the item click
     * handlers pass them to the preview.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();

    /**
     * Section holding the manager ID card upload. initData shows or hides it depending on praise.
     */
    private LinearLayout managerIdCard;

    //选择id
    public static final int CHOOSE_one = 1;
    /**
     * With CHOOSE_one, these four values are used as the showPop selector, the PictureSelector
     * request code and the uploadImage type. They must stay distinct and match the 1 to 4 checks
     * in uploadImage.
     */
    public static final int CHOOSE_two = 2;
    public static final int CHOOSE_three = 3;
    public static final int CHOOSE_four = 4;

    //选取图片
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            // requestEach emits one Permission result for each permission requested, here one. The
            // popup opens for the licence grid only when storage access is granted; otherwise a
            // refusal toast is shown.
            RxPermissions rxPermission = new RxPermissions(FreeDepositThreeActivity.this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_one);
                            } else {
                                Toast.makeText(FreeDepositThreeActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            // Same flow as the licence listener, but it passes CHOOSE_two, so the pick and upload
            // end up in the authorization letter slot.
            RxPermissions rxPermission = new RxPermissions(FreeDepositThreeActivity.this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_two);
                            } else {
                                Toast.makeText(FreeDepositThreeActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            // Passes CHOOSE_three, so the picked image is uploaded for the manager ID card grid
            // and appended to image3.
            RxPermissions rxPermission = new RxPermissions(FreeDepositThreeActivity.this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_three);
                            } else {
                                Toast.makeText(FreeDepositThreeActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            // Passes CHOOSE_four, so the picked image is uploaded for the legal person or
            // shareholder ID grid and appended to image4.
            RxPermissions rxPermission = new RxPermissions(FreeDepositThreeActivity.this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)

                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_four);
                            } else {
                                Toast.makeText(FreeDepositThreeActivity.this, "已拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the status bar is set up before any
        // content view exists.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_free_deposit_three);
        // Every text field comes from the previous step through extras. A missing extra reads as
        // null and, apart from praise, goes into the submit body as null.
        Intent intent = getIntent();
        companyName = intent.getStringExtra("companyName");
        creditCode = intent.getStringExtra("creditCode");
        time = intent.getStringExtra("time");
        province = intent.getStringExtra("province");
        address = intent.getStringExtra("address");
        legalPersonName = intent.getStringExtra("legalPersonName");
        legalPersonPhone = intent.getStringExtra("legalPersonPhone");
        legalPersonCard = intent.getStringExtra("legalPersonCard");
        urgentName = intent.getStringExtra("urgentName");
        urgentPhone = intent.getStringExtra("urgentPhone");
        praise = intent.getStringExtra("praise");
        managerName = intent.getStringExtra("managerName");
        managerPhone = intent.getStringExtra("managerPhone");
        managerCard = intent.getStringExtra("managerCard");

        // initView must run first because initData changes managerIdCard, which initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        /* 照片展示 */
        mRecyclerView1 = findViewById(R.id.recycler1);
        mRecyclerView2 = findViewById(R.id.recycler2);
        mRecyclerView3 = findViewById(R.id.recycler3);
        mRecyclerView4 = findViewById(R.id.recycler4);

        managerIdCard = findViewById(R.id.iv_manager_id_card);

        //提交按钮
        findViewById(R.id.iv_btn_add).setOnClickListener(this);

        //返回按钮
        findViewById(R.id.iv_back).setOnClickListener(this);

        //上传图片
        initWidget1();//执照
        initWidget2();//授权书
        initWidget3();//身份证
        initWidget4();//身份证
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A null or non-numeric praise makes Integer.valueOf throw NumberFormatException, which
        // ends onCreate. Any value other than the OBTAINED code hides the manager section.
        if (Integer.valueOf(praise).equals(StatusCode.OBTAINED.getCode())) {
            managerIdCard.setVisibility(View.VISIBLE);
        } else{
            managerIdCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit and back views are registered with this listener in initView, so other
        // ids do nothing.
        switch (v.getId()) {
            //提交按钮
            case R.id.iv_btn_add:
                submit();
                break;

            //返回按钮
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    /**
     * 点击返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen right away and returns true, so the key is consumed and not
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 最终提交
     */
    private void submit() {
        //图片校验
        if (TextUtils.isEmpty(image1)) {
            // The checks run in the order licence, authorization, legal person ID, and only the
            // first missing image is reported. image3 is checked later, and only when a manager is
            // present.
            Toast.makeText(this, "请先上传营业执照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(image2)) {
            Toast.makeText(this, "请先上传法人授权书", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(image4)) {
            Toast.makeText(this, "请先上传法人或股东身份证", Toast.LENGTH_SHORT).show();
            return;
        }
        //组装包装参数
        hashMap = new HashMap();
        // The submit body replaces whatever upload map the hashMap field held. Keys are the
        // server's field names, which differ from the extra names; for example, companyName is
        // sent as name and time as establishedTime.
        hashMap.put("name", companyName); // 公司名称
        hashMap.put("creditCode", creditCode); // 统一社会信用代码
        hashMap.put("establishedTime", time); // 成立时间
        hashMap.put("province", province); // 省份
        hashMap.put("address", address); // 详细地址
        hashMap.put("corporateName", legalPersonName); // 法人姓名
        hashMap.put("corporatePhone", legalPersonPhone); // 法人手机号
        hashMap.put("corporateIdCardNumber", legalPersonCard); // 法人身份证号
        hashMap.put("urgent", urgentName); // 紧急联系人姓名
        hashMap.put("urgentPhone", urgentPhone); // 紧急联系人手机号
        hashMap.put("praise", praise); // 是否有经办人
        hashMap.put("businessLicense", image1); // 营业执照图片
        hashMap.put("corporatePower", image2); // 法人证明授权书图片
        hashMap.put("corporateIdCardImage", image4); // 法人身份证图片
        //条件包装
        //有经办人
        if (Integer.valueOf(praise).equals(StatusCode.OBTAINED.getCode())) {
            // When praise equals the OBTAINED code, manager ID images are required and the four
            // manager fields are added. Otherwise those keys are left out of the body.
            if (TextUtils.isEmpty(image3)) {
                Toast.makeText(this, "请先上传经办人身份证", Toast.LENGTH_SHORT).show();
                return;
            }
            hashMap.put("managerName", managerName); // 经办人姓名
            hashMap.put("managerPhone", managerPhone); // 经办人手机号
            hashMap.put("managerIdCardNumber", managerCard); // 经办人身份证号
            hashMap.put("managerIdCardImage", image3); // 经办人身份证图片
        }
        // The thread keeps this local reference, so a new pick that reassigns hashMap before the
        // thread runs does not change what is posted.
        final HashMap formMap = hashMap;
        new Thread(new Runnable() {//就一个线程
            @Override
            public void run() {
                // The POST runs off the main thread. A null return is reported below as a request
                // error.
                String data = HttpUtil.postJSON(formMap, InterfaceData.FREE_DEPOSIT__ADDCHARGE.getUrl(), FreeDepositThreeActivity.this);
                // The reply is handled on the main looper because toasts and startActivity must
                // run there.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            JSONObject jsonObject = null;
                            Integer status = null;
                            try {
                                // The reply must be JSON with an integer status. If status or, on
                                // failure, msg is missing, getInt or getString throws and the
                                // catch shows the internal-exception toast.
                                jsonObject = new JSONObject(data);
                                status = jsonObject.getInt("status");
                                if (status.equals(StatusCode.SUCCESS.getCode())) {
                                    Toast.makeText(FreeDepositThreeActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
                                    //提交成功
                                    Intent intent = new Intent(FreeDepositThreeActivity.this, FreeDepositOneActivity.class);
                                    // This screen finishes after starting step one, so Back does
                                    // not lead back to the submitted form.
                                    startActivity(intent);
                                    finish();
                                } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                    //未登录
                                    Intent intent = new Intent(FreeDepositThreeActivity.this, LoginActivity.class);
                                    // Login is opened without finishing, so the form and its
                                    // uploaded names are still here when the user returns and
                                    // submits again.
                                    startActivity(intent);
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    // Any other status shows the server's msg text unchanged.
                                    Toast.makeText(FreeDepositThreeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FreeDepositThreeActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null body from HttpUtil shows the generic request error, and no
                            // field is changed.
                            Toast.makeText(FreeDepositThreeActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the one file held in hashMap under "file". On success it stores the returned name in
     * image1 to image4, chosen by type. Type takes the values 1 to 4, the same values as
     * CHOOSE_one to CHOOSE_four. The network call runs on a new thread. The map is taken from the
     * hashMap field when this method is called, so callers assign the one-entry
     * map first. The reply is handled on the main looper because the toasts and startActivity must
     * run there.
     */
    private void uploadImage(Integer type) {
        // The local final reference is what the thread uses, so reassigning hashMap after this
        // call does not affect this upload.
        final HashMap fileMap = hashMap;
        new Thread(new Runnable() {//就一个线程
            @Override
            public void run() {
                // Sends the one-entry map, whose "file" value is a local path, to the upload
                // endpoint on the background thread.
                String data = HttpUtil.mapContainImage(fileMap, InterfaceData.FREE_DEPOSIT__UPLOADIMAGE.getUrl(), FreeDepositThreeActivity.this);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            JSONObject jsonObject = null;
                            Integer status = null;
                            try {
                                jsonObject = new JSONObject(data);
                                status = jsonObject.getInt("status");
                                if (status.equals(StatusCode.SUCCESS.getCode())) {
                                    // On success the stored image address is under the key
                                    // "string". The fixed URL prefix is removed, so a reply of
                                    // that prefix plus "a.jpg" is stored as "a.jpg".
                                    String string = jsonObject.getString("string");
                                    string = string.replace("https://applets.mall.example/Image/EnterpriseFreeDeposit/", "");
                                    // Types 1 and 2 overwrite their field, so a new licence or
                                    // authorization upload replaces the old name. Types 3 and 4
                                    // append instead.
                                    if (type.equals(1)) {
                                        image1 = string;
                                    } else if (type.equals(2)) {
                                        image2 = string;
                                    } else if (type.equals(3)) {
                                        if (TextUtils.isEmpty(image3)) {
                                            image3 = string;
                                        } else {
                                            image3 = image3 + "," + string;
                                        }
                                    } else if (type.equals(4)) {
                                        // Appending keeps earlier ID uploads. With image4 =
                                        // "a.jpg" and a new upload of "b.jpg", image4 becomes
                                        // "a.jpg,b.jpg".
                                        if (TextUtils.isEmpty(image4)) {
                                            image4 = string;
                                        } else {
                                            image4 = image4 + "," + string;
                                        }
                                    }
                                    // The success toast follows the field update, so the name is
                                    // already stored when the user sees it.
                                    Toast.makeText(FreeDepositThreeActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                                } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                    //未登录
                                    Intent intent = new Intent(FreeDepositThreeActivity.this, LoginActivity.class);
                                    // On a login-required reply, image1 to image4 stay as they
                                    // were, and the picked media is still in the grid list.
                                    startActivity(intent);
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(FreeDepositThreeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FreeDepositThreeActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(FreeDepositThreeActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 营业执照
     */
    private void initWidget1() {
        // Three columns in a vertical grid. The same layout is used for all four document grids.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener1);
        // At initView time image1 is still null, so the grid starts with only the add tile from
        // the adapter.
        adapter.setList(selectList1, image1);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guarded against an empty list. position is used directly as an index into
                // selectList1.
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    // pictureToVideo maps the media's MIME type to one of the PictureConfig type
                    // constants, which chooses the preview kind.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPicturePreview(position, selectList1);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onClickDeleteOnItem(int position) {
                // Clearing image1 makes submit ask for the licence again until a new upload
                // succeeds.
                image1 = null;
            }
        });
    }

    /**
     * 法人授权书
     */
    private void initWidget2() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView2.setLayoutManager(manager);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2, image2);
        adapter2.setSelectMax(maxSelectNum);
        mRecyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPicturePreview(position, selectList2);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onClickDeleteOnItem(int position) {
                // Clearing image2 makes submit ask for the authorization letter again.
                image2 = null;
            }
        });
    }

    /**
     * 经办人身份证照
     */
    private void initWidget3() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView3.setLayoutManager(manager);
        adapter3 = new GridImageAdapter(this, onAddPicClickListener3);
        adapter3.setList(selectList3, image3);
        // Up to two manager ID images. Their names are kept comma-joined in image3.
        adapter3.setSelectMax(maxNumCard);
        mRecyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPicturePreview(position, selectList3);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onClickDeleteOnItem(int position) {
                // Rebuilds image3 without the name at the deleted position. index counts from 1,
                // so the entry where index equals position + 1 is skipped. For example,
                // "a.jpg,b.jpg" with position 0 becomes "b.jpg".
                if (!TextUtils.isEmpty(image3)) {
                    String[] images = image3.split(",");
                    int index = 0;
                    // Reset first so the loop can tell the first kept entry, which gets no leading
                    // comma, from the later ones. If the only name is deleted, image3 stays "",
                    // which TextUtils.isEmpty treats as not uploaded.
                    image3 = "";
                    for (String string : images) {
                        index++;
                        if ((position + 1) != index) {
                            if (TextUtils.isEmpty(image3)) {
                                image3 = string;
                            } else {
                                image3 = image3 + "," + string;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 法人或股东身份证照
     */
    private void initWidget4() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView4.setLayoutManager(manager);
        adapter4 = new GridImageAdapter(this, onAddPicClickListener4);
        adapter4.setList(selectList4, image4);
        // Up to two legal person or shareholder ID images. Their names are kept comma-joined in
        // image4.
        adapter4.setSelectMax(maxNumCard);
        mRecyclerView4.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPicturePreview(position, selectList4);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(FreeDepositThreeActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onClickDeleteOnItem(int position) {
                // Same rebuild as the manager grid. With image4 = "a,b,c" and position 2, the
                // third entry is skipped and image4 becomes "a,b".
                if (!TextUtils.isEmpty(image4)) {
                    String[] images = image4.split(",");
                    int index = 0;
                    image4 = "";
                    for (String string : images) {
                        index++;
                        if ((position + 1) != index) {
                            if (TextUtils.isEmpty(image4)) {
                                image4 = string;
                            } else {
                                image4 = image4 + "," + string;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 单张图片
     */
    private void showAlbum() {
        // 进入相册
        PictureSelector.create(FreeDepositThreeActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .forResult(188);// 结果回调onActivityResult code
    }

    /**
     * show 上传图像弹框
     */
    private void showPop(int num) {
        // Inflates the bottom sheet with album, camera and cancel entries. num is captured by the
        // listener below to route the pick.
        View bottomView = View.inflate(getApplication(), R.layout.layout_bottom_dialog, null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        // Full width and only as tall as its content, shown at the bottom of the screen.
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));//要为popWindow设置一个背景才有效
        pop.setOutsideTouchable(true);//点击空白处时，隐藏掉pop窗口

        //设置popupWindow的背景暗下来
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is visible.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Every dismissal, whether by an outside touch or closePopupWindow, restores full opacity
        // through this listener.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Anchored to the decor view with BOTTOM gravity and zero offsets.
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new RxPermissions is created on each click. The storage permission is
                // requested again before the picker opens.
                RxPermissions rxPermission = new RxPermissions(FreeDepositThreeActivity.this);
                switch (v.getId()) {
                    // Opens a single-selection image gallery limited to one picture. Its request
                    // code equals num, so onActivityResult sends the result to the grid that
                    // opened the popup.
                    case R.id.tv_album://选择相册
                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {

                                            // num is the CHOOSE code passed to showPop. Each case
                                            // differs only in the request code given to forResult.
                                            switch (num) {
                                                //营业执照
                                                case CHOOSE_one:
                                                    // 打开相册选择框
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(CHOOSE_one)
                                                            .minSelectNum(CHOOSE_one)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_one);
                                                    break;

                                                //法人授权书
                                                case CHOOSE_two:
                                                    // 打开相册选择框
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(CHOOSE_one)
                                                            .minSelectNum(CHOOSE_one)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_two);
                                                    break;

                                                //经办人身份证
                                                case CHOOSE_three:
                                                    // 打开相册选择框
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(CHOOSE_one)
                                                            .minSelectNum(CHOOSE_one)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_three);
                                                    break;

                                                //法人或股东身份证
                                                case CHOOSE_four:
                                                    // 打开相册选择框
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(CHOOSE_one)
                                                            .minSelectNum(CHOOSE_one)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_four);
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(FreeDepositThreeActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        // The popup closes without waiting for the permission answer. The picker
                        // opens from the subscriber callback on its own.
                        closePopupWindow();
                        break;
                    // Takes a photo instead of using the gallery. The same request code routing
                    // applies, so a photo ends up in the same grid and upload slot as a gallery
                    // pick.
                    case R.id.tv_camera://照相
                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE) // ask single or multiple permission once
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {

                                            // As in the album branch, num picks the request code,
                                            // so onActivityResult can tell which document the
                                            // photo belongs to.
                                            switch (num) {
                                                //营业执照
                                                case CHOOSE_one:
                                                    // 打开相机拍照
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_one);
                                                    break;

                                                //法人授权书
                                                case CHOOSE_two:
                                                    // 打开相机拍照
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_two);
                                                    break;

                                                //经办人身份证
                                                case CHOOSE_three:
                                                    // 打开相机拍照
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_three);
                                                    break;

                                                //法人或股东身份证
                                                case CHOOSE_four:
                                                    // 打开相机拍照
                                                    PictureSelector.create(FreeDepositThreeActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)// 是否裁剪 true or false
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_four);
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(FreeDepositThreeActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        closePopupWindow();
                        break;
                    // Cancel only closes the popup, and the window alpha is restored by the
                    // dismiss listener.
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;

                }
                //点击以后 销毁弹窗
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * 销毁弹窗
     */
    public void closePopupWindow() {
        // pop is set to null after dismissing, so repeated calls do nothing. The album branch
        // calls this once inside the switch and again after it; the second call finds pop null.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * 选择图片
     */
    public void selectImg() {
        //调用相册
        Intent intentPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Restricts the pick to the external images collection with any image subtype.
        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentPhoto, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the superclass can handle the result before the switch below.
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> result = new ArrayList<>();
        // Only RESULT_OK is handled, so a cancelled pick leaves every list and field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_one:
                    // obtainMultipleResult reads the chosen media from the returned intent. Only
                    // the first item's path is uploaded.
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        // A fresh one-entry map is put into hashMap before uploadImage, because
                        // uploadImage reads the map from that field.
                        hashMap = new HashMap();
                        selectList1.addAll(result);
                        image = result.get(0).getPath();
                        hashMap.put("file", image);
                        uploadImage(CHOOSE_one);
                        // This runs on the main thread before the posted upload reply can run, so
                        // image1 here still holds its value from before this upload, which is null
                        // on the first pick.
                        adapter.setList(selectList1, image1);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or null selection shows a failure toast, and nothing is
                        // uploaded.
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case CHOOSE_two:
                    // Same flow for the authorization letter. A successful upload overwrites
                    // image2.
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        hashMap = new HashMap();
                        selectList2.addAll(result);
                        image = result.get(0).getPath();
                        hashMap.put("file", image);
                        uploadImage(CHOOSE_two);
                        adapter2.setList(selectList2, image2);
                        adapter2.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case CHOOSE_three:
                    // Same flow for the manager ID. selectList3 grows by one item per pick, and
                    // image3 gains a comma-joined name when the upload succeeds.
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        hashMap = new HashMap();
                        selectList3.addAll(result);
                        image = result.get(0).getPath();
                        hashMap.put("file", image);
                        uploadImage(CHOOSE_three);
                        adapter3.setList(selectList3, image3);
                        adapter3.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case CHOOSE_four:
                    // Same flow for the legal person or shareholder ID. selectList4 grows by one
                    // item per pick, and image4 gains a comma-joined name when the upload
                    // succeeds.
                    result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        hashMap = new HashMap();
                        selectList4.addAll(result);
                        image = result.get(0).getPath();
                        hashMap.put("file", image);
                        uploadImage(CHOOSE_four);
                        adapter4.setList(selectList4, image4);
                        adapter4.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
