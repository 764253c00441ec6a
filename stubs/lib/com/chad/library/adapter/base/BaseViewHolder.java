// Small stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library.adapter.base), only
// the members this app calls.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that sets text and text colour on the row's views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(textColor);
        return this;
    }
}
