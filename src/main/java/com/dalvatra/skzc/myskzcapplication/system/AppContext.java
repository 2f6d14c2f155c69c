/*
 * Concrete application class that finishes the crash-reporting base setup, stores itself for
 * static access, initializes the utility library and supplies a null report URL and null crash
 * resources.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.blankj.utilcode.utils.Utils;

/**
 *  APP全局配置信息
 */
public class AppContext extends CrashReportingApplication {
    private static final String TAG = "AppContext";
    private static AppContext mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate returns, so getInstance is still null while the base class
        // runs initAcra.
        mContext = this;
        Utils.init(this);

    }

    public void loginOut(){
        DatasStore.removeCurMember();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 解决65535问题
        MultiDex.install(this);
    }

    public static AppContext getInstance(){
        return mContext;
    }

    // 设置log报告url地址
    @Override
    public String getReportUrl() {
        return null;
    }

    // 设置log报告资源文件
    @Override
    public Bundle getCrashResources() {
        return null;
    }


}
