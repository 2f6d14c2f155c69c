/*
 * Puts a title bar at the top of an activity. The Builder only holds the activity and the title.
 * builder() does all the work at once: it inflates navigation_bar, fills in the title, and inserts
 * the bar first in the shared column from StatusBar.topColumn.
 */
package com.dalvatra.skzc.commonlibrary.utils.navigationbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvatra.skzc.commonlibrary.R;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.StatusBar;

/**
 * 标题栏：标题和关闭本界面的返回键，放在界面内容的上方。
 */
public class NavigationBar {

    private NavigationBar(Builder builder) {
        Activity activity = builder.mActivity;
        ViewGroup column = StatusBar.topColumn(activity);
        // Inflated against the column without attaching, so the layout's own params apply when
        // addView attaches it.
        View bar = LayoutInflater.from(activity).inflate(R.layout.navigation_bar, column, false);
        ((TextView) bar.findViewById(R.id.navigation_title)).setText(builder.mTitle);
        bar.findViewById(R.id.navigation_back).setOnClickListener(v -> activity.finish());
        // Whichever view is added last at index 0 sits on top, so the order of adding this bar and
        // a status bar decides their order on screen.
        column.addView(bar, 0);
    }

    public static class Builder {
        private final Activity mActivity;
        private CharSequence mTitle;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public NavigationBar builder() {
            return new NavigationBar(this);
        }
    }
}
