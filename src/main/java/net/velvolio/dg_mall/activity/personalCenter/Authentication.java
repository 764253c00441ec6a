/*
 * Real-name verification screen. On start, and again after the submit button, it asks the server
 * on a worker thread whether the user is verified; the handler then calls success, which shows the
 * stored name and ID number, or failure, which shows the upload form. Tapping either ID image
 * opens a bottom popup to pick or shoot a photo; the cropped result comes back through
 * onActivityResult with request code 188 or 909 and is uploaded at once by identityUpload, with
 * type "0" for the portrait side and "1" for the emblem side. A confirmed check after submitting
 * posts "true" on EventBus for AccountSecurity.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import net.velvolio.dg_mall.bean.MessageEvent;
import net.velvolio.dg_mall.util.DialogUtil;
import net.velvolio.dg_mall.util.HttpUtil;
import net.velvolio.dg_mall.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Authentication extends AppCompatActivity implements View.OnClickListener {
    private TextView upload_entry, real_name, card_no;
    private ImageView back, portrait, national_emblem;
    private ConstraintLayout post_id, real_name_content;
    private Dialog dialog;
    private Button code_post;
    private PopupWindow pop;
    /**
     * Hold the picker results for the portrait and emblem sides; only the first entry of each is
     * used.
     */
    private List<LocalMedia> portraitlist = new ArrayList<>();
    private List<LocalMedia> nationallist = new ArrayList<>();
    /**
     * path is the image chosen last; realName and cardNo are filled by identityUser on a worker
     * thread and read by success on the main thread.
     */
    String path, realName, cardNo;
    /**
     * Upload parameters: identityUser replaces this with a fresh map and so does case 188, while
     * case 909 only overwrites the keys in the existing map.
     */
    private HashMap<String, String> hashMap;
    /**
     * Stays null when the screen opens, so the initial check never posts to EventBus.
     */
    Boolean flag;
    /**
     * Built on the main thread during construction, so handleMessage runs there; what 1 calls
     * success and what 2 calls failure, both sent from identityUser's thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    success();
                    break;
                case 2:
                    failure();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        post_id = findViewById(R.id.post_id);
        real_name_content = findViewById(R.id.real_name_content);
        upload_entry = findViewById(R.id.upload_entry);

        back = findViewById(R.id.back_mine);
        code_post = findViewById(R.id.code_post);
        portrait = findViewById(R.id.portrait);
        national_emblem = findViewById(R.id.national_emblem);
        real_name = findViewById(R.id.real_name);
        card_no = findViewById(R.id.card_num);

        portrait.setOnClickListener(this);
        national_emblem.setOnClickListener(this);
        back.setOnClickListener(this);
        code_post.setOnClickListener(this);
        upload_entry.setOnClickListener(this);
        // The wait dialog stays up until success or failure dismisses it after identityUser gets
        // an answer.
        DialogUtil.showDialog(this, "请稍后");
        identityUser();


    }

    /**
     * Switches between the two states: true shows the verified panel plus the upload entry, false
     * shows the upload form and hides both; the argument is returned unchanged.
     */
    public Boolean RealName(Boolean flag) {
        if (flag) {
            post_id.setVisibility(View.GONE);
            real_name_content.setVisibility(View.VISIBLE);
            upload_entry.setVisibility(View.VISIBLE);
        } else {
            post_id.setVisibility(View.VISIBLE);
            real_name_content.setVisibility(View.GONE);
            upload_entry.setVisibility(View.GONE);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_mine:
                finish();
                break;
            case R.id.code_post:
                // Asks the server again: only its confirmation shows the result view and posts
                // "true" so AccountSecurity updates its real flag.
                flag = true;
                // Shows the wait dialog again before the re-check, since success or failure will
                // dismiss it.
                DialogUtil.showDialog(this, "请稍后");
                identityUser();
                break;
            case R.id.upload_entry:
                // Lets a verified user reopen the form to upload again.
                RealName(false);
                break;
            case R.id.portrait:
                showPop(1);
                break;
            case R.id.national_emblem:
                showPop(2);
                break;

        }
    }

    private void showPop(int type) {
        // A fresh view is inflated with the application context each time, so every open creates a
        // new popup with its own listener.
        View bottomView = View.inflate(getApplication(), R.layout.phone_button, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup is full width and as tall as
        // its content.
        pop = new PopupWindow(bottomView, -1, -2);
        // A transparent background lets setOutsideTouchable dismiss the popup on a tap outside it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window to half opacity while the popup shows; the dismiss listener sets
        // alpha back to 1 however the popup is closed.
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
        //parent 弹窗位于该父控件的位置
        //gravity 相对父控件的位置（下、上、左、右） 默认左上
        //x、y 在此基础上的偏移
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(Authentication.this);
                switch (v.getId()) {
                    // 相册
                    case R.id.tv_album:
                        // The picker starts only from this callback once storage permission is
                        // granted; a denial only shows a toast.
                        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            // type is captured from showPop, so one listener
                                            // serves both sides: type 1 uses request code 188 for
                                            // the portrait, type 2 uses 909 for the emblem.
                                            if (type == 1) {
                                                // Exactly one image may be chosen, with cropping
                                                // enabled, so the result list in onActivityResult
                                                // holds a single entry.
                                                PictureSelector.create(Authentication.this)
                                                        .openGallery(PictureMimeType.ofImage())
                                                        .maxSelectNum(1)// 最大图片选择数量 int
                                                        .minSelectNum(1)// 最小选择数量 int
                                                        .imageSpanCount(4)// 每行显示个数 int
                                                        .enableCrop(true)// 是否裁剪 true or false
                                                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                                        .isDragFrame(true)
                                                        .selectionMode(PictureConfig.SINGLE)// 单选or多选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                                                        .forResult(188);
                                            } else if (type == 2) {
                                                PictureSelector.create(Authentication.this)
                                                        .openGallery(PictureMimeType.ofImage())
                                                        .maxSelectNum(1)// 最大图片选择数量 int
                                                        .minSelectNum(1)// 最小选择数量 int
                                                        .imageSpanCount(4)// 每行显示个数 int
                                                        .enableCrop(true)// 是否裁剪 true or false
                                                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                                        .isDragFrame(true)
                                                        .selectionMode(PictureConfig.SINGLE)// 单选or多选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                                                        .forResult(909);
                                            }
                                        } else {
                                            Toast.makeText(Authentication.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        // The popup closes right away while the permission request is still
                        // pending; the picker opens later from the callback.
                        closePopupWindow();
                        break;
                    // 拍照
                    case R.id.tv_camera:
                        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            if (type == 1) {
                                                // Camera capture skips the gallery limits but still
                                                // crops, and it returns through the same request
                                                // codes as the album.
                                                PictureSelector.create(Authentication.this)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .enableCrop(true)// 是否裁剪 true or false
                                                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                                        .isDragFrame(true)
                                                        .forResult(188);
                                            } else if (type == 2) {
                                                PictureSelector.create(Authentication.this)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .enableCrop(true)// 是否裁剪 true or false
                                                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                                        .isDragFrame(true)
                                                        .forResult(909);
                                            }
                                        } else {
                                            Toast.makeText(Authentication.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        closePopupWindow();
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }
                // Runs after every branch; when a case has already closed the popup, pop is null
                // and this call does nothing.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * Clearing pop after dismiss makes repeated calls harmless.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, so nothing changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    portraitlist = PictureSelector.obtainMultipleResult(data);
                    // Prefers the cropped file when the image was cut, and falls back to the
                    // original path otherwise.
                    path = portraitlist.get(0).isCut() ? portraitlist.get(0).getCutPath() : portraitlist.get(0).getPath();
                    Log.e("path>>>>>>>>>>>>>>", path);
                    if (path != null) {
                        // The portrait path starts a new map with type "0" and triggers the upload
                        // at once.
                        hashMap = new HashMap<>();
                        hashMap.put("file", path);
                        hashMap.put("type", "0");
                        identityUpload();
                    }
                    Glide.with(this).load(path).into(portrait);
                    break;
                case 909:
                    nationallist = PictureSelector.obtainMultipleResult(data);
                    path = nationallist.get(0).isCut() ? nationallist.get(0).getCutPath() : nationallist.get(0).getPath();
                    if (path != null) {
                        // No new map is made here: it reuses the one left by case 188 or
                        // identityUser and replaces file and type with the emblem values.
                        hashMap.put("file", path);
                        hashMap.put("type", "1");
                        identityUpload();
                    }
                    // The preview is loaded whether or not the upload was started.
                    Glide.with(this).load(path).into(national_emblem);
                    break;
            }
        }

    }

    //上传
    void identityUpload() {
        // The copy fixes the parameters for this request, so a later pick, or identityUser
        // replacing hashMap, does not change what is sent.
        final HashMap<String, String> params = new HashMap<>(hashMap);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread because the request blocks; the reply's message is
                    // shown as a toast whatever the status.
                    final String result = HttpUtil.mapContainImage(params, "https://applets.shop.example/dg/user/ici.do", Authentication.this);
                    JSONObject jsonObject = new JSONObject(result);
                    showToast(jsonObject.optString("msg"));
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        jsonObject.optJSONObject("data");
                    }
                } catch (Exception e) {
                    // Any failure, including a null or malformed reply, shows the upload-failed
                    // toast.
                    e.printStackTrace();
                    showToast("上传失败");
                }
            }
        }).start();
    }

    /**
     * Fetches the verification state; realName and cardNo are written before message 1 is sent, so
     * success reads values that are already set.
     */
    void identityUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resets the shared map as a side effect; the GET itself sends no parameters.
                    hashMap = new HashMap<>();
                    String result = HttpUtil.requestGetBySyn(hashMap, "https://applets.shop.example/dg/user/identityUser.do", Authentication.this);
                    JSONObject jsonObject = new JSONObject(result);
                    showToast(jsonObject.optString("msg"));
                    // Status 1 reads name and cardNo from the "hashMap" object and shows the
                    // result panel; any other status shows the form.
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("hashMap");
                        realName = jsonObject1.optString("name");
                        cardNo = jsonObject1.optString("cardNo");
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    Thread.sleep(500);
                } catch (Exception e) {
                    // An exception, such as a reply without a "hashMap" object, falls back to the
                    // form through message 2.
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    void success() {
        // flag is set once the form has been submitted.
        if (Boolean.TRUE.equals(flag)) {
            EventBus.getDefault().post(new MessageEvent(flag.toString()));
        }
        real_name.setText(realName);
        card_no.setText(cardNo);
        post_id.setVisibility(View.GONE);
        real_name_content.setVisibility(View.VISIBLE);
        upload_entry.setVisibility(View.GONE);
        // Ends the wait shown by onCreate or by the submit button.
        DialogUtil.disimissDialog();
    }

    /**
     * Unlike success, this leaves the upload entry's visibility as it was.
     */
    void failure() {
        post_id.setVisibility(View.VISIBLE);
        real_name_content.setVisibility(View.GONE);
        DialogUtil.disimissDialog();
    }

    /**
     * Posts to the UI thread so that the worker threads in identityUpload and identityUser can
     * call it.
     */
    public void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Authentication.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
