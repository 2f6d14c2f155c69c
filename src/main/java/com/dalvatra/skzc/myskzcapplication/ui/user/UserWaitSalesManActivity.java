/*
 * Shows a waiting screen that opens an exit-or-wait dialog as soon as its data is set up. The
 * screen closes when the exit button or back control is tapped, or when it is paused. "等待" closes
 * only the dialog.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import butterknife.OnClick;

import com.dalvatra.skzc.commonlibrary.utils.LogUtil;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.UiActivity;
import com.dalvatra.skzc.myskzcapplication.utils.GetTaskName;

/**
 * 用户端等待销售页面
 */

public class UserWaitSalesManActivity extends UiActivity {
    private AlertDialog mAlertDialog;

    @Override
    protected void setTitleBar() {

    }

    /**
     * Logs the number of screens in the task when the view is built.
     */
    @Override
    protected void initView() {
        // The task's name from getTaskTopName is not stored, and only the count is logged.
        int activityCount = GetTaskName.getTaskActivityCount(this);
        GetTaskName.getTaskTopName(this);
        LogUtil.i("taskName:" + activityCount);
    }

    @Override
    protected void initData() {

        // The dialog is cancelable, so back or an outside tap closes it and leaves the screen
        // open, the same as "等待".
        mAlertDialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_custom)
                .setCancelable(true)
                .setText(R.id.title, "温馨提示")
                .setText(R.id.message, "如果您没有业务了,请按退出键.如果您还有业务要办,请按等待键")
                .setText(R.id.negative, "等待")
                .setText(R.id.positive, "退出")
                .show();
        mAlertDialog.setOnClickListener(R.id.negative, view -> {
            mAlertDialog.dismiss();
        });
        mAlertDialog.setOnClickListener(R.id.positive, view -> {
            mAlertDialog.dismiss();
            finish();
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wait_saleman;
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is closed before finish so it is not left attached to a closing window.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        // Any pause, such as leaving the app, ends this screen.
        finish();
    }
}
