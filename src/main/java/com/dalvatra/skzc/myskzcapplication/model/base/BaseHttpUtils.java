/*
 * Wraps xUtils HttpUtils so that requests can show a LoadingUtils dialog and report the request
 * and response to DebugCommand around the caller's callback. Each public send overload picks a
 * dialog mode and goes through one of two private send2 methods. Each send2 wraps the caller's
 * RequestCallBack in one that shows the dialog on start. On success or failure the wrapper passes
 * the result on, dismisses the dialog and calls DebugCommand. The context given at construction
 * must be an Activity, since it is cast for DebugCommand.
 */
package com.dalvatra.skzc.myskzcapplication.model.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalvatra.customdebug.DebugCommand;
import com.dalvatra.skzc.myskzcapplication.utils.LoadingUtils;

public class BaseHttpUtils extends HttpUtils {

    private String TAG = "myHttp";

    private Activity mActivity;
    private LoadingUtils mUtils;

    public BaseHttpUtils(int connTimeout, Context context) {
        super(connTimeout, null);
        this.mUtils = new LoadingUtils(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        LogUtil("請求HttpUrl:->" + url + "\n" + "request:->" + new Gson().toJson(params));
        return send2(true, method, url, params, callBack);
    }

    public <T> HttpHandler<T> send(boolean showLoading, HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        LogUtil("請求HttpUrl:->" + url + "\n" + "request:->" + new Gson().toJson(params));
        // showLoading false runs the same wrapper but skips the dialog in onStart; dismiss is
        // still called when the request ends.
        if (showLoading) return send2(true, method, url, params, callBack);
        else return send2(false, method, url, params, callBack);
    }

    public <T> HttpHandler<T> send(String showMsg, HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        LogUtil("請求HttpUrl:->" + url + "\n" + "request:->" + new Gson().toJson(params));
        // A non-empty message is shown as the dialog text; null or empty falls back to the boolean
        // path with its default loading text.
        if (!TextUtils.isEmpty(showMsg)) return send2(showMsg, method, url, params, callBack);
        else return send2(true, method, url, params, callBack);
    }

    private <T> HttpHandler<T> send2(final boolean showLoading, HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {


        return super.send(method,url,params,new RequestCallBack<T>() {
            @Override
            public void onStart() {
                super.onStart();
                if(showLoading)mUtils.show("正在加载中...");
            }

            @Override
            public void onSuccess(ResponseInfo<T> responseInfo) {
                // The caller's handler runs before the dialog is dismissed and before DebugCommand
                // sees the response.
                callBack.onSuccess(responseInfo);

                if(mUtils!=null)mUtils.dismiss();

                // The cast to String holds only when T is String, as it is for every callback in
                // the models shown.
                DebugCommand.show(mActivity,url,new Gson().toJson(params),(String)responseInfo.result);
                LogUtil("response:->" + responseInfo.result);

            }
            @Override
            public void onFailure(HttpException e, String s) {

                    DebugCommand.show(mActivity,url,new Gson().toJson(params),s);
                    LogUtil("Error:->" + e.toString() + ":" + s);
                    if(mUtils!=null)mUtils.dismiss();
                    // On failure the order is reversed from success: the dialog is dismissed and
                    // the debug report made before the caller's onFailure runs.
                    callBack.onFailure(e, s);

            }
        });
    }


    private <T> HttpHandler<T> send2(final String showMsg, HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {

        return super.send(method, url, params, new RequestCallBack<T>() {

            @Override
            public void onStart() {
                super.onStart();
                // Unlike the boolean path, this wrapper always shows the dialog, with the caller's
                // message as its text.
                mUtils.show(showMsg);
            }


            @Override
            public void onSuccess(ResponseInfo<T> responseInfo) {
                callBack.onSuccess(responseInfo);
                DebugCommand.show(mActivity, url, new Gson().toJson(params), (String) responseInfo.result);
                if (mUtils != null) mUtils.dismiss();

                LogUtil("response:->" + responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {

                DebugCommand.show(mActivity, url, new Gson().toJson(params), s);
                LogUtil("Error:->" + e.toString() + ":" + s);

                if (mUtils != null) mUtils.dismiss();

                callBack.onFailure(e, s);
            }
        });


    }

    private void LogUtil(String m) {
    }

}
