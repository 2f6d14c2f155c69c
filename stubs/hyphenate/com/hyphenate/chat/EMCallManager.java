// Stand-in for the hyphenate call SDK's call manager (a cloud service; plain stand-in, no network).
// One call at a time, moved through its states by the local actions: make -> CONNECTING,
// answer -> ACCEPTED, reject -> DISCONNECTED/REJECTED, end -> DISCONNECTED/ERROR_NONE. No peer
// device exists here: the announce* methods are the service side (an incoming call, the callee
// answering). Listeners run on the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    public interface EMCallPushProvider {
        void onRemoteOffline(String to);
    }

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile EMCallPushProvider pushProvider;
    /** The current call; state null when there is none. */
    private CallState state;
    private String ext;
    private boolean video;

    public void setPushProvider(EMCallPushProvider provider) {
        pushProvider = provider;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    /** Action of the broadcast announcing an incoming call; extras "from", "type" ("voice"/"video"), "ext". */
    public String getIncomingCallBroadcastAction() {
        return EMClient.getInstance().getContext().getPackageName() + ".incoming_call";
    }

    public void makeVoiceCall(String to, String ext) throws EMServiceNotReadyException {
        makeCall(to, ext, false);
    }

    public void makeVideoCall(String to, String ext) throws EMServiceNotReadyException {
        makeCall(to, ext, true);
    }

    private synchronized void makeCall(final String to, String ext, boolean video) throws EMServiceNotReadyException {
        if (!EMClient.getInstance().isConnected()) throw new EMServiceNotReadyException(201, "not connected to the server");
        if (TextUtils.isEmpty(to)) throw new EMServiceNotReadyException(101, "illegal user name");
        if (state != null) throw new EMServiceNotReadyException(1, "a call is already in progress");
        start(CallState.CONNECTING, ext, video);
        notifyState(CallState.CONNECTING, CallError.ERROR_NONE);
        // No callee device is online here, so the service asks the push provider to reach it; the call keeps ringing.
        EMClient.post(() -> {
            EMCallPushProvider provider = pushProvider;
            if (provider != null) provider.onRemoteOffline(to);
        });
    }

    /** Service side: announces an incoming call, which then rings; false (nothing sent) when offline or already in a call. */
    public synchronized boolean announceIncomingCall(String from, String type, String ext) {
        if (!EMClient.getInstance().isConnected() || state != null) return false;
        start(CallState.RINGING, ext, "video".equals(type));
        Context context = EMClient.getInstance().getContext();
        context.sendBroadcast(new Intent(getIncomingCallBroadcastAction()).setPackage(context.getPackageName())
                .putExtra("from", from).putExtra("type", type).putExtra("ext", ext));
        return true;
    }

    /** Service side: the callee answers the outgoing call. */
    public synchronized void announceRemoteAnswer() {
        if (state != CallState.CONNECTING) return;
        state = CallState.ACCEPTED;
        notifyState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    /** The ext of the current call (the caller's for an incoming one), null when there is none. */
    public synchronized String getCurrentCallExt() {
        return ext;
    }

    public synchronized void answerCall() throws HyphenateException {
        if (state != CallState.RINGING) throw new HyphenateException(1, "no ringing call");
        state = CallState.ACCEPTED;
        notifyState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public synchronized void rejectCall() throws HyphenateException {
        if (state != CallState.RINGING) throw new HyphenateException(1, "no ringing call");
        end(CallError.REJECTED);
    }

    public synchronized void endCall() throws HyphenateException {
        if (state == null) throw new HyphenateException(1, "no active call");
        end(CallError.ERROR_NONE);
    }

    /** No camera here: nothing to switch. */
    public void switchCamera() {
    }

    /** No video is sent here; refused as the SDK does when there is no video call. */
    public synchronized void pauseVideoTransfer() throws HyphenateException {
        if (!video || state == null) throw new HyphenateException(1, "no video call");
    }

    private void start(CallState state, String ext, boolean video) {
        this.state = state;
        this.ext = ext;
        this.video = video;
    }

    private void end(CallError error) {
        state = null;
        ext = null;
        video = false;
        notifyState(CallState.DISCONNECTED, error);
    }

    private void notifyState(final CallState callState, final CallError error) {
        for (final EMCallStateChangeListener l : listeners) {
            EMClient.post(() -> {
                if (listeners.contains(l)) l.onCallStateChanged(callState, error);
            });
        }
    }
}
