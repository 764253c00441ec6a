// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib.entity;

/**
 * One chosen picture file. The stand-in crops nothing, so the cut path is the file's own path.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return path;
    }

    public boolean isCut() {
        return false;
    }

    /** The file's mime type, from its name: the picker only lists jpg, jpeg and png files. */
    public String getPictureType() {
        return path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }
}
