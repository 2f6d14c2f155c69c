/*
 * Wires LoginActivity to its layout: the constructor fills both input fields and routes the two
 * button clicks to onViewClicked, keeping each button so that unbind can detach its listener and
 * clear every reference.
 */
package com.dalvatra.skzc.myskzcapplication.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

/**
 * Binds the phone and code fields; both buttons click through to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View getCodeView;

  private View submitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view serves as the root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of another type; the quoted text names
    // the field in that error.
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    target.mLoginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'mLoginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_get_code, "method 'onViewClicked'");
    getCodeView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_submit, "method 'onViewClicked'");
    submitView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPhone = null;
    target.mLoginCode = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
