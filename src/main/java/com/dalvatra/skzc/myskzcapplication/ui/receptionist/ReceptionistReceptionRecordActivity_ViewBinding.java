/*
 * Copies three views of the activity's layout into its fields and clears them again. The
 * one-argument constructor looks the views up in the window's decor view, so the content view must
 * already be set. unbind nulls the fields so the activity's views are no longer held, and it may
 * run only once per binding.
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

/**
 * Binds the list, its refresh layout and the empty image; no clicks.
 */
public class ReceptionistReceptionRecordActivity_ViewBinding implements Unbinder {
  private ReceptionistReceptionRecordActivity target;

  @UiThread
  public ReceptionistReceptionRecordActivity_ViewBinding(ReceptionistReceptionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceptionistReceptionRecordActivity_ViewBinding(ReceptionistReceptionRecordActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and it names the quoted field in that error.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.parlor_reception_record_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.parlor_reception_record_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceptionistReceptionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSmartRefresh = null;
    target.mEmptyImg = null;
  }
}
