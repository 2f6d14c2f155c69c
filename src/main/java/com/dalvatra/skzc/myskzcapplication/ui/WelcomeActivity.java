/*
 * Shows a splash image, then makes sure notifications are enabled and, on Android 6.0 and later,
 * that five runtime permissions are granted before moving on. initView starts the chain. The
 * notification prompt, the permission request and the returns from the notification and
 * app-settings screens each re-check their state, then either show a dialog again or start the
 * one-second Timer. The Timer's onFinish calls goNextActivity, which picks the login screen or a
 * home screen from stored values and the chat client's login state, then finishes. The mDialog and
 * timer fields are shared and replaced along the way, and onDestroy cancels the timer.
 */
package com.dalvatra.skzc.myskzcapplication.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.dalvatra.skzc.commonlibrary.utils.Notification;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.UiActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserHomeActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : welcome page
 */

public class WelcomeActivity extends UiActivity {
    private final int mRequestCode = 100;

    /**
     * The dialog on screen, either the notification prompt or the app-settings prompt; each
     * builder call replaces it, so a handler that dismisses mDialog acts on whichever was built
     * last.
     */
    private AlertDialog    mDialog;
    @BindView(R.id.app_start_img) ImageView mStartImg;

    /**
     * Latest splash countdown; each path that reaches the end of the checks creates a new one, and
     * onDestroy cancels the one held here.
     */
    private Timer timer;

    /**
     * Request codes for the two settings screens; onActivityResult uses them to tell a return from
     * app details (0) from a return from notification settings (1).
     */
    private final int REQUEST_SETTING_CODE = 0;
    private final int REQUEST_NOTIFY_CODE = 1;
    /**
     * Last result of the notification check, refreshed in initView and again in showNotifyDialog.
     */
    private boolean mEnabled;

    /**
     * Permissions checked one by one and, when any is missing, requested together.
     */
    String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    /**
     * Permissions found not granted, rebuilt from empty by each check; only its contents within
     * the current call matter.
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * The check runs before super.onCreate, which must still be called. A launcher start that only
     * brings the running task forward closes here instead of showing the splash again: initView
     * then starts nothing.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // started again from the launcher while the app is already running
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override protected void initData() {

    }

    @Override protected void initView() {
        // A finish() in onCreate leaves isFinishing true, so the splash image and every check are
        // skipped.
        if (isFinishing()) {
            return;
        }
        Glide.with(this).load(R.mipmap.app_start).into(mStartImg);
        mEnabled = Notification.areNotificationsEnabled(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mEnabled) {
                // Runtime permissions exist from Android 6.0 (M); earlier versions grant them at
                // install, so those go straight to the countdown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    initPermission();
                } else {
                    // Timer(1000, 1000) ends after about one second, and its onFinish calls
                    // goNextActivity.
                    timer = new Timer(1000, 1000);
                    timer.start();
                }
            } else {
                showNotifyDialog();
            }
        }
    }

    private void showNotifyDialog() {
        // Checked again because this method also runs after returning from the notification
        // settings screen, where the user may have turned notifications on.
        mEnabled = Notification.areNotificationsEnabled(this);
        if (mEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPermission();
            } else {
                timer = new Timer(1000, 1000);
                timer.start();
            }
        } else {
            // An earlier prompt is dismissed first so that only the new one stays on screen.
            if (mDialog != null) {
                mDialog.dismiss();
            }

            mDialog = new AlertDialog.Builder(this)
                    .setContentView(R.layout.dialog_custom)
                    .setText(R.id.title, "温馨提示")
                    .setText(R.id.message, "为了及时为您服务,我们需要获取您的通知，否则某些功能无法正常使用")
                    .setText(R.id.negative, "本次跳过")
                    .setText(R.id.positive, "立即授权")
                    .setCancelable(false)
                    .show();

            // Skipping still starts the countdown, so the app moves on without notifications and
            // without the permission check.
            mDialog.setOnClickListener(R.id.negative, view -> {
                timer = new Timer(1000, 1000);
                timer.start();
                mDialog.dismiss();
            });

            // The settings screen is started for a result, so coming back runs onActivityResult
            // with REQUEST_NOTIFY_CODE, which calls this method again.
            mDialog.setOnClickListener(R.id.positive, view -> {
                Notification.gotoNotificationSetting(this, REQUEST_NOTIFY_CODE);
                mDialog.dismiss();
            });

        }
    }

    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //添加还未授予的权限
                mPermissionList.add(permissions[i]);
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The system's answer arrives in onRequestPermissionsResult, which chooses between the
            // settings dialog and the countdown.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            timer = new Timer(1000, 1000);
            timer.start();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app details screen, where grants may have changed, so each permission is
        // checked again.
        if (requestCode == REQUEST_SETTING_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPermissionList.clear();//清空没有通过的权限
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        //添加还未授予的权限
                        mPermissionList.add(permissions[i]);
                    }
                }
                if (mPermissionList.size() > 0) {
                    // The settings dialog is still showing because its positive button leaves it
                    // open, so this call returns early and the same dialog stays.
                    showDialogTipUserGoToAppSetting();
                } else {
                    //说明权限都已经通过，可以做你想做的事情去
                    if (mDialog != null) {
                        // Dismisses the settings dialog, which its own positive button left open.
                        mDialog.dismiss();
                    }
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    timer = new Timer(1000, 1000);
                    timer.start();
                }
            }
        } else if (requestCode == REQUEST_NOTIFY_CODE) {
            // Back from notification settings; showNotifyDialog re-checks and either continues or
            // shows the prompt again.
            showNotifyDialog();
        }

    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();
            // Grants are read again from the system instead of from grantResults; permissions here
            // is the array passed to the request, the same five names as the field.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            //判断是否为多次提示，此时请求返回false
            if (mPermissionList.size() > 0) {
                // Runs once per missing permission. Each shows the settings dialog, a permission
                // refused for good also a toast; the dialog itself is created at most once.
                for (int i = 0; i < mPermissionList.size(); i++) {
                    // True when the user denied without choosing never to ask again; false once
                    // that is chosen, after which only the settings screen can grant it.
                    if (shouldShowRequestPermissionRationale(mPermissionList.get(i))) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        ToastUtils.show("权限拒绝,请手动授权");
                        showDialogTipUserGoToAppSetting();
                    }
                }
            } else {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                timer = new Timer(1000, 1000);
                timer.start();
            }
        }
    }

    /**
     * 提示用户到应用程序设置界面手工设置权限
     */
    private void showDialogTipUserGoToAppSetting() {
        // Returns while a dialog is showing, so the loop in onRequestPermissionsResult creates no
        // more than one dialog.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_custom)
                .setText(R.id.title, "提示")
                .setText(R.id.message, "我们需要的一些权限被您拒绝，请您到设置界面手动授权，否则功能无法正常使用")
                .setText(R.id.negative, "再想想")
                .setText(R.id.positive, "去授权")
                .setCancelable(false)
                .show();

        // Declining only dismisses the dialog; no countdown starts, so the splash stays until the
        // activity is left.
        mDialog.setOnClickListener(R.id.negative, view -> {
            ToastUtils.show("权限拒绝,无法使用");
            mDialog.dismiss();
        });

        // The dialog stays open while settings are shown; onActivityResult dismisses it after all
        // grants or keeps it.
        mDialog.setOnClickListener(R.id.positive, view -> {
            goToAppSetting();
        });

    }

    // 启动应用的设置
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name selects this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_SETTING_CODE);
    }

    private void goNextActivity() {
        // The login screen opens when the stored key equals the default passed here, "0000", or
        // when the chat client reports no earlier login.
        String key = SPutils.get(this, "key", "0000");
        boolean loggedInBefore = EMClient.getInstance().isLoggedInBefore();
        if ("0000".equals(key) || !loggedInBefore) {
            startActivity(LoginActivity.class);
        } else {
            // Only "1", "2" and "3" choose a home screen; any other value, including the default
            // "4444", opens none, and the activity still finishes.
            String type = SPutils.get(this, "type", "4444");
            if ("1".equals(type)) {
                //是客户
                startActivity(UserHomeActivity.class);
            } else if ("2".equals(type)) {
                //是前台
                startActivity(ReceptionistHomeActivity.class);
            } else if ("3".equals(type)) {
                //是销售
                startActivity(SalesmanHomeActivity.class);
            }

            EMClient.getInstance().isLoggedInBefore();

        }
        // Finishes on every path, so going back does not return to the splash.
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from starting a screen after this activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Countdown whose only job is to call goNextActivity when it ends; ticks are ignored.
     */
    class Timer extends CountDownTimer {

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override public void onTick(long l) {

        }

        @Override public void onFinish() {
            goNextActivity();
        }

    }

    @Override protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override protected void setTitleBar() {
    }

}
