/*
 * A connectivity broadcast receiver that sorts the network type with NetUtils and tells each
 * registered observer either the type or the loss. Observers live in one static list shared by all
 * receiver instances. Registering an observer twice, or registering null, adds nothing, and
 * removing an absent observer changes nothing.
 */
package com.dalvatra.skzc.myskzcapplication.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络变化，通知已登记的观察者
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> mObservers = new ArrayList<>();

    /**
     * 开始监听网络变化（应用启动时调用一次）
     */
    public static void registerNetworkStateReceiver(Context context) {
        // Each call registers a new receiver instance, so calling this twice would notify each
        // observer twice for every broadcast.
        context.registerReceiver(new NetStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerObserver(NetChangeObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetUtils.NetType type = NetUtils.getNetType(context);
        // A copy, since an observer may unregister while being told.
        for (NetChangeObserver observer : new ArrayList<>(mObservers)) {
            if (type == NetUtils.NetType.NONE) {
                observer.onNetDisConnect();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}
