/*
 * Connects UserCommentActivity to its layout: it fills the text field and rating bar fields by id
 * and sends clicks on the rating bar and the submit button to the activity's onViewClicked(View).
 * That method tells the two apart by id. The one-argument constructor uses the window's decor view
 * as the search root, and unbind undoes both the fields and the listeners.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.commonlibrary.utils.RatingBar;
import com.dalvatra.skzc.myskzcapplication.R;

public class UserCommentActivity_ViewBinding implements Unbinder {
  private UserCommentActivity target;

  private View starView;

  private View submitView;

  @UiThread
  public UserCommentActivity_ViewBinding(UserCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCommentActivity_ViewBinding(final UserCommentActivity target, View source) {
    this.target = target;

    View view;
    target.mUserCommentBody = Utils.findRequiredViewAsType(source, R.id.user_comment_body, "field 'mUserCommentBody'", EditText.class);
    // The rating bar is both a field and a click source, so it gets one lookup followed by a typed
    // cast. A missing id or a view of another type throws, with the quoted text as the
    // description.
    view = Utils.findRequiredView(source, R.id.user_comment_star, "field 'mUserCommentStar' and method 'onViewClicked'");
    target.mUserCommentStar = Utils.castView(view, R.id.user_comment_star, "field 'mUserCommentStar'", RatingBar.class);
    starView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_comment_submit, "method 'onViewClicked'");
    submitView = view;
    // Both listeners pass the clicked view through unchanged, so the submit button and the stars
    // reach the same method.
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
    UserCommentActivity target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserCommentBody = null;
    target.mUserCommentStar = null;

    starView.setOnClickListener(null);
    starView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
