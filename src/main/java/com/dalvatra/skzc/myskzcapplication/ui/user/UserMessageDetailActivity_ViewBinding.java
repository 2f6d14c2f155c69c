/*
 * Binds UserMessageDetailActivity's title, body and time TextViews to the views with matching ids,
 * and sets them back to null on unbind.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

public class UserMessageDetailActivity_ViewBinding implements Unbinder {
  private UserMessageDetailActivity target;

  @UiThread
  public UserMessageDetailActivity_ViewBinding(UserMessageDetailActivity target) {
    // The decor view is the lookup root, so the layout must already be in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageDetailActivity_ViewBinding(UserMessageDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not a TextView.
    target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'mMessageTitle'", TextView.class);
    target.mMessageBody = Utils.findRequiredViewAsType(source, R.id.message_body, "field 'mMessageBody'", TextView.class);
    target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'mMessageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTitle = null;
    target.mMessageBody = null;
    target.mMessageTime = null;
  }
}
