// Small stand-in for the pickerview library (com.bigkoo.pickerview), only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the chosen index of each column when an options picker hands back its selection.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
