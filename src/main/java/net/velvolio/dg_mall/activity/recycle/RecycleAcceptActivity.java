/*
 * Second step of a device recycle submission. It takes the device attributes passed as string
 * extras, lets the user attach up to eight photos in a sortable nine-photo grid and enter a price
 * and an address, then forwards everything to RecycleCheckActivity. The paths list follows the
 * grid: picker results are appended, a delete rebuilds it without the removed index, and a reorder
 * or a preview result replaces it with the grid's own list. Adding a photo goes through
 * EasyPermissions: with storage and camera granted it opens the picker, otherwise it asks for them
 * and reruns after the grant.
 */
package net.velvolio.dg_mall.activity.recycle;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 回收设备提交
 */
public class RecycleAcceptActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks
        , BGASortableNinePhotoLayout.Delegate {

    /**
     * RC_CHOOSE_PHOTO and PRC_PHOTO_PICKER share the value 1 without clashing. One is an activity
     * request code read in onActivityResult, the other a permission request code handled through
     * onRequestPermissionsResult.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_PHOTO_PREVIEW = 2;

    private BGASortableNinePhotoLayout mPhotosSnpl;

    private EditText devicePrice; //设备价格
    private EditText address; //地址

    private String brand;
    private String screenSize;
    private String processor;
    private String graphicsType;
    private String ramCapacity;
    private String hardType;
    private String drivetType;
    private String appearanceColor;
    private String quantity;
    private String usageTime;
    private String content;
    private String demand;

    /**
     * Photo paths in grid order. submit requires at least one and sends them as the "images"
     * extra.
     */
    private ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pans the window so the focused price or address field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_recycle_accept);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. These values are not checked and are
        // passed on unchanged in submit.
        brand = intent.getStringExtra("brand");
        screenSize = intent.getStringExtra("screenSize");
        processor = intent.getStringExtra("processor");
        graphicsType = intent.getStringExtra("graphicsType");
        ramCapacity = intent.getStringExtra("ramCapacity");
        hardType = intent.getStringExtra("hardType");
        drivetType = intent.getStringExtra("drivetType");
        appearanceColor = intent.getStringExtra("appearanceColor");
        quantity = intent.getStringExtra("quantity");
        usageTime = intent.getStringExtra("usageTime");
        content = intent.getStringExtra("content");
        demand = intent.getStringExtra("demand");
        initView();
        initData();
    }

    private void initView() {
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);
        devicePrice = findViewById(R.id.iv_device_price);
        address = findViewById(R.id.iv_address);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
    }

    private void initData() {
        // Caps the grid at eight photos. choicePhotoWrapper uses this cap to limit each picker
        // session.
        mPhotosSnpl.setMaxItemCount(8);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                submit();
                break;
        }
    }

    private void submit() {
        // Trimming means a field that holds only spaces counts as empty.
        String price = devicePrice.getText().toString().trim();
        String addreStr = address.getText().toString().trim();

        // Checks run in order (photos, then price, then address). The first failure shows a toast
        // and stops the submit.
        if (paths.size() < 1) {
            Toast.makeText(this, "请先上传图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(price)) {
            Toast.makeText(this, "设备价格不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(addreStr)) {
            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(RecycleAcceptActivity.this, RecycleCheckActivity.class);
        intent.putExtra("brand", brand);
        intent.putExtra("screenSize", screenSize);
        intent.putExtra("processor", processor);
        intent.putExtra("graphicsType", graphicsType);
        intent.putExtra("ramCapacity", ramCapacity);
        intent.putExtra("hardType", hardType);
        intent.putExtra("drivetType", drivetType);
        intent.putExtra("appearanceColor", appearanceColor);
        intent.putExtra("quantity", quantity);
        intent.putExtra("usageTime", usageTime);
        intent.putExtra("content", content);
        intent.putExtra("demand", demand);

        intent.putExtra("price", price);
        intent.putExtra("address", addreStr);
        intent.putExtra("images", paths);

        startActivity(intent);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // removeItem updates the grid. paths is then rebuilt without the same index: [a, b, c]
        // with position 1 becomes [a, c].
        mPhotosSnpl.removeItem(position);
        List<String> delPathsList = new ArrayList<>();
        List<String> oldPaths = paths;
        paths = new ArrayList<>();
        for (int i = 0; i < oldPaths.size(); i++) {
            if (position != i) {
                paths.add(oldPaths.get(i));
            }
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews the grid's current photos with all of them marked selected, so the user can
        // deselect some. The returned selection is applied under RC_PHOTO_PREVIEW.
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
        // Copies the grid's reordered list so paths matches the new order that submit will send.
        paths = new ArrayList<>(models);
    }

    /**
     * EasyPermissions calls this method again once every permission in request PRC_PHOTO_PICKER is
     * granted, so the picker opens without a second tap on the add button.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are saved in this folder under the external storage
            // root.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            // If not granted, shows this rationale and requests both permissions under
            // PRC_PHOTO_PICKER.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the @AfterPermissionGranted method.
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
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // The same picker result is appended to the grid and to paths in the same order, so
            // the two stay matched.
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            for (String path : BGAPhotoPickerActivity.getSelectedPhotos(data)) {
                paths.add(path);
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // The preview result replaces the grid's data, and paths is then copied from the grid
            // so both hold the same list.
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            paths = new ArrayList<>(mPhotosSnpl.getData());
        }
    }
}
