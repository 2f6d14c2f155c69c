/*
 * Connects the views of a voice call screen to fields of VoiceCallActivity through ButterKnife and
 * routes clicks on five of them to the activity's onViewClicked. The constructor looks up each
 * view under a root view and casts it into the activity's field. For the clickable views it also
 * attaches a debouncing listener and keeps the view in a private field. unbind later reads those
 * private fields to detach the listeners and nulls every bound field, so it must run after
 * construction and only once.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

public class VoiceCallActivity_ViewBinding implements Unbinder {
	private VoiceCallActivity target;

	@UiThread
	public VoiceCallActivity_ViewBinding(VoiceCallActivity target) {
		// With no root given, the activity window's decor view is used, so the activity's layout
		// must already be set or the required lookups below throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public VoiceCallActivity_ViewBinding(final VoiceCallActivity target, View source) {
		this.target = target;

		// Each required lookup throws if the id is absent under source, naming the quoted field in
		// the message; a view of the wrong class fails the same way in the cast.
		target.comingBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_coming_call, "field 'comingBtnContainer'", LinearLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btn_hangup_call, "field 'hangupBtn' and method 'onViewClicked'");
		target.hangupBtn = Utils.castView(view, R.id.btn_hangup_call, "field 'hangupBtn'", Button.class);
		// Kept so unbind can clear this listener; the same pattern repeats for the refuse, answer,
		// mute and hands-free views.
		hangupView = view;
		// DebouncingOnClickListener drops a repeat click that arrives before the first one has
		// been handled, so a quick double tap reaches onViewClicked once. All five listeners share
		// that one handler, which receives the clicked view so it can branch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_refuse_call, "field 'refuseBtn' and method 'onViewClicked'");
		target.refuseBtn = Utils.castView(view, R.id.btn_refuse_call, "field 'refuseBtn'", Button.class);
		refuseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_answer_call, "field 'answerBtn' and method 'onViewClicked'");
		target.answerBtn = Utils.castView(view, R.id.btn_answer_call, "field 'answerBtn'", Button.class);
		answerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_mute, "field 'muteImage' and method 'onViewClicked'");
		target.muteImage = Utils.castView(view, R.id.iv_mute, "field 'muteImage'", ImageView.class);
		muteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_handsfree, "field 'handsFreeImage' and method 'onViewClicked'");
		target.handsFreeImage = Utils.castView(view, R.id.iv_handsfree, "field 'handsFreeImage'", ImageView.class);
		handsFreeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		// The remaining views are bound as fields only, with no listeners.
		target.callStateTextView = Utils.findRequiredViewAsType(source, R.id.tv_call_state, "field 'callStateTextView'", TextView.class);
		target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", MyChronometer.class);
		target.voiceControlLayout = Utils.findRequiredViewAsType(source, R.id.ll_voice_control, "field 'voiceControlLayout'", LinearLayout.class);
		target.netWorkStatusView = Utils.findRequiredViewAsType(source, R.id.tv_network_status, "field 'netWorkStatusView'", TextView.class);
		target.nickTextView = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'nickTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VoiceCallActivity target = this.target;
		// Clearing target first makes a second unbind call fail here instead of nulling the fields
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.comingBtnContainer = null;
		target.hangupBtn = null;
		target.refuseBtn = null;
		target.answerBtn = null;
		target.muteImage = null;
		target.handsFreeImage = null;
		target.callStateTextView = null;
		target.chronometer = null;
		target.voiceControlLayout = null;
		target.netWorkStatusView = null;
		target.nickTextView = null;

		// Listeners are removed so the views no longer hold the anonymous callbacks that reference
		// the activity.
		hangupView.setOnClickListener(null);
		hangupView = null;
		refuseView.setOnClickListener(null);
		refuseView = null;
		answerView.setOnClickListener(null);
		answerView = null;
		muteView.setOnClickListener(null);
		muteView = null;
		handsFreeView.setOnClickListener(null);
		handsFreeView = null;
	}

	private View hangupView;
	private View refuseView;
	private View answerView;
	private View muteView;
	private View handsFreeView;
}
