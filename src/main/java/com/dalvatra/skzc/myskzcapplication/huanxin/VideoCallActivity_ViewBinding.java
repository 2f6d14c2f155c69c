/*
 * Binding for the video call screen. The super constructor binds the voice screen's views, then
 * this one finds the switch-camera and voice-only buttons and routes their clicks to
 * target.onViewClicked. unbind clears both listeners and references before the parent unbinds its
 * own views.
 */
package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvatra.skzc.myskzcapplication.R;

/**
 * Binds what VoiceCallActivity_ViewBinding binds, plus the two video controls, whose clicks go to
 * onViewClicked.
 */
public class VideoCallActivity_ViewBinding extends VoiceCallActivity_ViewBinding {
	private View switchCameraView;
	private View voiceOnlyView;

	@UiThread
	public VideoCallActivity_ViewBinding(VideoCallActivity target) {
		// The one-argument form looks the views up under the activity's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
		super(target, source);

		View view;
		// findRequiredView throws when the id is missing from the layout; the string only
		// describes this binding in that error.
		view = Utils.findRequiredView(source, R.id.btn_switch_camera, "method 'onViewClicked'");
		switchCameraView = view;
		// DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap
		// posts one handler message.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_voice_only, "method 'onViewClicked'");
		voiceOnlyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		switchCameraView.setOnClickListener(null);
		switchCameraView = null;
		voiceOnlyView.setOnClickListener(null);
		voiceOnlyView = null;
		super.unbind();
	}
}
