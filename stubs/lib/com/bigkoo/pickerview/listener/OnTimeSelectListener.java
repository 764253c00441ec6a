// Small stand-in for the pickerview library (com.bigkoo.pickerview), only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the date set on a time picker when it hands back its selection.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
