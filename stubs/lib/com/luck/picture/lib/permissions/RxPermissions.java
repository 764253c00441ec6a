// Small stand-in for the PictureSelector library (com.luck.picture.lib), only the members this app calls.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Answers each permission as granted or not, as Android's permission check says for the activity.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits one Permission per name, in order. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(name -> new Permission(
                ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED));
    }
}
