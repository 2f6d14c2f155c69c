/*
 * Binds the lobby activity's seven view fields by resource id and sends clicks on its five image
 * views to onViewClicked. unbind clears the fields and detaches those listeners.
 */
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
 * One instance serves one activity. After unbind, a second call throws.
 */
public class UserReceptionLobbyActivity_ViewBinding implements Unbinder {
  private UserReceptionLobbyActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners.
   */
  private View roundChairView;

  private View selfServiceView;

  private View userChairView;

  private View personStandView;

  private View advertisingView;

  @UiThread
  public UserReceptionLobbyActivity_ViewBinding(UserReceptionLobbyActivity target) {
    // The window's decor view is the root used to look up every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserReceptionLobbyActivity_ViewBinding(final UserReceptionLobbyActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws at once, with a message naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.round_chair, "field 'mRoundChair' and method 'onViewClicked'");
    target.mRoundChair = Utils.castView(view, R.id.round_chair, "field 'mRoundChair'", ImageView.class);
    roundChairView = view;
    // DebouncingOnClickListener drops a quick second click, which keeps one tap from sending a
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.self_service, "field 'mSelfService' and method 'onViewClicked'");
    target.mSelfService = Utils.castView(view, R.id.self_service, "field 'mSelfService'", ImageView.class);
    selfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_chair, "field 'mUserChair' and method 'onViewClicked'");
    target.mUserChair = Utils.castView(view, R.id.user_chair, "field 'mUserChair'", ImageView.class);
    userChairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_person_stand, "field 'mUserPersonStand' and method 'onViewClicked'");
    target.mUserPersonStand = Utils.castView(view, R.id.user_person_stand, "field 'mUserPersonStand'", ImageView.class);
    personStandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two text-bar views get no listener because they take no clicks.
    target.mTextRemind = Utils.findRequiredViewAsType(source, R.id.text_remind, "field 'mTextRemind'", TextView.class);
    target.mRlTextRemind = Utils.findRequiredViewAsType(source, R.id.rl_text_remind, "field 'mRlTextRemind'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_advertising, "field 'mUserAdv' and method 'onViewClicked'");
    target.mUserAdv = Utils.castView(view, R.id.user_advertising, "field 'mUserAdv'", ImageView.class);
    advertisingView = view;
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
    UserReceptionLobbyActivity target = this.target;
    // target being null marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps stale views from being used after unbind.
    target.mRoundChair = null;
    target.mSelfService = null;
    target.mUserChair = null;
    target.mUserPersonStand = null;
    target.mTextRemind = null;
    target.mRlTextRemind = null;
    target.mUserAdv = null;

    // Detaching listeners drops the views' references back to the activity.
    roundChairView.setOnClickListener(null);
    roundChairView = null;
    selfServiceView.setOnClickListener(null);
    selfServiceView = null;
    userChairView.setOnClickListener(null);
    userChairView = null;
    personStandView.setOnClickListener(null);
    personStandView = null;
    advertisingView.setOnClickListener(null);
    advertisingView = null;
  }
}
