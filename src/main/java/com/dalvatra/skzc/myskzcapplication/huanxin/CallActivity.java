/*
 * Base screen for Hyphenate voice and video calls. The constructor starts a background
 * HandlerThread with a CallHandler on it, and call actions are requested by posting the MSG_CALL_*
 * codes to handler rather than by calling the call manager directly. onCreate registers a push
 * provider that sends a text push when the callee is offline. onDestroy undoes that, resets audio
 * and posts the release message, which ends the call and quits the thread. When a call ends,
 * saveCallRecord stores the outcome held in callingState as a local chat message, and msgEndSkip
 * picks the next screen from a stored user type.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.dalvatra.skzc.commonlibrary.utils.LogUtil;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.model.CallHandUpModel;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserCommentActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserWaitSalesManActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

@SuppressLint("Registered")
public class CallActivity extends HxBaseActivity {

    public String mShowCallName;
    /**
     * These codes are the msg.what values that CallHandler switches on by literal number, so
     * changing a value here means changing the matching case there.
     */
    protected final int MSG_CALL_MAKE_VIDEO = 0;
    protected final int MSG_CALL_MAKE_VOICE = 1;
    protected final int MSG_CALL_ANSWER = 2;
    protected final int MSG_CALL_REJECT = 3;
    protected final int MSG_CALL_END = 4;
    protected final int MSG_CALL_RELEASE_HANDLER = 5;
    protected final int MSG_CALL_SWITCH_CAMERA = 6;
    protected final int MSG_CALL_TURN_VOICE = 7;
    public static final String TAG = "CallActivity";
    protected boolean isInComingCall;
    protected AudioManager audioManager;
    /**
     * Stream id returned by playMakeCallSounds; -1 means no stream, which is also what that method
     * returns on failure. MSG_CALL_END stops this id.
     */
    protected int streamID = -1;

    protected String msgid;
    protected EMCallStateChangeListener callStateListener;

    protected boolean isRefused = false;
    protected String callDurationText;
    /**
     * Starts as CANCELLED, so a call that ends before anything sets another state is saved with
     * the cancelled text.
     */
    protected CallingState callingState = CallingState.CANCELLED;
    protected boolean isAnswered = false;
    protected int callType = 0;
    protected Ringtone ringtone;
    protected int outgoing;
    protected SoundPool soundPool;
    protected Handler handler;
    protected String callName;
    protected String callExt;
    protected Context mContext;

    enum CallingState {
        CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME
    }

    /**
     * Posts MSG_CALL_END, so a timeout hangs up through the same path as a user hang-up; the
     * release message removes it if it is still pending.
     */
    Runnable timeoutHangup = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    };

    EMCallManager.EMCallPushProvider pushProvider;

    HandlerThread callHandlerThread = new HandlerThread("callHandlerThread");

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * The thread is started in the constructor so handler exists before onCreate and before any
     * message is posted; all call-manager work then runs on this thread, not the UI thread.
     */
    public CallActivity() {
        callHandlerThread.start();
        handler = new CallHandler(this, callHandlerThread.getLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The SDK calls this when the callee is offline; it sends a plain text message marked for
        // push so the callee gets a notification.
        pushProvider = new EMCallManager.EMCallPushProvider() {

            @Override
            public void onRemoteOffline(String to) {
                EMMessage message = EMMessage.createTxtSendMessage("You have an incoming call", to);
                message.setAttribute("em_apns_ext", true);
                message.setAttribute("is_voice_call", callType == 0); // callType 0 is a voice call
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        updateMessageText(message, to);
                    }

                    @Override
                    public void onError(int code, String error) {
                        updateMessageText(message, to);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                EMClient.getInstance().chatManager().sendMessage(message);
            }

            // The push message only carries the notification, so it is removed from the local
            // conversation whether sending succeeded or failed, which keeps it out of the chat
            // history. The conversation is looked up from the message's own recipient, and the to
            // argument is not used.
            void updateMessageText(final EMMessage oldMsg, final String to) {

                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(oldMsg.getTo());
                conversation.removeMessage(oldMsg.getMsgId());
            }
        };
        EMClient.getInstance().callManager().setPushProvider(pushProvider);
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null)
            soundPool.release();

        if (ringtone != null && ringtone.isPlaying()) ringtone.stop();

        // Undoes the ringtone and speaker modes set during the call so other audio in the app is
        // back to normal.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        if (callStateListener != null) EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);

        if (pushProvider != null) {
            EMClient.getInstance().callManager().setPushProvider(null);
            pushProvider = null;
        }
        // Posted last because the release message ends the call, drops pending call messages and
        // quits the looper; anything posted to handler after that is not delivered.
        releaseHandler();
        super.onDestroy();
    }



    @Override
    public void onBackPressed() {
        // The hang-up runs on the call thread, but the record is saved here at once with whatever
        // callingState holds at this moment.
        handler.sendEmptyMessage(MSG_CALL_END);
        saveCallRecord();
        finish();
        super.onBackPressed();
    }

    void releaseHandler() {

        handler.sendEmptyMessage(MSG_CALL_RELEASE_HANDLER);
    }

    /**
     * Switches to ringtone mode on the speaker and loops the outgoing tone forever (loop -1) at
     * 0.3 volume, returning its stream id. If soundPool is still null or any step throws, it
     * returns -1.
     */
    protected int playMakeCallSounds() {
        try {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            //Now play music
            return soundPool.play(outgoing, .3f, .3f, 1, -1, 1f);
        } catch (Exception e) {
            return -1;
        }
    }

    protected void openSpeakerOn(){
        try{
            if(!audioManager.isSpeakerphoneOn())
                audioManager.setSpeakerphoneOn(true);
            
            // Both speaker methods leave the audio in communication mode, the mode for VoIP audio;
            // only the speaker route differs between them.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    
    protected void closeSpeakerOn(){
        try{
            if(audioManager != null){
                if(audioManager.isSpeakerphoneOn())
                    audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * save call state as message to db
     */
    protected void saveCallRecord(){
        // Outgoing calls are stored as sent messages to callName and incoming ones as received
        // from callName, so the record lands in the conversation with the other party.
        EMMessage message;
        if(!isInComingCall){
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setTo(callName);
        }else{
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(callName);
        }
        EMTextMessageBody txtBody ;
        String durationLabel = getResources().getString(R.string.call_duration);
        String refusedText = getResources().getString(R.string.Refused);
        String beRefusedText = getResources().getString(R.string.The_other_party_has_refused_to);
        String offlineText = getResources().getString(R.string.The_other_is_not_online);
        String busyText = getResources().getString(R.string.The_other_is_on_the_phone);
        String noResponseText = getResources().getString(R.string.The_other_party_did_not_answer);
        String unansweredText = getResources().getString(R.string.did_not_answer);
        String cancelledText = getResources().getString(R.string.Has_been_cancelled);
        // Each state maps to one text. CANCELLED and any unlisted state fall to the cancelled
        // text, and only NORMAL appends callDurationText.
        switch (callingState) {
            case NORMAL:
                // With NORMAL and callDurationText "00:45", the body is the call_duration label
                // followed directly by "00:45", with no separator added.
                txtBody = new EMTextMessageBody(durationLabel + callDurationText);
                break;
            case REFUSED:
                txtBody = new EMTextMessageBody(refusedText);
                break;
            case BEREFUSED:
                txtBody = new EMTextMessageBody(beRefusedText);
                break;
            case OFFLINE:
                txtBody = new EMTextMessageBody(offlineText);
                break;
            case BUSY:
                txtBody = new EMTextMessageBody(busyText);
                break;
            case NO_RESPONSE:
                txtBody = new EMTextMessageBody(noResponseText);
                break;
            case UNANSWERED:
                txtBody = new EMTextMessageBody(unansweredText);
                break;
            case VERSION_NOT_SAME:
                txtBody = new EMTextMessageBody(getString(R.string.call_version_inconsistent));
                break;
            default:
                txtBody = new EMTextMessageBody(cancelledText);
                break;
        }

        // Any callType other than 0 is marked as a video call.
        if(callType == 0)
            message.setAttribute("is_voice_call",true);
        else
            message.setAttribute("is_video_call",true);
        message.addBody(txtBody);
        // Uses msgid as the record's id. The SUCCESS status makes the record show as delivered.
        message.setMsgId(msgid);
        message.setStatus(EMMessage.Status.SUCCESS);
        // save
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    private boolean isFirstEnd = true;
    /**
     * 结束通话后  业务走向
     *
     */
    public synchronized void msgEndSkip(){
        // The flag, checked under the method's lock, makes the routing run once per activity even
        // if MSG_CALL_END arrives more than once.
        if(isFirstEnd){
            isFirstEnd = false;
            // Reads the stored user type, defaulting to "4444" when unset, which falls to the
            // handUp branch. For example, type "1" with callExt "2" opens
            // UserWaitSalesManActivity, and type "1" with any other callExt opens
            // UserCommentActivity; this activity is not finished in either type-"1" branch.
            String type = SPutils.get(mContext, "type","4444");
            LogUtil.i("通讯结束后"+type);
            if("1".equals(type)){
                if("2".equals(callExt)){
                    LogUtil.i("通讯结束后接待员通话回调");
                    startActivity(new Intent(mContext, UserWaitSalesManActivity.class));
                }else{
                    startActivity(new Intent(mContext, UserCommentActivity.class));
                }
            }else if("2".equals(type)){
                //挂断
                handUp();
            }else{
                handUp();
            }
        }
    }

    /**
     * Reports the hang-up through CallHandUpModel and finishes the screen on both outcomes. On
     * failure, the error text is also shown as a toast posted to the UI thread.
     */
    private void handUp() {
        CallHandUpModel iModel = new CallHandUpModel(mContext);
        iModel.handUp(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object object) {
                finish();
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                finish();
                runOnUiThread(()-> ToastUtils.show(resultsModel.getErrorMsg()));
            }
        });
    }
}
