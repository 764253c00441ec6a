// Small stand-in for the pickerview library (com.bigkoo.pickerview), only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Date picker: a DatePicker limited to the range and opened on the date given to the builder;
 * returnData hands the date set on it to the listener, keeping the time of day of the start date.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private DatePicker picker;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          Calendar date, Calendar startDate, Calendar endDate) {
        super(context, layoutRes, customListener, true);
        this.listener = listener;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    private Calendar base() {
        return (Calendar) (date != null ? date : Calendar.getInstance()).clone();
    }

    @Override
    protected View createPicker() {
        picker = new DatePicker(context);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        Calendar c = base();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    @Override
    public void returnData() {
        Calendar c = base();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(c.getTime(), content);
    }
}
