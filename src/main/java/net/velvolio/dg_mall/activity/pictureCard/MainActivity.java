/*
 * Collects images for four document slots, each shown in its own three-column grid, starts an
 * upload after each pick, and on the next button checks that every slot holds enough images.
 * Tapping a grid's add cell asks for storage permission. showPop then offers album or camera and
 * starts PictureSelector with a request code from 1 to 4 that names the slot. onActivityResult
 * appends the returned LocalMedia to that slot's list, sets imgPath and mapPath, calls request()
 * to upload on a worker thread, and refreshes the grid's adapter. imgPath, mapPath and listPath
 * are fields shared between the main thread and the upload thread, which reads imgPath and mapPath
 * only when it runs.
 */
package net.velvolio.dg_mall.activity.pictureCard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import java.util.Map;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.adapter.GridImageAdapter;
import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.gridLayout.FullyGridLayoutManager;
import net.velvolio.dg_mall.util.FileUtil;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick can serve as the listener for the next button.
 * inta registers only the _next button with this.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Selection cap for grids one and two and for showAlbum, so those two slots show at most one
     * image each.
     */
    private int maxSelectNum = 1;
    /**
     * Used twice: as the cap for grids three and four, and in onClick as the minimum image count
     * those two slots must reach before the form is accepted.
     */
    private int maxNumCard = 2;
    private Button btn;
    /**
     * Grids one to four line up with CHOOSE_one to CHOOSE_four, with selectList1 to selectList4
     * and with adapter to adapter4. Every numbered helper touches only its own set.
     */
    private RecyclerView mRecyclerView1, mRecyclerView2, mRecyclerView3, mRecyclerView4;
    private GridImageAdapter adapter, adapter2, adapter3, adapter4;
    /**
     * Model of each grid. onActivityResult appends to these lists and hands them to their adapter
     * again, and onClick decides acceptance from their sizes alone.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    /**
     * request's worker thread adds one map to this list per upload, and onClick logs its size.
     * Entries are therefore added off the main thread.
     */
    private ArrayList<Map<String, Object>> listPath = new ArrayList<>();
    private TextView tv_break;

    /**
     * Request code used by selectImg. onActivityResult's switch has no case for 10, so such a
     * result only replaces mapPath.
     */
    private static final int SELECT_PHOTO = 10;
    /**
     * Set on the main thread in onActivityResult just before request() is called. The upload
     * thread reads it when it starts running.
     */
    private String imgPath = null;
    /**
     * saveData parses this field. request keeps its server reply in a local variable of the same
     * name, which shadows this field inside run().
     */
    private String result = null;
    /**
     * Replaced with a new map at the start of every onActivityResult. It holds a single "file"
     * entry with the chosen path and is passed to FileUtil.upLoadFile as the upload's extra
     * parameters.
     */
    private HashMap<String, String> mapPath;
    private String image;
    /**
     * Each one is passed to setList together with its slot's list. Nothing in this class assigns
     * them, so setList receives null.
     */
    private String image1, image2, image3, image4;
    /**
     * Request codes for the four slots. showPop switches on the same values 1 to 4 through its num
     * argument and passes them to forResult, and onActivityResult matches them to pick the slot
     * list.
     */
    public static final int CHOOSE_one = 1;
    public static final int CHOOSE_two = 2;
    public static final int CHOOSE_three = 3;
    public static final int CHOOSE_four = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inta runs, because inta looks up the button and the four
        // RecyclerViews by id.
        setContentView(R.layout.activity_free_cash);
        inta();
    }
    /**
     * Binds the next button and the four grids. It must run after setContentView, and the
     * RecyclerViews must be found before initWidget1 to initWidget4 call setLayoutManager on them.
     */
    public void inta() {
        // On first creation the list is still empty here, so this logs "[]0".
        Log.e("长度",selectList1.toString()+selectList1.size());
        btn = (Button) findViewById(R.id._next);
        btn.setOnClickListener(this);

        mRecyclerView1 = (RecyclerView) findViewById(R.id.recycler1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recycler2);
        mRecyclerView3 = (RecyclerView) findViewById(R.id.recycler3);
        mRecyclerView4 = (RecyclerView) findViewById(R.id.recycler4);

        // The four grids are independent of one another, because each initWidget call uses only
        // its own RecyclerView, adapter and list.
        initWidget1();
        Log.e("长度aaaaa",selectList1.toString()+selectList1.size());
        initWidget2();
        initWidget3();
        initWidget4();
    }
    /**
     * Parses the result field as a JSON reply and reads its status, message and "string" path. Any
     * parse failure, including a null result, ends in the catch and only prints the stack trace.
     */
    public void saveData() {
        try {
            Map<String, Object> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(result);
            // optInt yields 0 and optString yields an empty string when the key is missing, so a
            // reply without these keys does not throw here.
            int code = jsonObject.optInt("status");
            String msg = jsonObject.optString("msg");
            String path = jsonObject.optString("string");
            Log.e("上传图片路径", path + "");
            map.put("license", path);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addrequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
    }
    // 申请
    @Override
    public void onClick(View v) {
        // The checks on _next run in slot order, and the first one that fails shows its toast and
        // ends the chain. For example, slots one and two each hold 1 image and slot three holds 1:
        // the empty check on slot three passes, then 1 < maxNumCard (2) shows the two-image toast.
        switch (v.getId()) {
            case R.id._next:
                // size() == 0 and isEmpty() test the same condition, so this branch fires exactly
                // when the slot has no image.
                if (selectList1.size() == 0 && selectList1.isEmpty()) {
                    Toast.makeText(MainActivity.this, "营业执照不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList2.size() == 0 && selectList2.isEmpty()) {
                    Toast.makeText(MainActivity.this, "法人授权书不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList3.size() == 0 && selectList3.isEmpty()) {
                    Toast.makeText(MainActivity.this, "经办人身份证不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList3.size() < maxNumCard) {
                    Toast.makeText(MainActivity.this, "身份证必须为两张", Toast.LENGTH_SHORT).show();
                } else if (selectList4.size() == 0 && selectList4.isEmpty()) {
                    Toast.makeText(MainActivity.this, "股东身份证不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList4.size() < maxNumCard) {
                    Toast.makeText(MainActivity.this, "身份证必须为两张", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("listPath长度", "" + listPath.size());
                    Toast.makeText(MainActivity.this, "提交申请成功!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        switch (v.getId()) {
            case R.id._next:
                if (selectList1.size() == 0 && selectList1.isEmpty()) {
                    Toast.makeText(MainActivity.this, "营业执照不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList2.size() == 0 && selectList2.isEmpty()) {
                    Toast.makeText(MainActivity.this, "法人授权书不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList3.size() == 0 && selectList3.isEmpty()) {
                    Toast.makeText(MainActivity.this, "经办人身份证不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList3.size() < maxNumCard) {
                    Toast.makeText(MainActivity.this, "身份证必须为两张", Toast.LENGTH_SHORT).show();
                } else if (selectList4.size() == 0 && selectList4.isEmpty()) {
                    Toast.makeText(MainActivity.this, "股东身份证不能为空", Toast.LENGTH_SHORT).show();
                } else if (selectList4.size() < maxNumCard) {
                    Toast.makeText(MainActivity.this, "身份证必须为两张", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("listPath长度", "" + listPath.size());
                    Toast.makeText(MainActivity.this, "提交申请成功!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Closes the activity with finish(), returning to whatever started it.
            case R.id.tv_break:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * The adapter calls this when the add cell of grid one is tapped. requestEach emits one
     * Permission for each permission requested, here one, so accept runs once. A grant opens the
     * album or camera chooser for slot 1, and a denial only shows a toast.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        // subscribe returns a Disposable that is not kept, and this annotation silences the lint
        // check about ignoring it.
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            RxPermissions permissions = new RxPermissions(MainActivity.this);
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_one); // 营业执照
                            } else {
                                Toast.makeText(MainActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };
    /**
     * Same flow as the first listener, except that a grant opens the chooser for slot 2.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            RxPermissions permissions = new RxPermissions(MainActivity.this);
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_two); //法人授权
                            } else {
                                Toast.makeText(MainActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };
    /**
     * Same flow as the first listener, except that a grant opens the chooser for slot 3, which
     * takes up to two images.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            RxPermissions permissions = new RxPermissions(MainActivity.this);
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_three); //经办人证件
                            } else {
                                Toast.makeText(MainActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };
    /**
     * Same flow as the first listener, except that a grant opens the chooser for slot 4, which
     * takes up to two images.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            RxPermissions permissions = new RxPermissions(MainActivity.this);
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop(CHOOSE_four);
                            } else {
                                Toast.makeText(MainActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    /**
     * Sets up grid one as three columns scrolling vertically, with onAddPicClickListener1 for the
     * add cell and a cap of maxSelectNum. Item taps open a preview of the tapped entry in
     * selectList1.
     */
    private void initWidget1() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener1);
        adapter.setList(selectList1, image1);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // This guard only prevents reading from an empty list. The position comes from the
                // adapter, so the adapter's cells must line up with selectList1.
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    String pictureType = media.getPictureType();
                    // pictureToVideo reduces the media's picture type to a code. Codes 1, 2 and 3
                    // pick a preview, and any other code leaves the switch without opening
                    // anything.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(MainActivity.this).externalPicturePreview(position, selectList1);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(MainActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(MainActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            // The body is empty, so a delete callback from the adapter does not change selectList1
            // in this class.
            @Override
            public void onClickDeleteOnItem(int position) {

            }
        });
    }

    /**
     * Same setup as grid one, but bound to selectList2, adapter2 and onAddPicClickListener2, with
     * a cap of maxSelectNum.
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
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(MainActivity.this).externalPicturePreview(position, selectList2);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(MainActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(MainActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onClickDeleteOnItem(int position) {

            }
        });
    }

    /**
     * Same setup as grid one, but with a cap of maxNumCard (2), because onClick demands two images
     * in this slot.
     */
    private void initWidget3() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView3.setLayoutManager(manager);
        adapter3 = new GridImageAdapter(this, onAddPicClickListener3);
        adapter3.setList(selectList3, image3);
        adapter3.setSelectMax(maxNumCard);
        mRecyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(MainActivity.this).externalPicturePreview(position, selectList3);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(MainActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(MainActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onClickDeleteOnItem(int position) {

            }
        });
    }

    /**
     * Same setup as grid three for slot four, also capped at maxNumCard so that it can reach the
     * two images onClick requires.
     */
    private void initWidget4() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView4.setLayoutManager(manager);
        adapter4 = new GridImageAdapter(this, onAddPicClickListener4);
        adapter4.setList(selectList4, image4);
        adapter4.setSelectMax(maxNumCard);
        mRecyclerView4.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(MainActivity.this).externalPicturePreview(position, selectList4);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(MainActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(MainActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onClickDeleteOnItem(int position) {

            }
        });
    }

    /**
     * Opens a multi-select gallery with the camera cell, a 1:1 crop and compression, capped at
     * maxSelectNum, and returns under request code 188. onActivityResult has no case for 188.
     */
    private void showAlbum() {
        PictureSelector.create(MainActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .forResult(188);
    }

    /**
     * 弹出底部框
     */
    private PopupWindow pop;

    /**
     * Shows a bottom sheet with album, camera and cancel entries for slot num (1 to 4). num is
     * captured by the click listener and becomes the request code for the picker, so
     * onActivityResult can tell which slot the result belongs to.
     */
    private void showPop(final int num) {
        // The application context is used to inflate the sheet's layout. The three TextViews are
        // looked up inside that inflated view, not in the activity.
        View bottomView = View.inflate(getApplication(), R.layout.layout_bottom_dialog, null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(bottomView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A fully transparent background drawable is set so that setOutsideTouchable can dismiss
        // the popup on a tap outside it.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);

        // Dims the activity window to half opacity while the popup is up. Only the dismiss
        // listener below restores full opacity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Runs on every kind of dismissal, both an outside tap and closePopupWindow, so the window
        // never stays dimmed once the popup is gone.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // One listener serves all three entries and tells them apart by view id. It creates a
        // fresh RxPermissions for each tap.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RxPermissions permissions = new RxPermissions(MainActivity.this);
                switch (v.getId()) {
                    case R.id.tv_album:
                        // The permission result arrives through accept, while closePopupWindow
                        // below is called right after subscribing. The sheet therefore closes
                        // whether or not permission is granted.
                        permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            // Each case opens a single-select gallery of images
                                            // with crop and scaling off and uses num as the
                                            // request code. For example, num 3 returns under
                                            // CHOOSE_three. A num outside 1 to 4 opens nothing.
                                            switch (num) {
                                                case 1:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(1)
                                                            .minSelectNum(1)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_one);

                                                    break;
                                                case 2:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(1)
                                                            .minSelectNum(1)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_two);
                                                    break;
                                                case 3:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(1)
                                                            .minSelectNum(1)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_three);
                                                    break;
                                                case 4:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openGallery(PictureMimeType.ofImage())
                                                            .maxSelectNum(1)
                                                            .minSelectNum(1)
                                                            .imageSpanCount(4)
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .selectionMode(PictureConfig.SINGLE)
                                                            .forResult(CHOOSE_four);
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        closePopupWindow();
                        break;
                    case R.id.tv_camera:
                        permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            // Same per-slot choice as the album branch, but the
                                            // camera opens directly for one photo, with crop and
                                            // scaling off.
                                            switch (num) {
                                                case 1:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_one);
                                                    break;
                                                case 2:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_two);
                                                    break;
                                                case 3:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_three);
                                                    break;
                                                case 4:
                                                    PictureSelector.create(MainActivity.this)
                                                            .openCamera(PictureMimeType.ofImage())
                                                            .enableCrop(false)
                                                            .scaleEnabled(false)
                                                            .forResult(CHOOSE_four);
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        closePopupWindow();
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }
                // Runs after every case. When a case has already closed the popup, pop is null by
                // now and this second call returns without doing anything.
                closePopupWindow();
            }
        };

        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);

    }

    /**
     * Dismisses the popup only when one exists and is showing, which triggers the dismiss listener
     * that restores the window's opacity. pop is then set to null so that repeated calls do
     * nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    // 利用intent启动系统自带的选择图片的结果
    // 相册选择图片
    public void selectImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// Action为  Intent.ACTION_PICK
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// Data 为图片URL
        startActivityForResult(intent, SELECT_PHOTO);// SELECT_PHOTO为自定义的常量
    }


    /**
     * The upload runs on a new thread because it does network I/O. imgPath and mapPath are read
     * from the fields when the thread runs, not when request() is called. The toast that tells how
     * the upload went follows the server's reply.
     */
    public void request() {
        // The FileUtil is created on the calling thread and captured by the runnable, which uses
        // it for the upload.
        final FileUtil file = new FileUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // map1 starts empty, and the loop replaces it once for each existing listPath
                    // entry with a map holding only "getdate". With 0 entries an empty map is
                    // added. With 2 entries the loop runs twice and one map holding "getdate" is
                    // added, so listPath grows by exactly one per call.
                    Map<String, Object> map1 = new HashMap<>();
                    List<String> listPaths = new ArrayList<>();
                    // The upload is blocking network I/O on this worker thread. It sends the file
                    // at imgPath to the CARD_UPLOADIMAGE URL together with the entries of mapPath,
                    // and the reply text becomes result.
                    String result = file.upLoadFile(imgPath, InterfaceData.CARD_UPLOADIMAGE.getUrl(), mapPath);
                    for (int i = 0; i < listPath.size(); i++) {
                        map1 = new HashMap<String, Object>();
                        map1.put("getdate", result);
                    }
                    Log.e("图片上传结果", "sss" + result);
                    listPath.add(map1);
                    // Only a reply with status 1 is a finished upload.
                    showUploadResult(result != null && new JSONObject(result).optInt("status") == 1);
                } catch (Exception e) {
                    // Any exception from the upload or from parsing the reply as JSON ends here,
                    // and the user sees the failure toast.
                    e.printStackTrace();
                    showUploadResult(false);
                }
            }
        }).start();
    }

    /**
     * Toasts must be shown on the main thread, so the worker thread posts this one with
     * runOnUiThread. uploaded is final so that the posted runnable can capture it.
     */
    private void showUploadResult(final boolean uploaded) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, uploaded ? "上传成功" : "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 继承onActivityResult()方法 实现图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mapPath is replaced before the result code is checked, so even a cancelled or unknown
        // result leaves an empty map behind.
        mapPath = new HashMap<String, String>();
        // Only RESULT_OK is handled. A cancelled pick leaves every list and grid as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_one :
                    //图片选择结果回调
                    List<LocalMedia> images1 = PictureSelector.obtainMultipleResult(data);
                    if (images1 != null) {
                        // New images are appended, so the slot keeps its earlier picks and the
                        // list grows with each successful result.
                        selectList1.addAll(images1);
                        //上传图片
                        if (selectList1 != null && selectList1.size() > 0) {
                            // Runs once with i = 0 and reads index 0 of the whole slot list, so it
                            // uploads slot one's first image. Slots three and four read from the
                            // new result instead.
                            for (int i = 0; i < 1; i++) {
                                imgPath = selectList1.get(i).getPath();
                                mapPath.put("file", imgPath);

                                // A null path from getPath gives a null "file" entry, which shows
                                // the failure toast and starts no upload.
                                if (mapPath.get("file") != null) {
                                    request();
                                } else {
                                    Toast.makeText(MainActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // The list is handed to the adapter again and the grid is redrawn, so the
                        // new image appears right away.
                        adapter.setList(selectList1, image1);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Same handling as slot one for the authorization slot: append, upload the image
                // at index 0 of selectList2, then refresh adapter2.
                case CHOOSE_two:
                    // 图片选择结果回调
                    List<LocalMedia> images2 = PictureSelector.obtainMultipleResult(data);
                    if (images2 != null) {
                        selectList2.addAll(images2);
                        //上传图片
                        if (selectList2 != null && selectList2.size() > 0) {
                            for (int i = 0; i < 1; i++) {
                                imgPath = selectList2.get(i).getPath();
                                mapPath.put("file", imgPath);

                                if (mapPath.get("file") != null) {
                                    request();
                                } else {
                                    Toast.makeText(MainActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        adapter2.setList(selectList2, image2);
                        adapter2.notifyDataSetChanged();
                    }
                    break;
                // Slot three holds up to two images. After the first pick selectList3 has 1 entry,
                // which still fails onClick's two-image check, and after the second pick it has 2
                // and passes.
                case CHOOSE_three :
                    //图片选择结果回调
                    List<LocalMedia> images3 = PictureSelector.obtainMultipleResult(data);
                    if (images3 != null) {
                        selectList3.addAll(images3);
                        //上传图片
                        if (selectList3 != null && selectList3.size() > 0) {
                            // Runs once, with i = 0, so the path of the image just picked is
                            // uploaded, also when it is the second ID image.
                            for (int i = 0; i < 1; i++) {
                                imgPath = images3.get(i).getPath();
                                mapPath.put("file", imgPath);

                                if (mapPath.get("file") != null) {
                                    request();
                                } else {
                                    Toast.makeText(MainActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // adapter3 gets the grown list, and notifyDataSetChanged redraws grid
                        // three with both images.
                        adapter3.setList(selectList3, image3);
                        adapter3.notifyDataSetChanged();
                    }
                    break;
                // Same handling as slot three for slot four. Two successful picks bring
                // selectList4 to the two images that onClick requires.
                case CHOOSE_four :
                    //图片选择结果回调
                    List<LocalMedia> images4 = PictureSelector.obtainMultipleResult(data);
                    if (images4 != null) {
                        selectList4.addAll(images4);
                        //上传图片
                        if (selectList4 != null && selectList4.size() > 0) {
                            // Runs once, with i = 0, so the path of the image just picked is
                            // uploaded.
                            for (int i = 0; i < 1; i++) {
                                imgPath = images4.get(i).getPath();
                                mapPath.put("file", imgPath);

                                if (mapPath.get("file") != null) {
                                    request();
                                } else {
                                    Toast.makeText(MainActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // adapter4 gets the grown list, and notifyDataSetChanged redraws grid
                        // four.
                        adapter4.setList(selectList4, image4);
                        adapter4.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }
}
