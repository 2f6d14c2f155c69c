// Stand-in for the hyphenate IM SDK's text message body (a cloud service; plain stand-in, no network).
package com.hyphenate.chat;

public class EMTextMessageBody {
    final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }
}
