// Stand-in for the hyphenate IM SDK's chat manager (a cloud service; plain stand-in, no network):
// conversations are kept locally in memory, keyed by the other party's name.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    /** Kept in its conversation; the service takes it only while connected, else its callback gets onError 201. */
    public void sendMessage(final EMMessage message) {
        final boolean sent = EMClient.getInstance().isConnected();
        message.setStatus(sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        saveMessage(message);
        final EMCallBack callBack = message.callBack;
        if (callBack != null) EMClient.post(() -> {
            if (sent) callBack.onSuccess();
            else callBack.onError(201, "not connected to the server");
        });
    }

    public synchronized void saveMessage(EMMessage message) {
        String id = message.received ? message.from : message.getTo();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        conversation.add(message);
    }

    /** null when nothing was sent to, saved for or received from this user. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }
}
