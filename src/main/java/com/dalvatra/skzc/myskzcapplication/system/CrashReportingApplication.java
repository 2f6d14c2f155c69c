/*
 * Application base that decides in onCreate whether to start crash reporting, reading a boolean
 * from the default shared preferences with isCrashReportEnableByDefault as fallback. It listens to
 * those preferences, so later writes to the same key, such as through setCrashReportEnable, either
 * run initAcra again or disable ErrorReporter. Subclasses must supply the report URL and crash
 * resources, and the crash file sits in the app's files directory.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

/**
 * 错误日志，监控程序
 */

public abstract class CrashReportingApplication extends BaseAppContext
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    protected static final String LOG_TAG = "ACRA";
    public static final String PREF_ENABLE_ACRA = "acra.enable";

    // 保存自定义错误文件的文字
    private static final String CRASH_FILE = "crash.txt";

    // 弹窗中的提问文字
    public static final String RES_DIALOG_TEXT = "RES_DIALOG_TEXT";
    // 弹窗的图标
    public static final String RES_DIALOG_ICON = "RES_DIALOG_ICON";
    // 弹窗的标题
    public static final String RES_DIALOG_TITLE = "RES_DIALOG_TITLE";
    // 提交按钮的文字
    public static final String RES_BUTTON_REPORT = "RES_BUTTON_REPORT";
    // 取消按钮的文字
    public static final String RES_BUTTON_CANCEL = "RES_BUTTON_CANCEL";
    // 重启应用按钮的文字
    public static final String RES_BUTTON_RESTART = "RES_BUTTON_RESTART";

    // 邮件的主题
    public static final String RES_EMAIL_SUBJECT = "RES_EMAIL_SUBJECT";
    // 邮件的内容
    public static final String RES_EMAIL_TEXT = "RES_EMAIL_TEXT";

    public CrashReportingApplication() {
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getACRASharedPreferences();
        // Registered before the first read, so every later change to the enable key reaches
        // onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Try to get the current setting
        Log.e(LOG_TAG,"acra init");
        boolean enable = true;

        // A stored value that is not a boolean makes getBoolean throw; the catch then leaves
        // enable at true.
        try {
            enable = prefs.getBoolean(PREF_ENABLE_ACRA,
                    this.isCrashReportEnableByDefault());
        } catch (Exception ignored) {
        }

        if (enable) {
            this.initAcra();
        } else {
            Log.d(LOG_TAG, "ACRA is disabled for " + this.getPackageName() + ".");
        }

    }


    public void onRestart() {

    }

    /**
     * 判断是否默认开启错误日志捕获功能
     */
    public boolean isCrashReportEnableByDefault() {
        return true;
    }

    private void initAcra() {
        Log.d(LOG_TAG, "ACRA is enabled for " + this.getPackageName() + ",intializing...");
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        // The subclass's URL is handed over before init is called; AppContext supplies null.
        errorReporter.setReportUrl(this.getReportUrl());
        // Set the Application Context
        errorReporter.init(this);
    }

    public abstract String getReportUrl();

    public abstract Bundle getCrashResources();

    public void onCrashed(Thread thread, Throwable ex) {

    }

    public File getCrashReportFile() {
        // Only builds the path crash.txt inside getFilesDir(); nothing is created or read here.
        return new File(getFilesDir(), CRASH_FILE);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored.
        if (PREF_ENABLE_ACRA.equals(key)) {
            boolean newValue = true;

            try {
                // Same fallback as onCreate: a non-boolean value leaves newValue true, so initAcra
                // runs again.
                newValue = sharedPreferences.getBoolean(key, this.isCrashReportEnableByDefault());
            } catch (Exception ignored) {
            }

            if (newValue) {
                this.initAcra();
            } else {
                ErrorReporter.getInstance().disable();
            }
        }

    }

    public void setCrashReportEnable(boolean enable) {
        SharedPreferences prefs = this.getACRASharedPreferences();
        SharedPreferences.Editor storedPreferencesEditor = prefs.edit();
        storedPreferencesEditor.putBoolean(PREF_ENABLE_ACRA, enable);
        // commit writes synchronously; if the stored value actually changes, the registered
        // listener fires and applies the new setting at once.
        storedPreferencesEditor.commit();
    }

    public SharedPreferences getACRASharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
