/*
 * Shows a dialog of NumberPicker wheels for year, month, day, hour and minute, all backed by the
 * single Calendar selected. Each wheel change goes through select, which writes that field, and
 * refresh, which clamps selected between begin and end and rebuilds every wheel's range from the
 * new value. show parses the starting text and opens the dialog; the confirm button hands
 * selected's milliseconds to the Callback. The setters belong before show, since show reads
 * canShowPreciseTime and refresh reads scrollLoop.
 */
package net.velvolio.dg_mall.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import net.velvolio.dg_mall.R;

/**
 * 日期选择框（租期等）：在开始和结束时间之间选择年、月、日，可选时、分，
 * 点“确定”后把所选时间的毫秒时间戳交给Callback
 */
public class CustomDatePicker {

    // 各滚轮依次对应的字段：年、月、日、时、分
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * The only source of the result: wheels are redrawn from it and never read back.
     */
    private final Calendar selected = Calendar.getInstance();
    /**
     * Indexed like FIELDS, so pickers[1] is the month wheel and pickers[3] and pickers[4] are hour
     * and minute.
     */
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Dialog dialog;
    private boolean canShowPreciseTime = true;
    private boolean scrollLoop = true;

    public CustomDatePicker(Context context, final Callback callback, long beginTimestamp, long endTimestamp) {
        begin.setTimeInMillis(beginTimestamp);
        end.setTimeInMillis(endTimestamp);
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_date_picker);
        int[] ids = {R.id.picker_year, R.id.picker_month, R.id.picker_day, R.id.picker_hour, R.id.picker_minute};
        for (int i = 0; i < FIELDS.length; i++) {
            // A final copy so each listener writes its own Calendar field.
            final int field = FIELDS[i];
            pickers[i] = dialog.findViewById(ids[i]);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select(field, newVal);
                    // refresh runs after every change because moving one field can change the
                    // allowed range of the others, such as reaching end's year capping the month
                    // wheel.
                    refresh();
                }
            });
        }
        // Calendar的月份从0开始，显示时加1
        pickers[1].setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value + 1);
            }
        });
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Hidden hour and minute wheels are not reset, so the timestamp keeps selected's
                // time of day and its seconds.
                callback.onTimeSelected(selected.getTimeInMillis());
            }
        });
    }

    /**
     * 打开选择框，滚轮停在time上；time读不出或在范围外时停在最近的可选时间
     */
    public void show(String time) {
        long timestamp = DateFormatUtils.str2Long(time, canShowPreciseTime);
        // A result of 0 or less counts as unreadable and falls back to begin; refresh then clamps
        // any value outside begin to end.
        selected.setTimeInMillis(timestamp > 0 ? timestamp : begin.getTimeInMillis());
        refresh();
        dialog.show();
    }

    /**
     * 是否允许点击框外或返回键关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 是否显示时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        // Only hours and minutes can hide; year, month and day always show.
        pickers[3].setVisibility(visibility);
        pickers[4].setVisibility(visibility);
    }

    /**
     * 滚轮到头后是否循环
     */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /**
     * 选择框打开、关闭时是否有动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        dialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_Dialog : 0);
    }

    private void select(int field, int value) {
        // 先把日放到1号再改年、月，免得31号跳到下个月
        int day = field == Calendar.DAY_OF_MONTH ? value : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, value);
        // Example: day 31 with the month moved to February sets day 1, then the month, then the
        // smaller of 31 and February's last day.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 把所选时间限制在范围内，再按它算出每个滚轮可选的范围：
     * 前面的字段都与开始（结束）时间相同时，这一字段不能早于（晚于）开始（结束）时间
     */
    private void refresh() {
        // Clamping first keeps the values the ranges are built from inside begin to end.
        if (selected.before(begin)) {
            selected.setTimeInMillis(begin.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        // Both flags start true and only ever turn false; once a field differs from begin (end),
        // every later wheel gets its full natural range.
        boolean atBegin = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int value = selected.get(field);
            // Example: begin falls on day 10; while the selected year and month equal begin's, the
            // day wheel starts at 10, otherwise at 1.
            pickers[i].setMinValue(atBegin ? begin.get(field) : selected.getActualMinimum(field));
            pickers[i].setMaxValue(atEnd ? end.get(field) : selected.getActualMaximum(field));
            // The value is set after the range so it lies within the new minimum and maximum.
            pickers[i].setValue(value);
            // Reapplied after the range is set, because setMinValue and setMaxValue reset
            // NumberPicker's wrapping.
            pickers[i].setWrapSelectorWheel(scrollLoop);
            atBegin = atBegin && value == begin.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
