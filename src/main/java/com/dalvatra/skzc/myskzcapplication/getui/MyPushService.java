/*
 * A service that cannot be bound: onBind returns null, so it can only be started.
 */
package com.dalvatra.skzc.myskzcapplication.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务，由 PushManager.initialize 启动；推送内容交给 MyIntentService
 */
public class MyPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
