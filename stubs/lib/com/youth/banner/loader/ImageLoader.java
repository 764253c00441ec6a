// Small stand-in for the banner library 1.x (com.youth.banner), only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image into the page's ImageView; the app supplies it (Glide in this app).
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
