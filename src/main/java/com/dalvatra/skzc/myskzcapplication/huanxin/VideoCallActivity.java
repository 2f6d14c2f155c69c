package com.dalvatra.skzc.myskzcapplication.huanxin;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dalvatra.skzc.myskzcapplication.R;

/**
 * 视频通话界面: the voice call's screen with callType 1, plus switching the camera and going on
 * with voice only. No video surface is shown.
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        callType = 1;
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.btn_switch_camera, R.id.btn_voice_only})
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_switch_camera:
                handler.sendEmptyMessage(MSG_CALL_SWITCH_CAMERA);
                break;
            case R.id.btn_voice_only:
                handler.sendEmptyMessage(MSG_CALL_TURN_VOICE);
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                super.onViewClicked(view);
                break;
        }
    }
}
