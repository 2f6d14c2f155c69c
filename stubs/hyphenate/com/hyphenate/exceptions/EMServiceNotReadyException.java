// Stand-in for the hyphenate IM/call SDK (a cloud service; plain stand-in, no network): a call that
// cannot start (201 not logged in, 101 bad user name).
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {
    public EMServiceNotReadyException(int errorCode, String message) {
        super(errorCode, message);
    }
}
