/*
 * Shows short toasts through the application context, so code with no activity at hand can still
 * raise one.
 */
package com.dalvatra.skzc.myskzcapplication.utils;

import android.widget.Toast;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.system.AppContext;

/**
 * 短提示
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示服务器返回的错误信息
     */
    public static void show(ResultsModel model) {
        show(model.getErrorMsg());
    }
}
