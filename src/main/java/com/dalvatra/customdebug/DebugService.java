/*
 * Shows a floating label over other apps that switches on or off whether interface data pops up.
 * On Android M and later, onCreate first checks the overlay permission. Without it, onCreate opens
 * the system grant page, switches debug off and stops the service before any view exists.
 * Otherwise it builds the label, paints it through showState and adds it to the WindowManager.
 * Each click flips the stored show flag in DebugSPreferences and repaints, and onDestroy removes
 * the label.
 */
package com.dalvatra.customdebug;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 1.debug 开启后的浮动按钮，浮在应用上方
 * 2.点击切换是否弹出接口数据（DebugSPreferences.setIsShow）
 */

public class DebugService extends Service {

    private WindowManager mWindowManager;
    private TextView mFloatView;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            //没有悬浮窗权限：打开授权页，debug 保持关闭并停止服务，授权后下次回到首页时重新开启并显示
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            DebugSPreferences.getInstance(this).setDebug(false);
            stopSelf();
            return;
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mFloatView = new TextView(this);
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setPadding(24, 16, 24, 16);
        // The preference is the single source of truth: the click reads it, writes the inverse,
        // then showState reads it back to repaint.
        mFloatView.setOnClickListener(v -> {
            DebugSPreferences preferences = DebugSPreferences.getInstance(this);
            preferences.setIsShow(!preferences.getIsShow());
            showState();
        });
        showState();
        // From Android O the overlay must use TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps keys and text input going to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the right edge, vertically centered.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(mFloatView, params);
    }

    private void showState() {
        boolean show = DebugSPreferences.getInstance(this).getIsShow();
        mFloatView.setText(show ? "调试:开" : "调试:关");
        // The top byte 0xCC makes both background colors about 80% opaque.
        mFloatView.setBackgroundColor(show ? 0xCC2E7D32 : 0xCC616161);
    }

    @Override
    public void onDestroy() {
        // mFloatView is still null when onCreate stopped early for the missing permission, so
        // there is no view to remove.
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
