/*
 * Checks whether the app may post notifications and opens the system page where the user can
 * change that. Android O and later open the app's own notification settings. Older versions open
 * the app details page, addressed by a package URI.
 */
package com.dalvatra.skzc.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限：是否开启，以及打开本应用的通知设置页。
 */
public class Notification {

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 结果回到 activity 的 onActivityResult(requestCode, ...)。
     */
    public static void gotoNotificationSetting(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE were added in API 26, so earlier
        // versions use the details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // When the result arrives, the caller can call areNotificationsEnabled again to see what
        // the user chose.
        activity.startActivityForResult(intent, requestCode);
    }
}
