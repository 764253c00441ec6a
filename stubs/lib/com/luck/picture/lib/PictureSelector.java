// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture picker, the camera or a preview for an activity, and reads the chosen pictures
 * back from the picker's result.
 */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The picker lists image files only, whatever the mime type asked for. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class)
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_PREVIEW, paths)
                .putExtra(PictureSelectorActivity.EXTRA_POSITION, position));
    }

    public void externalPictureVideo(String path) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/*"));
    }

    public void externalPictureAudio(String path) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "audio/*"));
    }

    /** The pictures chosen in the picker or taken with the camera, from its result Intent. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> medias = new ArrayList<>();
        for (String path : data.getStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT)) {
            medias.add(new LocalMedia(path));
        }
        return medias;
    }
}
