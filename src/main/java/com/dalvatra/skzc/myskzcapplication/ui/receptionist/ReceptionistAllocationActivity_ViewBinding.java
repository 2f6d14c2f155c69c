/*
 * Fills the activity's three view fields by id from its layout and clears them again on unbind.
 * The one-argument constructor looks them up in the window's decor view, and each lookup requires
 * a view with that id and type to exist.
 */
package com.dalvatra.skzc.myskzcapplication.ui.receptionist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalvatra.skzc.myskzcapplication.R;

public class ReceptionistAllocationActivity_ViewBinding implements Unbinder {
    private ReceptionistAllocationActivity target;

    @UiThread
    public ReceptionistAllocationActivity_ViewBinding(ReceptionistAllocationActivity target) {
        // Searches the whole window, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceptionistAllocationActivity_ViewBinding(ReceptionistAllocationActivity target, View source) {
        this.target = target;

        target.mAllocationRecycler = Utils.findRequiredViewAsType(source, R.id.receptionist_allocation_recycler, "field 'mAllocationRecycler'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.receptionist_allocation_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_image,"field 'mEmptyImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReceptionistAllocationActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAllocationRecycler = null;
        target.mSmartRefresh = null;
        target.mEmptyImg = null;
    }
}
