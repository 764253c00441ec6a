// Small stand-in for the pickerview library (com.bigkoo.pickerview), only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Options picker: one NumberPicker column per list, showing each item's text; returnData hands the
 * chosen index of each column to the listener (0 for a column that is not set).
 */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final List<?>[] columns = new List<?>[3];
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, boolean outSideCancelable) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
    }

    public void setPicker(List<?> options1) {
        setNPicker(options1, null, null);
    }

    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        columns[0] = options1;
        columns[1] = options2;
        columns[2] = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    @Override
    protected View createPicker() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == null) {
                continue;
            }
            String[] names = new String[columns[i].size()];
            for (int j = 0; j < names.length; j++) {
                // Items are shown by String.valueOf in this stub, whereas the library shows
                // getPickerViewText for items that implement its IPickerViewData.
                names[j] = String.valueOf(columns[i].get(j));
            }
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDisplayedValues(names);
            picker.setMinValue(0);
            picker.setMaxValue(names.length - 1);
            picker.setWrapSelectorWheel(false);
            picker.setValue(selected[i]);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> selected[column] = newVal);
            row.addView(picker);
        }
        return row;
    }

    @Override
    public void returnData() {
        listener.onOptionsSelect(selected[0], selected[1], selected[2], content);
    }
}
