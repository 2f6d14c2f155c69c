/*
 * Connects UserPersonActivity's layout to its fields and click handler: the constructor looks up
 * each required view, fills mPersonHeadImg and mPersonVersionInfo, and routes clicks on five views
 * to onViewClicked. unbind reverses this, and the clicked views are kept only so their listeners
 * can be detached there.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.commonlibrary.utils.RoundImageView;
import com.dalvatra.skzc.myskzcapplication.R;

public class UserPersonActivity_ViewBinding implements Unbinder {
  private UserPersonActivity target;

  private View headImgView;

  private View logOutView;

  private View backView;

  private View basicInfoView;

  private View aboutOursView;

  @UiThread
  public UserPersonActivity_ViewBinding(UserPersonActivity target) {
    // With no root given, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPersonActivity_ViewBinding(final UserPersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout that drops one of these views
    // fails at bind time; the head image is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.person_head_img, "field 'mPersonHeadImg' and method 'onViewClicked'");
    target.mPersonHeadImg = Utils.castView(view, R.id.person_head_img, "field 'mPersonHeadImg'", RoundImageView.class);
    headImgView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mPersonVersionInfo = Utils.findRequiredViewAsType(source, R.id.person_version_info, "field 'mPersonVersionInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_log_out, "method 'onViewClicked'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_basic_info, "method 'onViewClicked'");
    basicInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_about_ours, "method 'onViewClicked'");
    aboutOursView = view;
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
    UserPersonActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonHeadImg = null;
    target.mPersonVersionInfo = null;

    // Listeners are removed so the views no longer hold the activity after unbinding.
    headImgView.setOnClickListener(null);
    headImgView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    backView.setOnClickListener(null);
    backView = null;
    basicInfoView.setOnClickListener(null);
    basicInfoView = null;
    aboutOursView.setOnClickListener(null);
    aboutOursView = null;
  }
}
