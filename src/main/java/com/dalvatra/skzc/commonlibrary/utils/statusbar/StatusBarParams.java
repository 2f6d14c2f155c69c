/*
 * Holds the context and optional parent for StatusBar's constructor, which reads both public
 * fields directly.
 */
package com.dalvatra.skzc.commonlibrary.utils.statusbar;

import android.content.Context;
import android.view.ViewGroup;

/**
 * parent 为 null 时状态栏放在 context（Activity）界面的最上方。
 */
public class StatusBarParams {
    public Context mContext;
    public ViewGroup mParent;

    public StatusBarParams(Context context, ViewGroup parent) {
        this.mContext = context;
        this.mParent = parent;
    }
}
