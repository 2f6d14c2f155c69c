/*
 * Binds UserCompanyInfoActivity's three text fields by id and sends clicks on the back button to
 * its no-argument onViewClicked, so the clicked view is dropped. Every lookup throws if the id is
 * missing or the view is of another type. unbind clears the fields and removes the listener.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

public class UserCompanyInfoActivity_ViewBinding implements Unbinder {
  private UserCompanyInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View backView;

  @UiThread
  public UserCompanyInfoActivity_ViewBinding(UserCompanyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCompanyInfoActivity_ViewBinding(final UserCompanyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.user_company_name, "field 'mCompanyName'", TextView.class);
    target.mCompanyInfo = Utils.findRequiredViewAsType(source, R.id.user_company_info, "field 'mCompanyInfo'", TextView.class);
    target.mCompanyServiceType = Utils.findRequiredViewAsType(source, R.id.user_company_service_type, "field 'mCompanyServiceType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The target method takes no view, so the clicked view passed to doClick is not forwarded.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCompanyInfoActivity target = this.target;
    // Throws on a second unbind because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyName = null;
    target.mCompanyInfo = null;
    target.mCompanyServiceType = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
