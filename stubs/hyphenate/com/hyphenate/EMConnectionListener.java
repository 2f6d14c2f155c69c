// Stand-in for the hyphenate IM/call SDK (a cloud service; plain stand-in, no network): connection listener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** error 206: signed in on another device; 207: account removed. */
    void onDisconnected(int error);
}
