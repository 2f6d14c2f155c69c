/*
 * Routes uncaught exceptions through one shared handler: init remembers the current default
 * handler and installs this one, and disable puts the remembered one back while this one is still
 * installed. Each crash calls the application's onCrashed, writes a text report to its crash file,
 * then hands the exception to the remembered handler. The crash path reads the application that
 * init stores.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 捕获未处理的异常：通知应用、写入错误文件，再交给原来的处理器 (the report address is kept; nothing is posted)
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ErrorReporter";
    private static ErrorReporter instance;

    private CrashReportingApplication mApp;
    /**
     * Null when no default was set at install, in which case nothing further is called after the
     * report.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mReportUrl;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        mReportUrl = reportUrl;
    }

    public void init(Context context) {
        // The application context must be a CrashReportingApplication, otherwise this cast throws
        // ClassCastException.
        mApp = (CrashReportingApplication) context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the handler found the first time instead of chaining to itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 停止捕获，恢复原来的处理器
     */
    public void disable() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            mApp.onCrashed(thread, ex);
            String report = buildReport(thread, ex);
            // FileOutputStream truncates, so the file holds only the latest crash;
            // try-with-resources closes the stream even when the write fails.
            try (OutputStream out = new FileOutputStream(mApp.getCrashReportFile())) {
                out.write(report.getBytes("UTF-8"));
            } catch (IOException e) {
                Log.e(TAG, "crash file not written", e);
            }
        } catch (Exception e) {
            Log.e(TAG, "crash report failed", e);
        } finally {
            // Running in finally, the hand-off happens even when onCrashed or the report throws,
            // so the usual crash handling still follows.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        printer.println("time: " + new Date());
        printer.println("package: " + mApp.getPackageName());
        printer.println("device: " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
        printer.println("thread: " + thread.getName());
        ex.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }
}
