/*
 * Connects SalesmanHomeActivity to its layout: the constructor looks up five views by id, stores
 * three of them in the activity's fields and sends clicks from three of them to the activity's
 * onViewClicked(View). unbind later reverses all of this. The one-argument constructor searches
 * the window's decor view, so it has to run after the activity's content view is set.
 */
package com.dalvatra.skzc.myskzcapplication.ui.salesman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

public class SalesmanHomeActivity_ViewBinding implements Unbinder {
  private SalesmanHomeActivity target;

  /**
   * Kept only so unbind can detach the click listener; the three view fields are not read anywhere
   * else.
   */
  private View workStateView;

  private View personCenterView;

  private View callUserView;

  @UiThread
  public SalesmanHomeActivity_ViewBinding(SalesmanHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesmanHomeActivity_ViewBinding(final SalesmanHomeActivity target, View source) {
    this.target = target;

    View view;
    // The work-state image is both a field and a click source, so it is looked up once and then
    // cast to ImageView. A missing id or a view of another type throws, with the quoted text as
    // the description.
    view = Utils.findRequiredView(source, R.id.parlor_work_state, "field 'mParlorWorkState' and method 'onViewClicked'");
    target.mParlorWorkState = Utils.castView(view, R.id.parlor_work_state, "field 'mParlorWorkState'", ImageView.class);
    workStateView = view;
    // All three listeners hand the clicked view on, so onViewClicked has to tell them apart by id.
    // The debouncing base class drops repeat clicks that arrive before it re-enables clicks on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mIsReceptionist = Utils.findRequiredViewAsType(source, R.id.salesman_is_user_receptionist, "field 'mIsReceptionist'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.parlor_person_center, "method 'onViewClicked'");
    personCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.salesman_call_user, "method 'onViewClicked'");
    callUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesmanHomeActivity target = this.target;
    // Because the first call clears target, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParlorWorkState = null;
    target.mRefresh = null;
    target.mIsReceptionist = null;

    workStateView.setOnClickListener(null);
    workStateView = null;
    personCenterView.setOnClickListener(null);
    personCenterView = null;
    callUserView.setOnClickListener(null);
    callUserView = null;
  }
}
