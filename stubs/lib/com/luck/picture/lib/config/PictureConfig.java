// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Selection modes. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Media kinds, as PictureMimeType.pictureToVideo answers them. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
