// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): what a request reports.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called when the request is sent, before any answer. */
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is the answer's body (or its status) for a non-2xx answer, else the failure's message. */
    public abstract void onFailure(HttpException error, String msg);
}
