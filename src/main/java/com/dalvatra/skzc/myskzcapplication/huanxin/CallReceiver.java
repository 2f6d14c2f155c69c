/*
 * Opens the call screen for an incoming call announced by a broadcast, using its "from" extra as
 * the caller and its "type" extra to choose the screen.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type"); // 视频或音频
        // Only the exact type "video" opens VideoCallActivity; any other value, null included,
        // opens the voice screen. Both paths pass isComingCall as true.
        if("video".equals(type)){
            // jump to video call page
            Intent intentV = new Intent(context, VideoCallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("callName", from);
            bundle.putBoolean("isComingCall",true);
            // A receiver's context is not an activity, so NEW_TASK is needed to start an activity
            // from it.
            intentV.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentV.putExtras(bundle);
            context.startActivity(intentV);
        }else{
            // jump to voice call page
            Intent intentV = new Intent(context, VoiceCallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("callName", from);
            bundle.putBoolean("isComingCall",true);
            intentV.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentV.putExtras(bundle);
            context.startActivity(intentV);
        }
    }
}
