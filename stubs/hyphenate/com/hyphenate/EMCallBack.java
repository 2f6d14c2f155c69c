// Stand-in for the hyphenate IM/call SDK (a cloud service; plain stand-in, no network): result callback.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
