/*
 * Shows one message's title, body and time, read from the launching intent's extras under
 * titleStr, contentStr and timeStr. These are the keys UserMessageActivity fills when a row is
 * tapped.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvatra.skzc.commonlibrary.utils.navigationbar.NavigationBar;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.UiActivity;

/**
 * 消息的详细内容
 */

public class UserMessageDetailActivity extends UiActivity {
    @BindView(R.id.message_title)
    TextView mMessageTitle;
    @BindView(R.id.message_body)
    TextView mMessageBody;
    @BindView(R.id.message_time)
    TextView mMessageTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message_detail;
    }

    /**
     * Nothing to set up here; initData fills all the content.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void setTitleBar() {
        new NavigationBar.Builder(this)
                .setTitle(getResources().getString(R.string.message_detail_title))
                .builder();
        new CreateBar.Builder(this)
                .setStatusBgColor(R.color.app_main_color)
                .builder();

    }

    @Override
    protected void initData() {
        //各种内容从启动本界面的intent中获取
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so this screen has to be
        // started with a bundle. A bundle that lacks a single key only makes that field fall back
        // to its default below.
        Bundle data = intent.getExtras();
        String titleStr = data.getString("titleStr","标题");
        String contentStr = data.getString("contentStr","正文");
        // The second argument is returned only when the key is absent from the bundle.
        String timeStr = data.getString("timeStr","xxxx.xx.xx xx:x1");
        mMessageTitle.setText(titleStr);
        mMessageBody.setText(contentStr);
        mMessageTime.setText(timeStr);
    }
}
