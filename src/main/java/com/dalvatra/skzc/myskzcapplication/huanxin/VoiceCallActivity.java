/*
 * Runs one voice call screen, outgoing or incoming, and follows the call through the SDK's state
 * events. onCreate reads the extras and registers a state listener. It then either loads the
 * outgoing tone and sends MSG_CALL_MAKE_VOICE, or shows the answer and refuse buttons and rings.
 * Clicks update the screen and post handler messages, while the state listener turns ACCEPTED into
 * a running chronometer. DISCONNECTED becomes a final CallingState, a saved record and msgEndSkip.
 * Fields such as callingState and isRefused are shared with CallActivity and settled when the call
 * ends.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import java.util.UUID;

/**
 * 语音通话界面. The extras "callName" (the other side's IM name) and "isComingCall" tell whom it
 * talks to and which way the call goes.
 */
public class VoiceCallActivity extends CallActivity {

    @BindView(R.id.ll_coming_call) LinearLayout comingBtnContainer;
    @BindView(R.id.btn_hangup_call) Button hangupBtn;
    @BindView(R.id.btn_refuse_call) Button refuseBtn;
    @BindView(R.id.btn_answer_call) Button answerBtn;
    @BindView(R.id.iv_mute) ImageView muteImage;
    @BindView(R.id.iv_handsfree) ImageView handsFreeImage;
    @BindView(R.id.tv_call_state) TextView callStateTextView;
    @BindView(R.id.chronometer) MyChronometer chronometer;
    @BindView(R.id.ll_voice_control) LinearLayout voiceControlLayout;
    @BindView(R.id.tv_network_status) TextView netWorkStatusView;
    @BindView(R.id.tv_nick) TextView nickTextView;

    /**
     * Toggle states, both false when the screen opens.
     */
    private boolean isMuteState;
    private boolean isHandsfreeState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_call;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views used below must already be bound when super.onCreate returns.
        super.onCreate(savedInstanceState);
        callName = getIntent().getStringExtra("callName");
        // An absent extra means an outgoing call.
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        // A new random id for each call screen.
        msgid = UUID.randomUUID().toString();
        nickTextView.setText(callName);

        // Registered before the dial or answer message is sent, so no state change is missed.
        addCallStateListener();
        if (!isInComingCall) {
            // 拨打电话: the tone loops from the moment it is loaded until the call is accepted or ends
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            // load is asynchronous, so playback starts in the load callback, and its stream id is
            // kept for stop() on ACCEPTED.
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> streamID = playMakeCallSounds());
            // outgoing keeps the sample id that load returns.
            outgoing = soundPool.load(this, R.raw.call_outgoing, 1);
            callStateTextView.setText("正在连接对方...");
            handler.sendEmptyMessage(MSG_CALL_MAKE_VOICE);
        } else {
            // 来电: the caller's role type travels as the call's ext
            callExt = EMClient.getInstance().callManager().getCurrentCallExt();
            comingBtnContainer.setVisibility(View.VISIBLE);
            hangupBtn.setVisibility(View.INVISIBLE);
            voiceControlLayout.setVisibility(View.INVISIBLE);
            callStateTextView.setText("来电...");
            // Ringtone mode with the speaker on makes the ring audible; answering calls
            // closeSpeakerOn.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            // null when the device has no default ringtone
            if (ringtone != null) ringtone.play();
        }
    }

    /**
     * The screen follows the call on the main thread, whichever thread the SDK calls from.
     */
    void addCallStateListener() {
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(CallState callState, CallError error) {
                runOnUiThread(() -> showCallState(callState, error));
            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    void showCallState(EMCallStateChangeListener.CallState callState, EMCallStateChangeListener.CallError error) {
        // Only ACCEPTED and DISCONNECTED change the screen; every other state is ignored.
        switch (callState) {
            case ACCEPTED:
                // soundPool is null on incoming calls, which used the ringtone instead.
                if (soundPool != null) soundPool.stop(streamID);
                closeSpeakerOn();
                // The base is the moment of acceptance, so the display shows talk time only.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                callStateTextView.setText("通话中...");
                // NORMAL marks the call as connected; the DISCONNECTED branch uses this to tell an
                // answered incoming call from a missed one.
                callingState = CallingState.NORMAL;
                break;
            case DISCONNECTED:
                chronometer.stop();
                // What the chronometer shows when stopped is kept as the call's duration text.
                callDurationText = chronometer.getText().toString();
                // The end reason follows a priority: own refusal first, then rejection by the
                // other side, then an incoming call that never reached NORMAL. Example: an
                // incoming call the caller hangs up unanswered has isRefused false and no REJECTED
                // error, and the state is not NORMAL, so it ends as UNANSWERED. A connected call
                // keeps NORMAL.
                if (isRefused) {
                    callingState = CallingState.REFUSED;
                } else if (error == EMCallStateChangeListener.CallError.REJECTED) {
                    callingState = CallingState.BEREFUSED;
                } else if (isInComingCall && callingState != CallingState.NORMAL) {
                    callingState = CallingState.UNANSWERED;
                }
                callStateTextView.setText("通话已结束");
                // Saved only after callingState and callDurationText are final.
                saveCallRecord();
                msgEndSkip();
                // A customer's next page takes the place of the call; staff close it once the
                // hang-up is reported (msgEndSkip)
                if ("1".equals(SPutils.get(this, "type", "4444"))) finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_hangup_call, R.id.btn_refuse_call, R.id.btn_answer_call, R.id.iv_mute, R.id.iv_handsfree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_refuse_call:
                // Set before the reject message so that DISCONNECTED records REFUSED rather than
                // BEREFUSED.
                isRefused = true;
                // Each action button is disabled on its first tap, so a second tap cannot post the
                // same message again.
                refuseBtn.setEnabled(false);
                handler.sendEmptyMessage(MSG_CALL_REJECT);
                break;
            case R.id.btn_answer_call:
                answerBtn.setEnabled(false);
                // Leaves the speaker mode used for ringing before the answer message goes out.
                closeSpeakerOn();
                callStateTextView.setText("正在接听...");
                comingBtnContainer.setVisibility(View.INVISIBLE);
                hangupBtn.setVisibility(View.VISIBLE);
                voiceControlLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(MSG_CALL_ANSWER);
                break;
            case R.id.btn_hangup_call:
                hangupBtn.setEnabled(false);
                // Stopped right away so the time freezes; DISCONNECTED stops it again and reads
                // its text.
                chronometer.stop();
                callStateTextView.setText("正在挂断...");
                handler.sendEmptyMessage(MSG_CALL_END);
                break;
            case R.id.iv_mute:
                isMuteState = !isMuteState;
                audioManager.setMicrophoneMute(isMuteState);
                // The icon shows on while the microphone is muted.
                muteImage.setImageResource(isMuteState ? R.mipmap.call_switch_on : R.mipmap.call_switch_off);
                break;
            case R.id.iv_handsfree:
                isHandsfreeState = !isHandsfreeState;
                // Answering already turned the speaker off, so starting from false matches the
                // real state.
                if (isHandsfreeState) {
                    openSpeakerOn();
                } else {
                    closeSpeakerOn();
                }
                handsFreeImage.setImageResource(isHandsfreeState ? R.mipmap.call_switch_on : R.mipmap.call_switch_off);
                break;
            default:
                break;
        }
    }
}
