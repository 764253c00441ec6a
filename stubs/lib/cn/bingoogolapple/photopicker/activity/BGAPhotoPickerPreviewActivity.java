// Small stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker), only the members this
// app calls.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Photo preview screen, built in code: shows one photo at a time (a tap shows the next) with a
 * 选择 box that adds it to or removes it from the selection, up to the max choose count. The
 * current selection is always the screen's result, also when it is left with back.
 */
public class BGAPhotoPickerPreviewActivity extends Activity {
    private static final String EXTRA_PREVIEW_PHOTOS = "previewPhotos";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "maxChooseCount";
    private static final String EXTRA_CURRENT_POSITION = "currentPosition";

    private ArrayList<String> previewPhotos;
    private ArrayList<String> selectedPhotos;
    private int position;
    private ImageView image;
    private CheckBox check;

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            intent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        /** Accepted for the callers; the preview looks the same either way. */
        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    /** The selection as the preview left it, from its result Intent. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewPhotos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        selectedPhotos = new ArrayList<>(getIntent().getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS));
        int max = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        image = new ImageView(this);
        image.setOnClickListener(v -> {
            position = (position + 1) % previewPhotos.size();
            showCurrent();
        });
        check = new CheckBox(this);
        check.setText("选择");
        check.setOnClickListener(v -> {
            String photo = previewPhotos.get(position);
            if (!check.isChecked()) {
                selectedPhotos.remove(photo);
            } else if (selectedPhotos.size() < max) {
                selectedPhotos.add(photo);
            } else {
                check.setChecked(false);
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
            publishResult();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(check);
        setContentView(root);
        publishResult();
        showCurrent();
    }

    private void publishResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, selectedPhotos));
    }

    private void showCurrent() {
        String photo = previewPhotos.get(position);
        Glide.with(this).load(photo).into(image);
        check.setChecked(selectedPhotos.contains(photo));
    }
}
