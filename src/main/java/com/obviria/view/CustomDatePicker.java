package com.obviria.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.obviria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog with month, day and hour columns, kept between the start and end given as
 * "yyyy-MM-dd HH:mm". The year is the one of the time passed to show(). 确定 hands the choice to the
 * ResultHandler as "MM-dd HH"; 取消 closes without an answer.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.CHINA, "%02d", value);
        }
    };

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final ResultHandler handler;
    private final Calendar startTime;
    private final Calendar endTime;
    private final Dialog dialog;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final View hourLayout;
    private boolean loop;

    /**
     * The chosen time; month is 1-12.
     */
    private int year, month, day, hour;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String start, String end) {
        handler = resultHandler;
        startTime = parse(start);
        endTime = parse(end);

        View view = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, null);
        monthPicker = (NumberPicker) view.findViewById(R.id.custom_date_picker_month);
        dayPicker = (NumberPicker) view.findViewById(R.id.custom_date_picker_day);
        hourPicker = (NumberPicker) view.findViewById(R.id.custom_date_picker_hour);
        hourLayout = view.findViewById(R.id.custom_date_picker_hour_layout);
        for (NumberPicker picker : new NumberPicker[]{monthPicker, dayPicker, hourPicker}) {
            picker.setFormatter(TWO_DIGITS);
            // Choosing is by scrolling only; no keyboard comes up.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = newVal;
                refreshColumns();
            }
        });
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = newVal;
                refreshColumns();
            }
        });
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hour = newVal;
            }
        });
        // Only time-of-day pickers show the hour column.
        hourLayout.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setAttributes(params);

        view.findViewById(R.id.custom_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.custom_date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.handle(String.format(Locale.CHINA, "%02d-%02d %02d", month, day, hour));
            }
        });
    }

    /**
     * Opens the picker at the given "yyyy-MM-dd HH:mm" time, moved into the start..end range.
     */
    public void show(String time) {
        Calendar initial = parse(time);
        if (initial.before(startTime)) {
            initial = (Calendar) startTime.clone();
        } else if (initial.after(endTime)) {
            initial = (Calendar) endTime.clone();
        }
        year = initial.get(Calendar.YEAR);
        month = initial.get(Calendar.MONTH) + 1;
        day = initial.get(Calendar.DAY_OF_MONTH);
        hour = initial.get(Calendar.HOUR_OF_DAY);
        refreshColumns();
        dialog.show();
    }

    public void showSpecificTime(boolean show) {
        hourLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether each column runs on from its last value to its first.
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        monthPicker.setWrapSelectorWheel(isLoop);
        dayPicker.setWrapSelectorWheel(isLoop);
        hourPicker.setWrapSelectorWheel(isLoop);
    }

    /**
     * Narrows each column to what the range allows after the columns before it, and pulls the
     * chosen value into it.
     */
    private void refreshColumns() {
        boolean startYear = year == startTime.get(Calendar.YEAR);
        boolean endYear = year == endTime.get(Calendar.YEAR);
        month = setRange(monthPicker, startYear ? startTime.get(Calendar.MONTH) + 1 : 1,
                endYear ? endTime.get(Calendar.MONTH) + 1 : 12, month);

        boolean startMonth = startYear && month == startTime.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endTime.get(Calendar.MONTH) + 1;
        Calendar monthStart = Calendar.getInstance();
        monthStart.clear();
        monthStart.set(year, month - 1, 1);
        day = setRange(dayPicker, startMonth ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? endTime.get(Calendar.DAY_OF_MONTH) : monthStart.getActualMaximum(Calendar.DAY_OF_MONTH), day);

        boolean startDay = startMonth && day == startTime.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == endTime.get(Calendar.DAY_OF_MONTH);
        hour = setRange(hourPicker, startDay ? startTime.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? endTime.get(Calendar.HOUR_OF_DAY) : 23, hour);
    }

    private int setRange(NumberPicker picker, int min, int max, int value) {
        int clamped = Math.min(Math.max(value, min), max);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(clamped);
        // A new range resets the wheel's wrapping, so the chosen setting is put back.
        picker.setWrapSelectorWheel(loop);
        return clamped;
    }

    /**
     * A time that does not parse counts as now.
     */
    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            try {
                calendar.setTime(format.parse(time));
            } catch (ParseException e) {
                // keeps the current time
            }
        }
        return calendar;
    }
}
