/*
 * Posts a data string to a remote page and shows the response in an embedded WebView. onCreate
 * inflates the layout and wires the close text. It then configures the WebView in initView before
 * initData attaches the clients and sends the POST, so the settings apply to that first load. The
 * page client toggles a progress bar, cancels on certificate errors and keeps http and https links
 * inside the WebView. The chrome client copies the page title and load progress to the dialog.
 */
package com.dalvatra.customdebug;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.http.util.EncodingUtils;

/**
 * 1.dialog 展示数据
 */

public class DebugDialog extends AlertDialog {


    private TextView dismissView;
    private WebView mWebView;
    private ProgressBar mWebProgress;
    private String data;

    /**
     * data is only stored here; nothing is sent until the dialog is first shown and onCreate runs,
     * so a dialog that is dismissed without being shown never makes the request.
     */
    public DebugDialog(Context context, String data) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_dialog_layout);

        mWebView = (WebView) findViewById(R.id.webView_debug);
        mWebProgress = (ProgressBar) findViewById(R.id.web_progress);
        dismissView = (TextView) findViewById(R.id.dismiss);

        dismissView.setOnClickListener(view -> this.dismiss());
        //点击外部关闭
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }


    private void initData() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        // The body is one form field: the data Base64 encoded and prefixed with key=, with each
        // plus sign then replaced by %2B so a form decoder does not read it as a space, e.g. an
        // encoding ab+c becomes key=ab%2Bc.
        String key = "key=" + Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        key = key.replaceAll("\\+", "%2B");
        // The host comes from a system property and falls back to a fixed address when that
        // property is unset.
        mWebView.postUrl("http://" + System.getProperty("skzc.host", "203.0.113.10") + "/theatypmanager/Home/Goods/jsonformat", EncodingUtils.getBytes(key, "BASE64"));
    }

    private void initView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 https、http混合
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebProgress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // reject pages with invalid certificates
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        /**
         * Always returns true, so the WebView never follows a link on its own; http and https
         * links are reloaded through loadUrl, and any other scheme, or none, is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Uri.parse yields a null scheme for strings without one, so the check avoids calling
            // toLowerCase on null.
            if (scheme != null){
                scheme = scheme.toLowerCase();
            }
            // only http and https links are loaded in this WebView
            if (("http").equalsIgnoreCase(scheme)||("https").equalsIgnoreCase(scheme)) {
                mWebView.loadUrl(url);
            }
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title leaves the dialog's current title as it is.
            if (title != null) {
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The WebView reports progress from 0 to 100, and it is passed to the bar unchanged.
            mWebProgress.setProgress(newProgress);
        }
    }
}
