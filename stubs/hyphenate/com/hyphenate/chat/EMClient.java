// Stand-in for the hyphenate IM/call SDK's client (a cloud service; plain stand-in, no network).
// The session (the logged-in user name) is kept in SharedPreferences, so it survives restarts;
// conversations and calls live in memory. Callbacks and listeners run on the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private volatile boolean connected;
    private EMChatManager chatManager = new EMChatManager();
    private EMCallManager callManager = new EMCallManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Once, from Application.onCreate: a new process starts with no call, no messages, and connects again when a session was kept. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        chatManager = new EMChatManager();
        callManager = new EMCallManager();
        connectionListeners.clear();
        connected = isLoggedInBefore();
    }

    /** Any non-empty name and password open a session (there is no account store); else onError 101. */
    public void login(String userName, String password, final EMCallBack callBack) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            post(() -> callBack.onError(101, "invalid user name or password"));
            return;
        }
        prefs().edit().putString("user", userName).apply();
        connected = true;
        post(() -> {
            for (EMConnectionListener l : connectionListeners) l.onConnected();
            callBack.onSuccess();
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callBack) {
        prefs().edit().remove("user").apply();
        connected = false;
        post(callBack::onSuccess);
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    /** Service side: the service drops the connection; 206 (signed in elsewhere) and 207 (account removed) also end the session. */
    public void announceDisconnected(final int error) {
        connected = false;
        if (error == 206 || error == 207) prefs().edit().remove("user").apply();
        post(() -> {
            for (EMConnectionListener l : connectionListeners) l.onDisconnected(error);
        });
    }

    String getCurrentUser() {
        return context == null ? null : prefs().getString("user", null);
    }

    Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
