// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib.permissions;

/**
 * The answer for one requested permission.
 */
public class Permission {
    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
