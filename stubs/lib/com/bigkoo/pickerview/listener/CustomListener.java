// Small stand-in for the pickerview library (com.bigkoo.pickerview), only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called with the view inflated from the layout given to setLayoutRes, so the caller can wire its
 * buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
