/*
 * Collects real-name details for a person or a company: name, ID number, payee account, phone and
 * address, plus a company name for unit type 1, and up to three cropped photos. Tapping a photo
 * slot opens a bottom popup that asks for storage permission and launches the picture selector
 * with request code 1, 2 or 3. onActivityResult stores the cropped path in path1, path2 or path3
 * and shows it in that slot. submit validates the fields in a fixed order, uploads them on a
 * background thread and handles the reply on the main thread. On success a dialog counts down 20
 * seconds, then the screen reopens.
 */
package net.velvolio.dg_mall.activity.shared;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.bean.RoundCornerDialog;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.json.JSONObject;

/**
 * Each click source (back arrow, submit button, three photo slots) is routed through the single
 * onClick switch. The fields below carry state between the popup, the picker result and the
 * upload.
 */
public class SharedRealNameActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView post_img1;
    private ImageView post_img2;
    private ImageView post_img3;
    private TextView tv5;
    private Button btn;
    private EditText name;//姓名
    private EditText companyName;//企业名称
    private EditText documentNumber;//证件号
    private EditText cardNumber;//收款账号
    private EditText cellphone;//电话
    private EditText address;//地址
    private LinearLayout linear;
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    /**
     * Hold the picker's last result per photo slot; only the cut path taken from them is used
     * later.
     */
    private List<LocalMedia> list1 = new ArrayList<>();
    private List<LocalMedia> list2 = new ArrayList<>();
    private List<LocalMedia> list3 = new ArrayList<>();
    /**
     * The one popup currently shown, or null once closePopupWindow has dismissed it.
     */
    private PopupWindow pop;
    /**
     * 1 means company and 2 means individual. It is set by the radio group and decides whether
     * company name and path3 are required and sent.
     */
    Integer unitType=1;
    /**
     * Cropped file paths of the ID front, the ID back and the business licence, filled by
     * onActivityResult. They stay null until a photo is picked.
     */
    String path1,path2,path3;
    /**
     * Form fields for the upload. It is rebuilt on each submit so keys from an earlier company
     * submit do not linger.
     */
    HashMap hashMap = new HashMap();
    List<String> listUrl = new ArrayList<>();
    RoundCornerDialog roundCornerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the translucent status bar is applied before the window
        // content is set up.
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused input stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_shared_real_name);
        // Must follow setContentView, since every findViewById in initView looks in that layout.
        initView();
    }

    private void initView() {
        linear=findViewById(R.id.linear8);
        post_img1=findViewById(R.id.post_img1);
        post_img2=findViewById(R.id.post_img2);
        post_img3=findViewById(R.id.post_img3);
        btn=findViewById(R.id.post_data);
        tv5=findViewById(R.id.tv5);

        radioGroup=findViewById(R.id.radio_content);
        radioButton1=findViewById(R.id.radio1);
        radioButton2=findViewById(R.id.radio2);
        name=findViewById(R.id.name_val);
        companyName=findViewById(R.id.enterprise_name_val);
        documentNumber=findViewById(R.id.id_val);
        cardNumber=findViewById(R.id.account_val);
        cellphone=findViewById(R.id.contact_val);
        address=findViewById(R.id.address_val);

        // Switching type changes both the flag and the visible inputs. Type 1 shows the company
        // block (linear), tv5 and the licence slot; type 2 hides them with GONE, so they take no
        // space.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio1:
                        unitType=1;
                        linear.setVisibility(View.VISIBLE);
                        tv5.setVisibility(View.VISIBLE);
                        post_img3.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio2:
                        unitType=2;
                        linear.setVisibility(View.GONE);
                        tv5.setVisibility(View.GONE);
                        post_img3.setVisibility(View.GONE);
                        break;
                }
            }
        });


        btn.setOnClickListener(this);
        post_img1.setOnClickListener(this);
        post_img2.setOnClickListener(this);
        post_img3.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The photo slots pass 1, 2 or 3 to showPop. That number is later used as the picker
        // request code and so picks which path is filled.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.post_data:
                submit();
                break;
            case R.id.post_img1:
                showPop(1);
                break;
            case R.id.post_img2:
                showPop(2);
                break;
            case R.id.post_img3:
                showPop(3);
                break;
        }
    }


    /**
     * Validation stops at the first failing check and shows one toast. Nothing is sent unless
     * every check for the chosen unit type passes.
     */
    private void submit() {
        String nameStr = name.getText().toString().trim();
        String companyStr = companyName.getText().toString().trim();
        String idStr = documentNumber.getText().toString().trim();
        String cardStr = cardNumber.getText().toString().trim();
        String phoneStr = cellphone.getText().toString().trim();
        String addressStr = address.getText().toString().trim();

        // The name must be non-empty and then 1 to 9 CJK characters; for example, a name
        // containing a space is rejected by isChinese.
        if(TextUtils.isEmpty(nameStr)){
            Toast.makeText(SharedRealNameActivity.this , "姓名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!isChinese(nameStr)){
            Toast.makeText(SharedRealNameActivity.this, "姓名不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(idStr)){
            Toast.makeText(SharedRealNameActivity.this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ID accepts 15 digits, or 17 digits then a digit or X in either case; for example, an
        // 18-character ID ending in lowercase x passes.
        if(!isLegalId(idStr)){
            Toast.makeText(SharedRealNameActivity.this, "身份证号码不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(cardStr)){
            Toast.makeText(SharedRealNameActivity.this, "收款账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(phoneStr)){
            Toast.makeText(SharedRealNameActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, 15412345678 fails because isMobileNO excludes 4 after 15, while 15812345678
        // passes.
        if(!isMobileNO(phoneStr)){
            Toast.makeText(SharedRealNameActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(addressStr)){
            Toast.makeText(SharedRealNameActivity.this, "设备地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset before the company branch so companyName and file are present only when unitType
        // is 1.
        hashMap = new HashMap();
        // The company name and licence photo are checked only for unit type 1, and before the ID
        // photos. A company user missing both sees the licence message first.
        if(unitType.equals(1)){
            if(TextUtils.isEmpty(companyStr)){
                Toast.makeText(SharedRealNameActivity.this, "企业名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Same character range as isChinese but with + instead of {1,9}, so a company name of
            // any length passes if every character is in that range.
            if(!Pattern.matches("^[\u4e00-\u9fa5]+$", companyStr)){
                Toast.makeText(SharedRealNameActivity.this, "企业名称不合法", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(path3)){
                Toast.makeText(SharedRealNameActivity.this, "请上传营业执照", Toast.LENGTH_SHORT).show();
                return;
            }
            hashMap.put("companyName",companyStr);
            // The licence path goes in as a plain map value under file, while the ID photos go in
            // listUrl.
            hashMap.put("file",path3);
        }
        if(TextUtils.isEmpty(path1)){
            Toast.makeText(SharedRealNameActivity.this, "请上传身份证正面照", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(path2)){
            Toast.makeText(SharedRealNameActivity.this, "请上传身份证反面照", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh list each submit keeps exactly two entries, front then back, in that order.
        listUrl = new ArrayList<>();

        listUrl.add(path1);
        listUrl.add(path2);

        // Sent as the text 1 or 2, matching the radio choice.
        hashMap.put("unitType",unitType.toString());

        hashMap.put("documentType","身份证");
        hashMap.put("paymentType","2");
        hashMap.put("province","");
        hashMap.put("name",nameStr);
        hashMap.put("documentNumber",idStr);
        hashMap.put("cardNumber",cardStr);
        hashMap.put("cellphoneNumber",phoneStr);
        hashMap.put("address",addressStr);


        // The upload runs off the main thread, and its result is posted back to the main looper.
        // The toasts, the dialog and startActivity all touch the UI, so they must run there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = HttpUtil.multipleImage(hashMap,listUrl,
                        InterfaceData.SHARE_REAL_NAME_ADD.getUrl(), SharedRealNameActivity.this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply gives the request_error toast. A reply that fails to parse,
                        // or lacks status or msg, lands in the catch and gives the
                        // internal-exception toast.
                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                Integer status = jsonObject.getInt("status");
                                if (status.equals(StatusCode.SUCCESS.getCode())) {
                                    Dialog();
                                } else if (status.equals(StatusCode.NO_LOGIN.getCode())) {
                                    Intent intent1 = new Intent(SharedRealNameActivity.this, LoginActivity.class);
                                    startActivity(intent1);
                                }  else {
                                    String message = jsonObject.getString("msg");
                                    Toast.makeText(SharedRealNameActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(SharedRealNameActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SharedRealNameActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onFinish cannot start a new screen or touch the dialog after this
        // activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here and simply finishes the activity, so it never reaches the default
        // handling.
        if (keyCode== KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
            //消费事情就会在这里终止
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Message view inside the success dialog. It is assigned in Dialog just before the timer
     * starts, which onTick relies on.
     */
    TextView textView;
    /**
     * 20000 ms total with a tick every 1000 ms. onTick shows the remaining whole seconds, for
     * example 15000 ms remaining shows 15.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(20000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            textView.setText("您已成功提交商品信息，平台工作人员将会在2-3个工作日为您审核商品，请耐心等待！"+millisUntilFinished/1000+" s秒后将会自动跳转");
        }

        @Override
        public void onFinish() {

            // Opens a fresh copy of this same activity and finishes the current one, so the form
            // comes back empty.
            Intent intent2=new Intent(SharedRealNameActivity.this,SharedRealNameActivity.class);
            startActivity(intent2);

            SharedRealNameActivity.this.finish();
            roundCornerDialog.dismiss();
        }
    };
    /**
     * Reached only on a SUCCESS status. It shows the confirmation and starts the countdown that
     * leaves the form, unless the user has left the screen while the upload ran.
     */
    private void Dialog(){
        if (isFinishing()) {
            return;
        }
        // The dialog content is inflated here, and the dialog is built at 400 by 300 in the
        // project's round-corner style.
        View v = View.inflate(this, R.layout.release_dialog, null);
        textView = v.findViewById(R.id.tv_message);
        roundCornerDialog = new RoundCornerDialog(this, 400, 300, v,
                R.style.roundCornerDialog);
        roundCornerDialog.show();
        // Started only after show, so the first tick writes into a dialog that is already visible.
        countDownTimer.start();

    }
    /**
     *  * 按键监听，消费首次按下的Back键
     */
    DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true swallows only the initial Back press; repeated key events fall
            // through as false.
            if(keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
                return true;
            }else{
                return false;
            }
        }
    };

    /**
     * The photo-source popup for slot num. It is inflated with the application context and dims
     * the activity window to half alpha while shown.
     */
    private void showPop(int num){
        View v = View.inflate(getApplication(),R.layout.phone_button,null);
        TextView tv1 = v.findViewById(R.id.tv_album);
        TextView tv2 = v.findViewById(R.id.tv_camera);
        TextView tv3 = v.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set so that the outside-touchable setting can dismiss the
        // popup on tap outside.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);

        //产生背景变暗效果
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Restores full alpha whenever the popup closes, whether by outside tap or by
        // closePopupWindow.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new permission helper is made on each option tap. The permission result
                // arrives later in accept, by which time the popup has already been closed below.
                RxPermissions rxPermission = new RxPermissions(SharedRealNameActivity.this);
                switch (v.getId()){
                    case R.id.tv_album:
                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<com.luck.picture.lib.permissions.Permission>() {
                                    @Override
                                    public void accept(com.luck.picture.lib.permissions.Permission permission) {
                                        // Gallery mode allows exactly one image, with cropping
                                        // enabled. The request code equals num, so the result
                                        // lands in the matching path field.
                                        if (permission.granted) {
                                            // 用户已经同意该权限
                                            switch (num){
                                                case 1:
                                                    PictureSelector.create(SharedRealNameActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(1)
                                                            .minSelectNum(1)
                                                            .imageSpanCount(4)
                                                            .enableCrop(true)
                                                            .scaleEnabled(true)
                                                            .isDragFrame(true)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(1);
                                                    break;
                                                case 2:
                                                    PictureSelector.create(SharedRealNameActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(1)
                                                            .minSelectNum(1)
                                                            .imageSpanCount(4)
                                                            .enableCrop(true)
                                                            .scaleEnabled(true)
                                                            .isDragFrame(true)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(2);
                                                    break;
                                                case 3:
                                                    PictureSelector.create(SharedRealNameActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(1)
                                                            .minSelectNum(1)
                                                            .imageSpanCount(4)
                                                            .enableCrop(true)
                                                            .scaleEnabled(true)
                                                            .isDragFrame(true)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(3);
                                                    break;
                                            }
                                        } else {
                                            // 用户拒绝了该权限
                                            Toast.makeText(SharedRealNameActivity.this, "拒绝",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        // Dismisses right after subscribing, without waiting for the permission
                        // answer.
                        closePopupWindow();
                        break;
                    case R.id.tv_camera:
                        // The camera option also asks only for storage permission before opening
                        // the camera.
                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<com.luck.picture.lib.permissions.Permission>() {
                                    @Override
                                    public void accept(com.luck.picture.lib.permissions.Permission permission) {
                                        // Camera mode takes one photo, crops it and returns it
                                        // with the same request code scheme as the gallery.
                                        if (permission.granted) {
                                            // 用户已经同意该权限
                                            switch (num) {
                                                case 1:
                                                    PictureSelector.create(SharedRealNameActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(true)
                                                            .scaleEnabled(true)
                                                            .isDragFrame(true)
                                                            .forResult(1);
                                                    break;
                                                case 2:
                                                    PictureSelector.create(SharedRealNameActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(true)
                                                            .scaleEnabled(true)
                                                            .isDragFrame(true)
                                                            .forResult(2);
                                                    break;
                                                case 3:
                                                    PictureSelector.create(SharedRealNameActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(true)
                                                            .scaleEnabled(true)
                                                            .isDragFrame(true)
                                                            .forResult(3);
                                                    break;
                                            }
                                        } else {
                                            // 用户拒绝了该权限
                                            Toast.makeText(SharedRealNameActivity.this, "拒绝",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        closePopupWindow();
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }
                // Runs for every option. After the case branches above it finds pop already null
                // and does nothing.
                closePopupWindow();
            }
        };

        tv1.setOnClickListener(listener);
        tv2.setOnClickListener(listener);
        tv3.setOnClickListener(listener);
    }
    /**
     * Null-check and reset mean repeated calls are harmless. Only a popup that is still showing
     * gets dismissed.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, so the earlier path and thumbnail stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    list1 = PictureSelector.obtainMultipleResult(data);
                    // The loop keeps the last item's cut path. With single selection that is the
                    // only item, and with an empty list the old path is kept and reloaded.
                    for (LocalMedia media : list1) {
                        path1 = media.getCutPath();
                    }
                    // Glide loads the cropped file into the tapped slot so the user sees what will
                    // be uploaded.
                    Glide.with(SharedRealNameActivity.this) .load(path1) .into(post_img1);
                    break;
                case 2:
                    list2 = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : list2) {
                        path2 = media.getCutPath();
                    }
                    Glide.with(SharedRealNameActivity.this) .load(path2) .into(post_img2);
                    break;
                case 3:
                    list3 = PictureSelector.obtainMultipleResult(data);
                    for(LocalMedia media : list3) {
                        path3 = media.getCutPath();
                    }
                    Glide.with(SharedRealNameActivity.this) .load(path3) .into(post_img3);
                    break;
            }
        }

    }
    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String phoneNumber) {
        // The number must be 11 digits: 13, 14, 16, 17, 18 or 19 followed by any digit, or 15
        // followed by any digit except 4, then eight more digits.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher matcher = p.matcher(phoneNumber);
        return matcher.matches();
    }
    /**
     * 身份证的有效验证
     *
     */
    public static boolean isLegalId(String id) {
        // Upper-casing first lets a trailing lowercase x match the X alternative. Only length and
        // character shape are tested.
        if (id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"))
            return true;
        return false;
    }

    public static boolean isChinese(String content){
        // Only 1 to 9 characters from U+4E00 to U+9FA5 pass, so Latin letters, digits, spaces and
        // the middle dot are rejected. The personal name goes through this check; the company name
        // takes the same characters with no length limit.
        String regex = "^[\u4e00-\u9fa5]{1,9}$";
        return Pattern.matches(regex,content);
    }

}
