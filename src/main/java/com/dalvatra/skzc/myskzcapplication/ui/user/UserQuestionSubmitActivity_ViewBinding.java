/*
 * Connects UserQuestionSubmitActivity's two input fields and its submit button to views in its
 * layout, and forwards submit clicks to the no-argument onViewClicked. A lookup fails with the
 * field's name when its id is absent from the layout. unbind nulls the fields and removes the
 * listener, and throws if called a second time.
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

import com.dalvatra.skzc.myskzcapplication.R;

public class UserQuestionSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private UserQuestionSubmitActivity target;

  private View submitView;

  @UiThread
  public UserQuestionSubmitActivity_ViewBinding(UserQuestionSubmitActivity target) {
    // Uses the decor view as the search root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserQuestionSubmitActivity_ViewBinding(final UserQuestionSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.mQuestionBody = Utils.findRequiredViewAsType(source, R.id.user_question_body, "field 'mQuestionBody'", EditText.class);
    target.mQuestionReason = Utils.findRequiredViewAsType(source, R.id.user_question_reason, "field 'mQuestionReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_question_submit, "field 'mQuestionSubmit' and method 'onViewClicked'");
    target.mQuestionSubmit = Utils.castView(view, R.id.user_question_submit, "field 'mQuestionSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is ignored because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserQuestionSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionBody = null;
    target.mQuestionReason = null;
    target.mQuestionSubmit = null;

    // Detaching the listener stops the button from keeping the activity reachable after unbind.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
