// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): one request, run on a background
// thread; a 2xx answer goes to onSuccess, any other answer or a failed connection to onFailure,
// both on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * In xUtils, HttpHandler is an async task run on the HttpUtils thread pool that can be cancelled.
 * Here it is a plain Runnable on its own thread, with no cancel and no retry.
 */
public class HttpHandler<T> implements Runnable {

    private final String method, url, form, userAgent;
    private final int timeout;
    private final boolean useCaches;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** form is the POST body, or null to send none. */
    public HttpHandler(String method, String url, String form, int timeout, String userAgent,
                       boolean useCaches, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.form = form;
        this.timeout = timeout;
        this.userAgent = userAgent;
        this.useCaches = useCaches;
        this.callBack = callBack;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(useCaches);
            conn.setRequestMethod(method);
            if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            String message = conn.getResponseMessage();
            conn.disconnect();
            if (code >= 200 && code < 300) {
                ResponseInfo<T> info = new ResponseInfo<>((T) body);
                main.post(() -> callBack.onSuccess(info));
            } else {
                // For a non-2xx answer this stub passes the answer's body, when there is one, as
                // the message. xUtils passes the status line's reason phrase instead.
                fail(new HttpException(code + " " + message), body.isEmpty() ? code + " " + message : body);
            }
        } catch (IOException e) {
            fail(new HttpException(e), String.valueOf(e.getMessage()));
        }
    }

    private void fail(HttpException e, String msg) {
        main.post(() -> callBack.onFailure(e, msg));
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
