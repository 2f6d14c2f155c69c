// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends a GET or a form-encoded POST over
// HttpURLConnection on a background thread; onStart runs at once, the answer on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    private final int connTimeout;
    private final String userAgent;
    private boolean useCaches;

    public HttpUtils(int connTimeout, String userAgent) {
        this.connTimeout = connTimeout;
        this.userAgent = userAgent;
    }

    /** An expiry of 0 turns the HTTP cache off for this instance's requests. */
    public void configCurrentHttpCacheExpiry(long expiry) {
        useCaches = expiry > 0;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        String form = params == null ? "" : params.toForm();
        boolean get = method == HttpRequest.HttpMethod.GET;
        if (get && !form.isEmpty()) url += (url.contains("?") ? "&" : "?") + form;
        HttpHandler<T> handler = new HttpHandler<>(method.name(), url, get ? null : form,
                connTimeout, userAgent, useCaches, callBack);
        callBack.onStart();
        new Thread(handler).start();
        return handler;
    }
}
