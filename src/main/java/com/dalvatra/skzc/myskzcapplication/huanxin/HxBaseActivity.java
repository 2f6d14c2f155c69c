package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the call screens: sets the layout that getLayoutId() names (0 for none) and binds
 * its views.
 */
public abstract class HxBaseActivity extends Activity {

    private Unbinder unbinder;

    /**
     * The layout of the screen, or 0 when it has none.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
