/*
 * Binds UserPersonInfoActivity's annotated fields to views found by id and sends clicks on the
 * commit button to onViewClicked. The constructor searches the given root, by default the window's
 * decor view. It casts each view to its field's type and fails with a message naming the field
 * when an id is missing. unbind reverses this by nulling the fields and detaching the listener,
 * and it can succeed only once.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.commonlibrary.utils.text.ClearEditText;
import com.dalvatra.skzc.myskzcapplication.R;

public class UserPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the binding as already released.
   */
  private UserPersonInfoActivity target;

  /**
   * Kept so that unbind can remove the click listener attached to it.
   */
  private View commitView;

  @UiThread
  public UserPersonInfoActivity_ViewBinding(UserPersonInfoActivity target) {
    // Searching from the decor view covers the whole activity layout, so the content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPersonInfoActivity_ViewBinding(final UserPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mUserInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mUserInfoName'", ClearEditText.class);
    target.mUserInfoSex = Utils.findRequiredViewAsType(source, R.id.user_info_sex, "field 'mUserInfoSex'", EditText.class);
    target.mUserInfoAddress = Utils.findRequiredViewAsType(source, R.id.user_info_address, "field 'mUserInfoAddress'", ClearEditText.class);
    target.mUserInfoJob = Utils.findRequiredViewAsType(source, R.id.user_info_job, "field 'mUserInfoJob'", ClearEditText.class);
    target.mUserInfoAge = Utils.findRequiredViewAsType(source, R.id.user_info_age, "field 'mUserInfoAge'", EditText.class);
    target.mUserInfoMark = Utils.findRequiredViewAsType(source, R.id.user_info_mark, "field 'mUserInfoMark'", EditText.class);
    // The commit view is found once as a plain View, so the same reference serves both the field
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.user_info_commit, "field 'mUserInfoCommit' and method 'onViewClicked'");
    target.mUserInfoCommit = Utils.castView(view, R.id.user_info_commit, "field 'mUserInfoCommit'", Button.class);
    commitView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap causes one submit attempt.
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
    UserPersonInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserInfoName = null;
    target.mUserInfoSex = null;
    target.mUserInfoAddress = null;
    target.mUserInfoJob = null;
    target.mUserInfoAge = null;
    target.mUserInfoMark = null;
    target.mUserInfoCommit = null;

    // Removing the listener drops its reference to the activity, so the activity is no longer
    // reachable through the button.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
