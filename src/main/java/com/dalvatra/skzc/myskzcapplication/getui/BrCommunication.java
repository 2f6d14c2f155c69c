/*
 * Turns the app's internal "communication.message" broadcasts into reactions on the activity that
 * owns it. The constructor registers MyReceiver, and onReceive copies the title and message extras
 * into mMsgTitle and mMsgBody, which getNotificationBuilder reads later. It then branches on the
 * text: the seat message posts an RxBus event, the remote-login title opens a forced re-login
 * dialog, and the reminder title posts a notification routed by the stored user type. cancel
 * unregisters the receiver when the activity goes away.
 */
package com.dalvatra.skzc.myskzcapplication.getui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dalvatra.skzc.commonlibrary.utils.LogUtil;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.myskzcapplication.Manifest;
import com.dalvatra.skzc.myskzcapplication.MyApp;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.rx.RxBean;
import com.dalvatra.skzc.myskzcapplication.rx.RxBus;
import com.dalvatra.skzc.myskzcapplication.ui.LoginActivity;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

public class BrCommunication {
    private NotificationManager mNotificationManager;
    /**
     * Written only by onReceive and read by getNotificationBuilder, so a notification shows the
     * most recently received message.
     */
    private String mMsgBody, mMsgTitle;
    private Intent mIntent;
    private AlertDialog mDialog;
    private MyReceiver receiver = null;
    private Activity mActivity;

    public BrCommunication(Activity activity) {
        this.mActivity = activity;
        this.registerJudge(activity);
    }

    public void registerJudge(Activity activity) {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("communication.message");
        // Passing the permission means only senders holding it can deliver to this receiver; the
        // null handler makes onReceive run on the main thread.
        activity.registerReceiver(receiver, intentFilter, Manifest.permission.myskzcapplication, null);
    }

    @NonNull
    private NotificationCompat.Builder getNotificationBuilder() {
        // Notification channels exist only from API 26. Calling createNotificationChannel again
        // for an existing id does not reset the user's settings for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "default";
            String channelName = "提醒";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.canBypassDnd();
            notificationChannel.enableLights(true);
            // VISIBILITY_SECRET keeps the notification off a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.canShowBadge();
            notificationChannel.enableVibration(true);
            notificationChannel.getAudioAttributes();
            notificationChannel.getGroup();
            notificationChannel.setBypassDnd(true);
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
            notificationChannel.shouldShowLights();
            getNotificationManager().createNotificationChannel(notificationChannel);
        }
        // The builder is tied to the "default" channel id created above; below API 26 the id is
        // ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity, "default");
        builder.setContentTitle(mMsgTitle);
        builder.setContentText(mMsgBody);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        return builder;
    }

    /**
     * Routing depends on the stored "type". "2" opens the receptionist home and "3" the salesman
     * home, and each also posts RxBean code 2 on RxBus. "1" posts the notification without a tap
     * target. Any other value, including the "4444" fallback, posts nothing.
     */
    public void sendNotificationMsg() {
        NotificationCompat.Builder builder = getNotificationBuilder();
        if ("2".equals(SPutils.get(mActivity, "type", "4444"))) {
            mIntent = new Intent(mActivity, ReceptionistHomeActivity.class);
            //点击通知时打开此界面
            builder.setContentIntent(PendingIntent.getActivity(mActivity,
                    -1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            try {
                // A failure while posting to RxBus is logged and does not stop the notification
                // from being shown.
                RxBus.getInstance().post(new RxBean(2, "接待员"));
                LogUtil.i("发送消息给接待员");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i("发送消息给接待员异常");
            }
        } else if ("3".equals(SPutils.get(mActivity, "type", "4444"))) {
            mIntent = new Intent(mActivity, SalesmanHomeActivity.class);
            builder.setContentIntent(PendingIntent.getActivity(mActivity,
                    -1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            try {
                RxBus.getInstance().post(new RxBean(2, "业务员"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!"1".equals(SPutils.get(mActivity, "type", "4444"))) {
            return;
        }
        // The fixed id 3 makes each new notification replace the previous one instead of stacking.
        getNotificationManager().notify(3, builder.build());
    }

    private void showDialog() {
        // The dialog cannot be cancelled, so the user must pick one of the two buttons, and both
        // end the session the same way.
        mDialog = new AlertDialog.Builder(mActivity)
                .setContentView(R.layout.dialog_custom)
                .setText(R.id.title, "温馨提示")
                .setText(R.id.message, "您的账号已在其他设备上登录，请确认操作。")
                .setText(R.id.negative, "确认退出")
                .setText(R.id.positive, "重新登录")
                .setCancelable(false)
                .show();
        mDialog.setOnClickListener(R.id.negative, v -> {
            // Starts the login screen in a new task, clears the stored preferences and calls
            // MyApp.removeAll before dismissing the dialog.
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            SPutils.clear(mActivity);
            MyApp.getInstance().removeAll();
            mDialog.dismiss();
        });
        mDialog.setOnClickListener(R.id.positive, v -> {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            SPutils.clear(mActivity);
            MyApp.getInstance().removeAll();
            mDialog.dismiss();
        });

    }

    /**
     * Looks up the system service once and caches it for later notifications.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    public void cancel() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must run only once per BrCommunication.
        mActivity.unregisterReceiver(receiver);
    }

    /**
     * A non-static inner class, so it can write the outer message fields and use mActivity for
     * preferences and dialogs.
     */
    public class MyReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            mMsgBody = bundle.getString("message");
            mMsgTitle = bundle.getString("title");
            String userId = SPutils.get(mActivity, "userId", "0000");
            LogUtil.i("communication.message:" + userId);
            // Messages are ignored while the userId read here is null or empty.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            // The seat message is checked first and always returns. Only type "1" users get an
            // RxBean code 3 event, and no notification is posted for anyone.
            if (!TextUtils.isEmpty(mMsgBody) && mMsgBody.contains("您已坐到接待椅上")) {
                LogUtil.i("BrCommunication" + "您已坐到接待椅上");
                if ("1".equals(SPutils.get(mActivity, "type", "4444"))) {
                    try {
                        RxBus.getInstance().post(new RxBean(3, "座椅"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            } else if (!TextUtils.isEmpty(mMsgBody) &&
                    "异地登录".equals(mMsgTitle)) {//异地登录
                showDialog();
            } else if (!TextUtils.isEmpty(mMsgBody) &&
                    "提醒".equals(mMsgTitle)) {
                // From API 26 the channel-based path in sendNotificationMsg is used. Older
                // versions build a plain Notification here with the same type routing,
                // notification id 0 and request code 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sendNotificationMsg();
                } else {
                    NotificationManager manager = getNotificationManager();
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    //设置消息标题
                    builder.setContentTitle("提醒");
                    //设置消息内容
                    builder.setContentText(mMsgBody);

                    //设置显示时间
                    builder.setWhen(System.currentTimeMillis());
                    //设置默认呼吸灯，震动，默认铃声
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    //点击通知后清除
                    builder.setAutoCancel(true);
                    //设置提示文字
                    builder.setTicker("新消息");
                    //表示当前进行之中
                    builder.setOngoing(true);
                    // A stored type other than "1", "2" or "3" returns before anything is posted,
                    // as in sendNotificationMsg.
                    if ("2".equals(SPutils.get(mActivity, "type", "4444"))) {
                        mIntent = new Intent(context, ReceptionistHomeActivity.class);
                        //点击通知时打开此界面
                        builder.setContentIntent(PendingIntent.getActivity(context,
                                0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                        try {
                            RxBus.getInstance().post(new RxBean(2, "接待员"));
                            LogUtil.i("发送消息给接待员");
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.i("发送消息给接待员异常");

                        }
                    } else if ("3".equals(SPutils.get(mActivity, "type", "4444"))) {
                        mIntent = new Intent(context, SalesmanHomeActivity.class);
                        builder.setContentIntent(PendingIntent.getActivity(context,
                                0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                        try {
                            RxBus.getInstance().post(new RxBean(2, "业务员"));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else if (!"1".equals(SPutils.get(mActivity, "type", "4444"))) {
                        return;
                    }
                    Notification notification = builder.build();
                    //点击之后，通知默认消失
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The fixed id 0 means a newer reminder replaces the older one.
                    manager.notify(0, notification);
                }
            }
        }
    }
}
