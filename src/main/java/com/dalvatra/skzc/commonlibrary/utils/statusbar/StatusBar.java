/*
 * Base for a status bar drawn by the app itself. The constructor picks a parent and inflates the
 * bindLayoutId() layout at the system status-bar height. It inserts that view first in the parent,
 * then calls applyView. With no parent given, the window's status bar is made translucent and the
 * shared column from topColumn becomes the parent. NavigationBar uses the same column, and a tag
 * on the column keeps the content from being wrapped twice.
 */
package com.dalvatra.skzc.commonlibrary.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 状态栏：窗口设为透明状态栏，bindLayoutId() 的布局以系统状态栏的高度放在界面最上方，再由 applyView() 渲染。
 */
public abstract class StatusBar<P extends StatusBarParams> implements IStatusBar {

    /**
     * Tag that marks the wrapper column built by topColumn.
     */
    private static final String COLUMN = "bars";
    private P mParams;
    private View mStatusView;

    public StatusBar(P params) {
        this.mParams = params;
        ViewGroup parent = params.mParent;
        if (parent == null) {
            // With no parent, the context must be an Activity or this cast throws.
            Activity activity = (Activity) params.mContext;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            parent = topColumn(activity);
        }
        Resources res = params.mContext.getResources();
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means not found,
        // and the view then gets height 0.
        int heightId = res.getIdentifier("status_bar_height", "dimen", "android");
        // bindLayoutId and applyView run inside this constructor, before any subclass field
        // initializers, so they must not rely on subclass fields.
        mStatusView = LayoutInflater.from(params.mContext).inflate(bindLayoutId(), parent, false);
        // Inflating against the parent gives the view layout params, so its height can be set
        // before addView.
        mStatusView.getLayoutParams().height = heightId > 0 ? res.getDimensionPixelSize(heightId) : 0;
        parent.addView(mStatusView, 0);
        applyView();
    }

    public P getParams() {
        return mParams;
    }

    public void setStatusBgColor(int viewId, int color) {
        mStatusView.findViewById(viewId).setBackgroundColor(color);
    }

    /**
     * 界面内容外包一层竖直的 LinearLayout，状态栏、标题栏依次插在它的最上面。
     */
    public static ViewGroup topColumn(Activity activity) {
        // The activity must already have its content set; child 0 is the root layout from
        // setContentView.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        // A tagged column from an earlier call is reused, so a status bar and a title bar end up
        // in the same column.
        if (screen instanceof LinearLayout && COLUMN.equals(screen.getTag())) {
            return (ViewGroup) screen;
        }
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setTag(COLUMN);
        content.removeView(screen);
        // The original content gets height 0 with weight 1, so it fills whatever height the bars
        // leave.
        column.addView(screen, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return column;
    }

    public abstract static class Builder {

        /**
         * The arguments are not kept here; builder() in a subclass creates the bar.
         */
        public Builder(Context context, ViewGroup parent) {
        }

        public abstract StatusBar builder();
    }
}
