// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picker screen, built in code. Gallery: lists the jpg, jpeg and png files of the external
 * pictures folder by name and returns the chosen paths. Camera: asks the camera app for a photo,
 * saves it as a jpg in that folder and returns its path. Preview: shows one picture, a tap shows
 * the next.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_MIN = "minSelectNum";
    static final String EXTRA_PREVIEW = "previewPaths";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_RESULT = "selectedPaths";
    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_PREVIEW)) {
            showPreview(intent.getStringArrayListExtra(EXTRA_PREVIEW), intent.getIntExtra(EXTRA_POSITION, 0));
        } else if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            if (savedInstanceState == null) {
                // Without EXTRA_OUTPUT the camera app hands back only a small thumbnail Bitmap in
                // the "data" extra, so the jpg saved later is that thumbnail, unlike the library,
                // which has the camera write the full-size photo to a file.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        } else {
            showGallery(intent.getIntExtra(EXTRA_MAX, 1), intent.getIntExtra(EXTRA_MIN, 0));
        }
    }

    private static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private void showGallery(int max, int min) {
        // Only the top level of the public Pictures folder is listed, by name and sorted by path,
        // where the library finds the device's images through MediaStore and shows them as a
        // thumbnail grid.
        File[] files = picturesDir().listFiles((dir, name) -> name.toLowerCase().matches(".+\\.(jpg|jpeg|png)"));
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
                names.add(file.getName());
            }
        }
        list = new ListView(this);
        list.setChoiceMode(max == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, max == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) {
                    chosen.add(paths.get(i));
                }
            }
            if (chosen.size() < min || chosen.size() > max) {
                Toast.makeText(this, "请选择" + min + "到" + max + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                finishWith(chosen);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private void showPreview(ArrayList<String> previewPaths, int start) {
        position = start;
        ImageView image = new ImageView(this);
        Glide.with(this).load(previewPaths.get(position)).into(image);
        image.setOnClickListener(v -> {
            // A tap moves to the next picture and wraps from the last to the first, e.g. 2 of 3
            // goes to 0; the library's preview pages by swiping instead.
            position = (position + 1) % previewPaths.size();
            Glide.with(this).load(previewPaths.get(position)).into(image);
        });
        setContentView(image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File file = new File(picturesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        picturesDir().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        finishWith(new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
    }

    private void finishWith(ArrayList<String> chosen) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, chosen));
        finish();
    }
}
