/*
 * Receives pass-through push messages from the push SDK and re-broadcasts each non-null payload
 * inside the app. Each one goes out as a "communication.message" intent with the title "提醒", which
 * MyReceiver in BrCommunication handles. The client id is only logged, and the other SDK callbacks
 * do nothing.
 */
package com.dalvatra.skzc.myskzcapplication.getui;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dalvatra.skzc.commonlibrary.utils.LogUtil;

public class MyIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.i("clientId:" + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // new String(byte[]) decodes with the platform default charset, so the sender's
            // payload encoding must match it.
            final String msgBody = new String(payload);
            LogUtil.i("接收到广播:" + msgBody);
            Intent intent = new Intent();
            intent.putExtra("title", "提醒");
            intent.putExtra("message", msgBody);
            intent.setAction("communication.message");
            // setPackage limits delivery to this app's own receivers.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
