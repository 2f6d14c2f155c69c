/*
 * Base application class that keeps a static reference to itself, a public host string and a
 * cache-clearing routine that wipes databases, the internal cache and, from API 8 on, the external
 * cache directory.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import android.support.multidex.MultiDexApplication;

/**
 * 全局配置，只需要负责全局的信息
 */

public class BaseAppContext extends MultiDexApplication {

    private static BaseAppContext appContext;
    public String host;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only here, so getInstance returns null until onCreate has run.
        appContext = this;
    }

    /**
     * 获取全局上下文
     */
    public static BaseAppContext getInstance() {
        return appContext;
    }

    /**
     * 清除App所有数据
     */
    public void clearAppCache(){
        DataCleanManager.cleanDatabases(this);
        DataCleanManager.cleanInternalCache(this);
        // The external cache directory is only asked for once the running SDK is at least FROYO.
        if (BaseAppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            DataCleanManager.cleanCustomCache(MethodsCompat.getExternalCacheDir(this));
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 检测当前系统版本
     */
    public static boolean isMethodsCompat(int versionCode) {
        // True when the running SDK is at least versionCode: SDK 21 against FROYO (8) gives true.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= versionCode;
    }

    public void setHost(String host){
        this.host = host;
    }

}
