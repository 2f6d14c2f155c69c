/*
 * Adds ButterKnife view binding and membership in MyApp's activityList on top of AppBaseActivity.
 * init binds and registers, newInit only binds, and onDestroy removes and unbinds after the
 * superclass has finished.
 */
package com.dalvatra.skzc.myskzcapplication.base;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvatra.skzc.commonlibrary.base.AppBaseActivity;
import com.dalvatra.skzc.myskzcapplication.MyApp;

public abstract class UiActivity extends AppBaseActivity {

    private Unbinder unbinder;

    @Override
    public void init() {
        MyApp.getInstance().activityList.add(this);
        // The null check keeps repeated init calls from binding twice.
        if (this.unbinder == null) {
            this.unbinder = ButterKnife.bind(this);
        }
        super.init();
    }

    @Override
    public void newInit() {

        if (this.unbinder == null) {
            this.unbinder = ButterKnife.bind(this);
        }
        super.newInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().activityList.remove(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
