/*
 * Application subclass that sets up process-wide services once at start. It saves itself as the
 * static instance, then registers activity lifecycle callbacks and a network state receiver. It
 * then initializes the EMClient chat SDK, adds a connection listener and registers CallReceiver
 * for the SDK's incoming-call broadcast. It also keeps the list of open activities that removeAll
 * finishes.
 */
package com.dalvatra.skzc.myskzcapplication;

import android.app.Activity;
import android.content.IntentFilter;

import com.hyphenate.chat.EMClient;
import com.dalvatra.skzc.myskzcapplication.huanxin.CallReceiver;
import com.dalvatra.skzc.myskzcapplication.huanxin.MyConnectionListener;
import com.dalvatra.skzc.myskzcapplication.system.AppContext;
import com.dalvatra.skzc.myskzcapplication.utils.net.NetStateReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：登记页面回调、网络监听、环信初始化与来电广播
 */
public class MyApp extends AppContext {

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApp instance;
    // UiActivity.init adds each screen, onDestroy removes it.
    public List<Activity> activityList = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved right after super.onCreate so getInstance already works for everything that
        // follows.
        instance = this;
        registerActivityLifecycleCallbacks(new AppRunningStatusCallbacks(this));
        NetStateReceiver.registerNetworkStateReceiver(this);
        // The SDK is initialized before its connection listener and call manager are used below.
        EMClient.getInstance().init(this);
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());
        registerReceiver(new CallReceiver(),
                new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction()));
    }

    /**
     * 关闭所有页面
     */
    public void removeAll() {
        // A copy, since each finished screen removes itself from the list when destroyed.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        // finish only schedules destruction, so the list is emptied here rather than waiting for
        // each screen's removal.
        activityList.clear();
    }
}
