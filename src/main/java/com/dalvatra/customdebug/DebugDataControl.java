/*
 * Holds one Context and at most one DebugDialog, replacing the previous dialog with a new one for
 * each data string and showing it only when the stored isShow flag is true.
 */
package com.dalvatra.customdebug;

import android.app.Activity;
import android.content.Context;

/**
 * 1.Debug数据录入
 * 2.浮动窗打开dialog,展示数据
 */

public class DebugDataControl {

    Context mContext;
    private DebugDialog mDialog;

    public DebugDataControl(Context context) {
        this.mContext = context;
    }

    public void show(String data) {

        if (null == mContext) {
            return;
        }
        // Contexts that are not an Activity are ignored, because a dialog needs an Activity
        // window.
        if (mContext instanceof Activity) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new DebugDialog(mContext, data);
            boolean isShow = DebugSPreferences.getInstance(mContext.getApplicationContext()).getIsShow();
            if (isShow){
                mDialog.show();
            }else {
                mDialog.dismiss();
            }

        }
    }

}
