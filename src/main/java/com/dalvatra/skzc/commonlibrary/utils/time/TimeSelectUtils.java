/*
 * Shows a year-month-day picker for a birth date and hands the chosen date to the SelectCallBack
 * given at construction. Each call to initCustomTimePicker builds a new picker and shows it at
 * once. The picker is kept in pvCustomTime so that the custom finish button can reach it.
 */
package com.dalvatra.skzc.commonlibrary.utils.time;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalvatra.skzc.commonlibrary.R;

import java.util.Calendar;
import java.util.Date;

public class TimeSelectUtils {
    private Context mContext;
    private TimePickerView pvCustomTime;
    private SelectCallBack mCallBack;

    public TimeSelectUtils(Context context, SelectCallBack selectCallBack) {
        this.mContext = context;
        this.mCallBack = selectCallBack;
    }

    public void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January: the earliest selectable date is 1
        // January 1900, and endDate caps the range at the current moment.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        pvCustomTime = new TimePickerBuilder(mContext, (date, v) -> {//选中事件回调
            mCallBack.selectCallback(date, v);
        })
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView titleTx = (TextView) v.findViewById(R.id.tv_title);
                    TextView finishTx = (TextView) v.findViewById(R.id.tv_finish);
                    titleTx.setText("请输入出生年月");
                    finishTx.setOnClickListener(v1 -> {
                        // returnData fires the select listener above, which forwards to mCallBack,
                        // so it must run before dismiss for the choice to be delivered.
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    });
                })
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#3DB681"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)//设置分割线的颜色
                .build();
        pvCustomTime.show();
    }

    public interface SelectCallBack {
        void selectCallback(Date date, View v);
    }
}
