// Stand-in for Android-PickerView (com.bigkoo.pickerview): the time picker builder, with the
// setters TimeSelectUtils calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * The picking is done by the framework DatePicker in the custom layout (year, month, day), which
 * draws its own wheels: the look settings (text size and colour, labels, spacing, offsets,
 * divider) are accepted and left to it.
 */
public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private Calendar mDate, mStartDate, mEndDate;
    private int mLayoutRes;
    private CustomListener mCustomListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.mDate = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.mLayoutRes = layoutRes;
        this.mCustomListener = customListener;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSize) {
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mLayoutRes, mCustomListener, mListener, mDate, mStartDate, mEndDate);
    }
}
