// Stand-in for the hyphenate IM SDK's conversation (a cloud service; plain stand-in, no network):
// the messages kept locally with one user.
package com.hyphenate.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    public synchronized void removeMessage(String msgId) {
        for (Iterator<EMMessage> it = messages.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getMsgId(), msgId)) it.remove();
        }
    }
}
