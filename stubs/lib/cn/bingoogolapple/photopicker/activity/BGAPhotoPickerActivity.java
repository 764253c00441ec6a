// Small stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker), only the members this
// app calls.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Photo picker screen, built in code: lists the jpg, jpeg and png files of the external pictures
 * folder and of the camera folder given, by name, with the already selected ones ticked, and
 * returns the ticked paths (at most the max choose count).
 */
public class BGAPhotoPickerActivity extends Activity {
    private static final String EXTRA_CAMERA_FILE_DIR = "cameraFileDir";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "maxChooseCount";
    static final String EXTRA_SELECTED_PHOTOS = "selectedPhotos";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        public IntentBuilder cameraFileDir(File cameraFileDir) {
            intent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        /** Accepted for the callers; the list shows names, so there are no image loads to pause. */
        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    /** The chosen photo paths, from the picker's result Intent. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (File dir : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                (File) getIntent().getSerializableExtra(EXTRA_CAMERA_FILE_DIR)}) {
            // This stub lists only files sitting directly in these two folders, matched by
            // extension and sorted by path; the library itself finds photos through the device's
            // media store and groups them by folder.
            File[] files = dir == null ? null : dir.listFiles((d, name) -> name.toLowerCase().matches(".+\\.(jpg|jpeg|png)"));
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    paths.add(file.getAbsolutePath());
                    names.add(file.getName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < paths.size(); i++) {
            list.setItemChecked(i, selected != null && selected.contains(paths.get(i)));
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) {
                    chosen.add(paths.get(i));
                }
            }
            // This stub refuses a choice over the max only when 完成 is pressed; the library stops
            // the extra tick as soon as it is made.
            if (chosen.size() > max) {
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, chosen));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }
}
