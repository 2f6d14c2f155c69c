/*
 * Executes the call actions posted by CallActivity on its call HandlerThread, one message at a
 * time, reading and writing the activity's fields directly. Placing and answering calls go to the
 * Hyphenate call manager. Failures either show a toast and close the screen or save a call record,
 * and the end message hands off to msgEndSkip for what follows the call. The release message ends
 * any live call, clears pending messages and quits the looper, so nothing posted after it is
 * handled.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

/**
 * Runs the call operations of a {@link CallActivity} on its call handler thread.
 */
class CallHandler extends Handler {
    final CallActivity activity;

    CallHandler(CallActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case labels are literals that must match the MSG_CALL_* constants in CallActivity.
            case 0: // MSG_CALL_MAKE_VIDEO
            case 1: // MSG_CALL_MAKE_VOICE
                try {
                    // The stored user type is passed as the call's extension string, or "4444"
                    // when none is stored.
                    String type = SPutils.get(activity.mContext, "type","4444");
                    if (msg.what == activity.MSG_CALL_MAKE_VIDEO) {
                        EMClient.getInstance().callManager().makeVideoCall(activity.callName, type);
                    } else {
                        EMClient.getInstance().callManager().makeVoiceCall(activity.callName, type);
                    }
                } catch (final EMServiceNotReadyException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        String errorText = e.getMessage();
                        if(e.getErrorCode()==802){
                            errorText = activity.getResources().getString(R.string.The_other_is_not_online);
                        }else if(e.getErrorCode()==201){
                            errorText = activity.getResources().getString(R.string.Is_not_yet_connected_to_the_server);
                        }else if(e.getErrorCode()==101){
                            errorText= activity.getResources().getString(R.string.illegal_user_name);
                        }else if(e.getErrorCode()==801){
                            errorText= activity.getResources().getString(R.string.The_other_is_on_the_phone);
                        }else if(e.getErrorCode()==2){
                            errorText= activity.getResources().getString(R.string.can_not_connect_chat_server_connection);
                        }
                        Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
                        activity.finish();
                    });
                }
                break;
            case 2: // MSG_CALL_ANSWER
                if(activity.ringtone != null)
                    activity.ringtone.stop();
                // Answering applies only to incoming calls; an outgoing call is just logged. If
                // answerCall throws, the record is saved, the screen closes and isAnswered stays
                // false.
                if(activity.isInComingCall){
                    try{
                        EMClient.getInstance().callManager().answerCall();
                        activity.isAnswered = true;
                    }catch(Exception e){
                        e.printStackTrace();
                        activity.saveCallRecord();
                        activity.finish();
                        return;
                    }
                }else{
                    EMLog.d(CallActivity.TAG, "answer call isInComingCall:" + false);
                }
                break;
            case 3: // MSG_CALL_REJECT
                if(activity.ringtone != null)
                    activity.ringtone.stop();
                try {
                    EMClient.getInstance().callManager().rejectCall();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.saveCallRecord();
                    activity.finish();
                }
                // Set after the reject attempt, whether it succeeded or threw.
                activity.callingState = CallActivity.CallingState.REFUSED;
                break;
            case 4: // MSG_CALL_END
                // Stops the looping outgoing tone using the stream id saved in the activity.
                if(activity.soundPool != null)
                    activity.soundPool.stop(activity.streamID);
                try {
                    EMClient.getInstance().callManager().endCall();
                } catch (Exception e) {
                    // The record is saved here only when endCall fails; msgEndSkip runs in either
                    // case.
                    activity.saveCallRecord();
                }
                activity.msgEndSkip();
                break;
            case 5: // MSG_CALL_RELEASE_HANDLER
                try {
                    EMClient.getInstance().callManager().endCall();
                } catch (Exception e) {}
                // Clears the timeout and the pending call messages. Quitting the looper then ends
                // the thread started in the activity constructor.
                activity.handler.removeCallbacks(activity.timeoutHangup);
                activity.handler.removeMessages(activity.MSG_CALL_MAKE_VIDEO);
                activity.handler.removeMessages(activity.MSG_CALL_MAKE_VOICE);
                activity.handler.removeMessages(activity.MSG_CALL_ANSWER);
                activity.handler.removeMessages(activity.MSG_CALL_REJECT);
                activity.handler.removeMessages(activity.MSG_CALL_END);
                activity.handler.removeMessages(activity.MSG_CALL_TURN_VOICE);
                activity.callHandlerThread.quit();
                break;
            case 6: // MSG_CALL_SWITCH_CAMERA
                EMClient.getInstance().callManager().switchCamera();
                break;
            case 7: // MSG_CALL_TURN_VOICE
                try {
                    // Pauses sending video, so this side continues with voice only; exceptions are
                    // only printed.
                    EMClient.getInstance().callManager().pauseVideoTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
