/*
 * Shows a web page in a WebView, taking the title and the address from the starting intent's
 * extras.
 */
package com.dalvatra.skzc.myskzcapplication.ui;

import android.webkit.WebView;

import butterknife.BindView;

import com.dalvatra.skzc.commonlibrary.utils.navigationbar.NavigationBar;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.UiActivity;

/**
 * Shows the page of the extra "url" under the title of the extra "webTitle".
 */
public class WebActivity extends UiActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void setTitleBar() {
        // A missing "webTitle" extra passes null as the title.
        new NavigationBar.Builder(this).setTitle(getIntent().getStringExtra("webTitle")).builder();
    }

    @Override
    protected void initView() {
        // The page is loaded once, from initView.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initData() {

    }
}
