/*
 * Wires ReceptionistHomeActivity to its layout: it fills the two image fields and routes the
 * clicks of the work image, the receive control and the records control to onViewClicked. It keeps
 * those three views so that unbind can detach their listeners and clear every reference.
 */
package com.dalvatra.skzc.myskzcapplication.ui.receptionist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

/**
 * Binds the two state images and sends the clicks of the work state, the receive control and the
 * records control to onViewClicked.
 */
public class ReceptionistHomeActivity_ViewBinding implements Unbinder {
  private ReceptionistHomeActivity target;

  /**
   * The three clicked views are kept only for unbind.
   */
  private View workStateView;

  private View receiveView;

  private View personCenterView;

  @UiThread
  public ReceptionistHomeActivity_ViewBinding(ReceptionistHomeActivity target) {
    // The window's decor view is the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceptionistHomeActivity_ViewBinding(final ReceptionistHomeActivity target, View source) {
    this.target = target;

    View view;
    // parlor_work_state is both a field and a click target, so it is found once and then cast with
    // castView.
    view = Utils.findRequiredView(source, R.id.parlor_work_state, "field 'mParlorWorkState' and method 'onViewClicked'");
    target.mParlorWorkState = Utils.castView(view, R.id.parlor_work_state, "field 'mParlorWorkState'", ImageView.class);
    workStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // receptionist_user_wait only becomes a field; it gets no click listener.
    target.mUserWait = Utils.findRequiredViewAsType(source, R.id.receptionist_user_wait, "field 'mUserWait'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.receptionist_receive, "method 'onViewClicked'");
    receiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parlor_person_center, "method 'onViewClicked'");
    personCenterView = view;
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
    ReceptionistHomeActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParlorWorkState = null;
    target.mUserWait = null;

    // Listeners are detached so the views no longer point back to the activity.
    workStateView.setOnClickListener(null);
    workStateView = null;
    receiveView.setOnClickListener(null);
    receiveView = null;
    personCenterView.setOnClickListener(null);
    personCenterView = null;
  }
}
