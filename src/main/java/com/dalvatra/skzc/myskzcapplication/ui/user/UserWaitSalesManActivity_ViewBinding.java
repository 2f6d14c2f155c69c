/*
 * Binds the app_back view's clicks to onViewClicked, which closes the waiting screen. unbind
 * removes that listener once. A second call throws.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

public class UserWaitSalesManActivity_ViewBinding implements Unbinder {
  private UserWaitSalesManActivity target;

  private View backView;

  @UiThread
  public UserWaitSalesManActivity_ViewBinding(UserWaitSalesManActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWaitSalesManActivity_ViewBinding(final UserWaitSalesManActivity target, View source) {
    this.target = target;

    View view;
    // A missing app_back view throws at once. Only the listener is bound, with no field.
    view = Utils.findRequiredView(source, R.id.app_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    // Dropping the view reference lets the layout be freed after unbind.
    backView = null;
  }
}
