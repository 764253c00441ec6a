// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /**
     * Turns a mime type such as "image/jpeg" into its media kind (PictureConfig.TYPE_IMAGE,
     * TYPE_VIDEO or TYPE_AUDIO), 0 for anything else.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType.startsWith("image/")) {
            return PictureConfig.TYPE_IMAGE;
        } else if (pictureType.startsWith("video/")) {
            return PictureConfig.TYPE_VIDEO;
        } else if (pictureType.startsWith("audio/")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return 0;
    }
}
