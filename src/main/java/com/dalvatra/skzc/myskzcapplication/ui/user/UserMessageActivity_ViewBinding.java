/*
 * Binds UserMessageActivity's list, refresh layout and empty image fields to the views with
 * matching ids under a root view, and sets them back to null on unbind.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalvatra.skzc.myskzcapplication.R;

public class UserMessageActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; unbind sets it to null to mark the bindings as cleared.
   */
  private UserMessageActivity target;

  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target) {
    // Uses the window's decor view as the root, so the activity's content has to be set first or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mMessageRecycle = Utils.findRequiredViewAsType(source, R.id.message_recycler, "field 'mMessageRecycle'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageRecycle = null;
    target.mSmartRefresh = null;
    target.mEmptyImg = null;
  }
}
