/*
 * Binds the reception record screen's recycler, refresh layout and empty image into the activity's
 * fields by id, and clears them in unbind. A lookup throws when an id is missing or the view is of
 * another type.
 */
package com.dalvatra.skzc.myskzcapplication.ui.salesman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalvatra.skzc.myskzcapplication.R;

public class SalesmanReceptionRecordActivity_ViewBinding implements Unbinder {
  private SalesmanReceptionRecordActivity target;

  @UiThread
  public SalesmanReceptionRecordActivity_ViewBinding(SalesmanReceptionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesmanReceptionRecordActivity_ViewBinding(SalesmanReceptionRecordActivity target,
      View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.parlor_reception_record_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.parlor_reception_record_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesmanReceptionRecordActivity target = this.target;
    // Clearing target makes a second call throw instead of nulling the fields twice. Nulling the
    // activity's fields drops its references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mSmartRefresh = null;
    target.mEmptyImg = null;
  }
}
