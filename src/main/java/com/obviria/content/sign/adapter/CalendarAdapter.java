/*
 * Renders one calendar cell per DayEntity as a day number on a coloured circle. A day value of 0
 * is a filler cell and is drawn blank on white. When currentMonth is true, days after currentDay
 * are drawn as not yet reached, with dark text on white. Every other day, including every day of
 * another month, gets white text on a blue circle if signed and on the grey circle if not. The
 * setters do not notify the adapter, so they only affect cells converted afterwards.
 */
package com.obviria.content.sign.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.sign.entity.DayEntity;

import java.util.List;

public class CalendarAdapter extends CommonAdapter<DayEntity> {
    private int currentDay = 9;
    private boolean currentMonth;
    public CalendarAdapter(Context context, List<DayEntity> mDatas, int currentDay, boolean currentMonth) {
        super(context, mDatas, R.layout.calendar_day);
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    @Override
    public void convert(ViewHolder holder, DayEntity dayEntity) {
        TextView text = holder.getView(R.id.calendar_day_number);
        // Day 0 marks a padding slot, so the text is cleared and drawn white on a white circle,
        // leaving the slot looking empty.
        if(dayEntity.getDay() == 0) {
            text.setText("");
            text.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            text.setBackgroundResource(R.drawable.shape_circle_white);
        } else {
            if (currentMonth) {
                // Example: in the current month with currentDay 15, day 20 takes this branch,
                // while day 15 and day 3 fall through to the colouring by sign state.
                if (dayEntity.getDay() > currentDay) {
                    text.setText(dayEntity.getDay() + "");
                    text.setTextColor(mContext.getResources().getColor(R.color.color_434343));
                    text.setBackgroundResource(R.drawable.shape_circle_white);
                } else {

                    text.setText(dayEntity.getDay() + "");
                    text.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    text.setBackgroundResource(dayEntity.isSign() ? R.drawable.shape_circle_blue : R.drawable.shape_circle_grery);
                }
            } else {
                // Days of a month other than the current one are all treated as past and coloured
                // by sign state alone.
                text.setText(dayEntity.getDay() + "");
                text.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                text.setBackgroundResource(dayEntity.isSign() ? R.drawable.shape_circle_blue : R.drawable.shape_circle_grery);
            }
        }
    }
}
