// Stand-in for the hyphenate IM SDK's message (a cloud service; plain stand-in, no network).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT }

    public enum Status { SUCCESS, FAIL }

    final boolean received;
    final Map<String, Object> attributes = new HashMap<>();
    String from;
    private String to;
    private String msgId = UUID.randomUUID().toString();
    EMTextMessageBody body;
    Status status;
    EMCallBack callBack;

    private EMMessage(boolean received) {
        this.received = received;
        String me = EMClient.getInstance().getCurrentUser();
        if (received) to = me; else from = me;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(false);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(true);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public void addBody(EMTextMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setMessageStatusCallback(EMCallBack callBack) {
        this.callBack = callBack;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
