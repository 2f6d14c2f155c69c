/*
 * Keeps one ProgressDialog per instance, created on the first show and reused, so later calls only
 * change its message. dismiss does nothing if the dialog was never created or is already hidden.
 */
package com.dalvatra.skzc.myskzcapplication.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的加载框
 */
public class LoadingUtils {

    private final Context mContext;
    private ProgressDialog mDialog;

    public LoadingUtils(Context context) {
        this.mContext = context;
    }

    public void show(String text) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
        }
        mDialog.setMessage(text);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
