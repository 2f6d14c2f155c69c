package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

/**
 * Fills UserHomeActivity's view fields and sends clicks on six views to onViewClicked. Each
 * clickable view is kept in a field so that unbind can detach its listener later.
 */
public class UserHomeActivity_ViewBinding implements Unbinder {
  private UserHomeActivity target;

  private View messageView;
  private View companyClickOneView;
  private View companyClickTwoView;
  private View companyClickThreeView;
  private View standRightView;
  private View personCenterView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * before this runs.
   */
  @UiThread
  public UserHomeActivity_ViewBinding(UserHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHomeActivity_ViewBinding(final UserHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description text is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.user_message, "field 'mUserMessage' and method 'onViewClicked'");
    target.mUserMessage = Utils.castView(view, R.id.user_message, "field 'mUserMessage'", ImageView.class);
    messageView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicks, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.userCompanyOne = Utils.findRequiredViewAsType(source, R.id.user_company_one, "field 'userCompanyOne'", TextView.class);
    target.userCompanyTwo = Utils.findRequiredViewAsType(source, R.id.user_company_two, "field 'userCompanyTwo'", TextView.class);
    target.userCompanyThree = Utils.findRequiredViewAsType(source, R.id.user_company_three, "field 'userCompanyThree'", TextView.class);
    target.mUserTextHint = Utils.findRequiredViewAsType(source, R.id.user_home_text_hint, "field 'mUserTextHint'", TextView.class);
    target.mRootRelative = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootRelative'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_company_click_one, "field 'mUserCompanyClickOne' and method 'onViewClicked'");
    target.mUserCompanyClickOne = Utils.castView(view, R.id.user_company_click_one, "field 'mUserCompanyClickOne'", RelativeLayout.class);
    companyClickOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_company_click_two, "field 'mUserCompanyClickTwo' and method 'onViewClicked'");
    target.mUserCompanyClickTwo = Utils.castView(view, R.id.user_company_click_two, "field 'mUserCompanyClickTwo'", RelativeLayout.class);
    companyClickTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_company_click_three, "field 'mUserCompanyClickThree' and method 'onViewClicked'");
    target.mUserCompanyClickThree = Utils.castView(view, R.id.user_company_click_three, "field 'mUserCompanyClickThree'", RelativeLayout.class);
    companyClickThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two views have no field on the activity, so only their listener reference is kept.
    view = Utils.findRequiredView(source, R.id.user_home_stand_right, "method 'onViewClicked'");
    standRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_person_center, "method 'onViewClicked'");
    personCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeActivity target = this.target;
    // A second unbind call throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so the null check above fails on any
    // later call.
    this.target = null;

    target.mUserMessage = null;
    target.userCompanyOne = null;
    target.userCompanyTwo = null;
    target.userCompanyThree = null;
    target.mUserTextHint = null;
    target.mRootRelative = null;
    target.mUserCompanyClickOne = null;
    target.mUserCompanyClickTwo = null;
    target.mUserCompanyClickThree = null;

    // Clearing the listeners drops each view's reference to the activity through the anonymous
    // listener classes.
    messageView.setOnClickListener(null);
    messageView = null;
    companyClickOneView.setOnClickListener(null);
    companyClickOneView = null;
    companyClickTwoView.setOnClickListener(null);
    companyClickTwoView = null;
    companyClickThreeView.setOnClickListener(null);
    companyClickThreeView = null;
    standRightView.setOnClickListener(null);
    standRightView = null;
    personCenterView.setOnClickListener(null);
    personCenterView = null;
  }
}
