/*
 * Handles disconnects from the chat server. Code 206 is broadcast through the app with the action
 * "communication.message" plus title and message extras for a receiver to show. Code 207 is
 * ignored, and any other code only triggers a network check.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.content.Intent;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.util.NetUtils;
import com.dalvatra.skzc.myskzcapplication.MyApp;

public class MyConnectionListener implements EMConnectionListener {

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int error) {
        if(error == 207){
            // 帐号已经被移除，不做处理
        }else if (error == 206) {
            // 帐号在其他设备登录
            Intent intent = new Intent();

            intent.putExtra("title","异地登录");
            intent.putExtra("message","您的设备已在其他设备上登录,请重新登录");
            intent.setAction("communication.message");

            MyApp.getInstance().sendBroadcast(intent);
        } else {
            NetUtils.hasNetwork(MyApp.getInstance());
        }
    }
}
