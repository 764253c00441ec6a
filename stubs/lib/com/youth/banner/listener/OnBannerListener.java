// Small stand-in for the banner library 1.x (com.youth.banner), only the members this app calls.
package com.youth.banner.listener;

/**
 * Told which banner page was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
