// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * Settings of one picker or camera call. The stand-in neither crops, compresses nor animates, so
 * the settings for those (and the look settings) are accepted and have no effect.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** PictureConfig.SINGLE lets one picture be chosen, PictureConfig.MULTIPLE up to maxSelectNum. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean isDragFrame) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /** Starts the picker (or camera); the chosen pictures come back to onActivityResult. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_MIN, minSelectNum), requestCode);
    }
}
