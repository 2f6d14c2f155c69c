/*
 * Base activity that fixes the setup order for every screen: onCreate sets the layout from
 * getLayoutId(), and init then runs setTitleBar, initView and initData. When a reused instance
 * gets a new intent, newInit repeats only the view and data steps. It also offers startActivity
 * shortcuts by class with optional extras, and a postDelayed that runs on the main thread.
 */
package com.dalvatra.skzc.commonlibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 所有界面的基类：设置 getLayoutId() 的布局，再由 init() 依次执行 setTitleBar()、initView()、initData()。
 */
public abstract class AppBaseActivity extends Activity {

    /**
     * Bound to the main looper, so delayed runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes before init so that setTitleBar and initView can find the layout's
        // views.
        setContentView(getLayoutId());
        init();
    }

    /**
     * 复用的实例收到新的 intent：getIntent() 换成新的，再执行一次 newInit()。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        newInit();
    }

    public void init() {
        setTitleBar();
        initView();
        initData();
    }

    /**
     * 标题栏已在 init() 里加过，这里只重新初始化界面和数据。
     */
    public void newInit() {
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void setTitleBar();

    protected abstract void initView();

    protected abstract void initData();

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
