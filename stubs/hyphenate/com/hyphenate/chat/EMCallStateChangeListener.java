// Stand-in for the hyphenate call SDK's call state listener (a cloud service; plain stand-in, no network).
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    /** RINGING is an incoming call not yet answered (it is announced by broadcast, not to listeners). */
    enum CallState { RINGING, CONNECTING, ACCEPTED, DISCONNECTED }

    /** REJECTED: the ringing call was rejected; ERROR_NONE: any other end. */
    enum CallError { ERROR_NONE, REJECTED }

    void onCallStateChanged(CallState callState, CallError error);
}
