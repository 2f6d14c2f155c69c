/*
 * Base for screens that own a model of type T. The model is created lazily in init or newInit, and
 * a push-message receiver (BrCommunication) and a CompositeDisposable are tied to the activity's
 * life. A blocking dialog appears while the network is down, and the network observer is
 * registered only between onResume and onPause, so only the foreground screen reacts to
 * connectivity changes. onDestroy releases the model, the receiver, the dialog and the
 * subscriptions before the superclass tears down.
 */
package com.dalvatra.skzc.myskzcapplication.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.dalvatra.skzc.commonlibrary.utils.LogUtil;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.getui.BrCommunication;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.utils.net.NetChangeObserver;
import com.dalvatra.skzc.myskzcapplication.utils.net.NetStateReceiver;
import com.dalvatra.skzc.myskzcapplication.utils.net.NetUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity<T extends BaseModel> extends UiActivity {

    /**
     * Created by createModel on the first init or newInit call and set to null in onDestroy.
     */
    public T mModel;
    protected NetChangeObserver mNetChangeObserver = null;
    private AlertDialog mAlertDialog;
    private BrCommunication br;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("5");
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // Constructing BrCommunication registers its broadcast receiver against this activity;
        // onDestroy calls cancel to unregister it.
        br = new BrCommunication(this);
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected(NetUtils.NetType type) {
                BaseActivity.this.onNetworkConnected(type);
            }

            @Override
            public void onNetDisConnect() {
                BaseActivity.this.onNetworkDisConnected();
            }
        };
    }

    @Override
    public void init() {
        if (mModel == null) {
            mModel = createModel();
            // A subclass whose createModel returns null fails here, before any superclass init
            // runs.
            if (mModel == null) {
                throw new NullPointerException("createModel 不为null");
            }
        }
        super.init();
    }

    @Override
    public void newInit() {
        if (mModel == null) {
            mModel = createModel();
            if (mModel == null) {
                throw new NullPointerException("createModel 不为null");
            }
        }
        super.newInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
    }

    @Override
    protected void onDestroy() {
        mModel = null;//先置空，再super.onDestroy()
        if (br != null) {
            br.cancel();
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 网络连接连接时调用
     */
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Closes the disconnect dialog if one was shown; an override that skips super leaves that
        // dialog up.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 网络连接断开时调用
     */
    protected void onNetworkDisConnected() {
        mAlertDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_custom)
                .setCancelable(false)
                .setText(R.id.title, "网络提醒")
                .setText(R.id.message, "网络连接失败,请检查网络")
                .setText(R.id.negative, "取消")
                .setText(R.id.positive, "确认").show();
        mAlertDialog.setOnClickListener(R.id.negative, v -> mAlertDialog.dismiss());
        // The positive button only opens the system wireless settings. The dialog cannot be
        // cancelled, so it stays up until onNetworkConnected dismisses it or the user taps the
        // negative button.
        mAlertDialog.setOnClickListener(R.id.positive, v ->
                this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS))
        );

    }

    //创建model
    protected abstract T createModel();

    //disposable 管理器
    private CompositeDisposable mCompositeDisposable;

    //添加
    public void addDisposed(Disposable disposable) {
        // A disposable passed in before onCreate is not tracked. After onDestroy the container is
        // disposed, and RxJava disposes anything added to it at once.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }
}
