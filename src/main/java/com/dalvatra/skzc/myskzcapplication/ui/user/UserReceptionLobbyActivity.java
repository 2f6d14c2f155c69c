/*
 * Runs the user's reception lobby screen, where the user can queue for a seat, ask to be received,
 * or leave. While the screen is resumed, a Handler loop calls getUserStatus every 10 seconds, and
 * a bus event of type 3 also triggers a refresh. Each status reply stores position, waiting count
 * and free flag in fields, then redraws the chair images, the queue text and the hint dialogs.
 * onViewClicked reads those same fields to choose which model request to send. Every successful
 * request calls getUserStatus again, so the screen is redrawn at once.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvatra.skzc.commonlibrary.utils.LogUtil;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.TheatyReceptionSeatBean;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserReceptionAdvBean;
import com.dalvatra.skzc.myskzcapplication.model.user.UserReceptionModel;
import com.dalvatra.skzc.myskzcapplication.rx.RxBean;
import com.dalvatra.skzc.myskzcapplication.rx.RxBus;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 用户端接待大厅界面
 */

public class UserReceptionLobbyActivity extends BaseActivity<UserReceptionModel> {
    /**
     * The binding class fills these views by id, and the five ImageViews also send their clicks to
     * onViewClicked.
     */
    @BindView(R.id.round_chair)
    ImageView mRoundChair;
    @BindView(R.id.self_service)
    ImageView mSelfService;
    @BindView(R.id.user_chair)
    ImageView mUserChair;
    @BindView(R.id.user_person_stand)
    ImageView mUserPersonStand;
    @BindView(R.id.text_remind)
    TextView mTextRemind;
    @BindView(R.id.rl_text_remind)
    RelativeLayout mRlTextRemind;
    @BindView(R.id.user_advertising)
    ImageView mUserAdv;
    /**
     * getUserStatus and onViewClicked branch on 1 and 2. Any other value is handled as not in the
     * queue and not at the round chair.
     */
    private int userPosition;//用户当前位置
    /**
     * Parsed from a string in getUserStatus. A negative value hides the queue text.
     */
    private int waiterCount;//前方等待人数
    /**
     * Only element 0 is shown.
     */
    private List<UserReceptionAdvBean.DatasBean> lists;
    /**
     * Read as 0 for busy. Some branches test != 0 and others == 1, so a value such as 2 counts as
     * free at the round chair but is still allowed to queue.
     */
    private int waiterFree;//接待员是否空闲
    /**
     * Unsubscribed in onDestroy so bus events stop reaching a destroyed screen.
     */
    private Subscription mSubscription;
    //是否第一次进入,第一次进入时弹出提示框
    private boolean isFirstEnter = true;
    //推送接待是否推送了消息
    private boolean isGetPush=false;

    @Override
    protected void setTitleBar() {

        // setTitleBar is used here only to hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected UserReceptionModel createModel() {
        return new UserReceptionModel(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_reception_lobby;
    }

    @Override
    protected void initData() {
        // The advert is fetched once, not on every resume.
        getReceptionAdvertising();
    }

    /**
     * Created in initView. The Runnable is replaced on each onResume, so removeCallbacks always
     * targets the instance last posted.
     */
    private Handler mHandler;
    private Runnable mRunnable;


    /**
     * 订阅，用来接收推送接待的标示，收到标示便重新获取用户状态
     */
    @Override
    protected void initView() {
        // A Handler made with no Looper uses the calling thread's Looper, so the polling Runnable
        // runs on that thread.
        mHandler = new Handler();
        subscription();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //页面暂停的时候停止轮询
        if (mHandler != null) {
            // The Runnable posts itself again, so removing the pending post is what ends the loop.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void subscription() {
        try {
            // Every RxBean on the bus arrives here, and type 3 is the only one acted on. The
            // subscription lives until onDestroy, so a push can also land while the screen is
            // paused.
            mSubscription = RxBus.getInstance().toObserverable(RxBean.class)
                    .subscribe(new Action1<RxBean>() {
                        @Override
                        public void call(RxBean rxBean) {
                            if (rxBean.getType() == 3) {

                                getUserStatus();
                                isGetPush=true;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.i("異常");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //页面恢复的时候重新轮询查询
        mRunnable = new Runnable() {
            @Override
            public void run() {
                getUserStatus();
                mHandler.postDelayed(mRunnable, 10000);
            }
        };
        mHandler.postDelayed(mRunnable, 10000);
        //进入前先获取一遍用户状态
        getUserStatus();
    }

    /**
     * mAlertDialog holds the current hint from showHintDialog. mExitDialog holds only the back-key
     * prompt.
     */
    private AlertDialog mAlertDialog, mExitDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mModel is needed by the exit button, so without it the key falls through to the default
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mModel != null) {
            // Kept in mExitDialog, apart from the hints, so a status that comes meanwhile does not
            // close it. The old one is closed before it is replaced.
            if (mExitDialog != null) {
                mExitDialog.dismiss();
            }

            mExitDialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_custom)
                    .setText(R.id.title, "温馨提示")
                    .setText(R.id.message, "退出接待大厅将同时退出接待请求，是否继续退出？")
                    .setText(R.id.negative, "等待")
                    .setText(R.id.positive, "退出")
                    .setCancelable(true)
                    .show();
            mExitDialog.setOnClickListener(R.id.negative, view -> {
                mExitDialog.dismiss();
            });
            mExitDialog.setOnClickListener(R.id.positive, view -> {
                mExitDialog.dismiss();
                // The leave request is fired without a callback, and the screen closes right away
                // whatever its result.
                mModel.toOutOfReceptionLobby();
                finish();
            });
            // Consuming the key keeps the activity open until the user confirms.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取用户在接待大厅的状态
     */

    private void getUserStatus() {
        // Calls made here come from onResume, the poll, the bus event and every successful action.
        // Each reply overwrites the three status fields and redraws the whole scene.
        mModel.getUserStatus(new BaseModel.BaseModelIB() {

            @Override
            public void successful(Object o) {
                TheatyReceptionSeatBean seatBean = (TheatyReceptionSeatBean) o;
                waiterFree = seatBean.is_waiter_free;
                // Only the first reply opens a welcome hint, picked by whether the desk is busy
                // (0) or not.
                if (isFirstEnter) {
                    isFirstEnter = false;
                    if (waiterFree == 0) {
                       showHintDialog(getResources().getString(R.string.dialog_hit_labby_have));
                    } else {
                        showHintDialog(getResources().getString(R.string.dialog_hint_lobby));
                    }
                }
                // For example "3" becomes 3. A non-numeric string throws inside the callback.
                waiterCount = Integer.valueOf(seatBean.wait_member_count);
                userPosition = seatBean.member_positon;
                //此处需要特殊处理
                if (userPosition == 2) {
                    //收到推送接待的消息时额外播放提示音和Toast
                    if (isGetPush){
                        isGetPush=false;
                        playVoice();
                        ToastUtils.show("已为您自动请求接待,请稍等");
                    }
                    // This runs on every reply while the position stays 2, so the tone repeats
                    // about every 10 seconds. After a push, two tones play.
                    playVoice();
                    mRoundChair.setImageResource(R.mipmap.user_person_sit);
                    mUserPersonStand.setVisibility(View.INVISIBLE);
                    mRlTextRemind.setVisibility(View.GONE);
                    mUserChair.setImageResource(R.mipmap.user_chair_null);

                } else if (userPosition == 1) {
                    // Closes any hint first, so the entry hint does not stay over the queue view.
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                    mUserChair.setImageResource(R.mipmap.user_chair_three);

                    mUserPersonStand.setVisibility(View.INVISIBLE);
                    if (waiterFree == 0) {
                        mRoundChair.setImageResource(R.mipmap.user_other_sit);
                        // For example, a count of 2 shows "您前面有2人正在排队", while -1 hides the bar.
                        if (waiterCount >= 0) {
                            mTextRemind.setText("您前面有" + waiterCount + "人正在排队");
                            mRlTextRemind.setVisibility(View.VISIBLE);
                        } else {
                            mRlTextRemind.setVisibility(View.GONE);
                        }
                    } else {
                        // Desk free and nobody ahead, for example waiterFree 1 and waiterCount 0.
                        // Each poll then plays the tone and reopens the "your turn" hint until the
                        // position changes.
                        if (waiterCount == 0) {
                            mRoundChair.setImageResource(R.mipmap.user_chair_round);
                            mRlTextRemind.setVisibility(View.VISIBLE);
                            mTextRemind.setText("当前接待席空闲,可以前往接待");
                            playVoice();
                            showHintDialog("您的排队时间已到,请到窗口就坐,等待接待吧。");
                        } else {
                            mRoundChair.setImageResource(R.mipmap.user_other_sit);
                            if (waiterCount >= 0) {
                                mTextRemind.setText("您前面有" + waiterCount + "人正在排队");
                                mRlTextRemind.setVisibility(View.VISIBLE);

                            } else {
                                mRlTextRemind.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mUserPersonStand.setVisibility(View.VISIBLE);
                    mUserPersonStand.setImageResource(R.mipmap.user_person_stand_left);
                    // This is the same test that round_chair clicks use, so the occupied image
                    // matches the "seat taken" hint.
                    if (waiterFree == 0||waiterCount>0) {
                        mRoundChair.setImageResource(R.mipmap.user_other_sit);
                        mUserChair.setImageResource(R.mipmap.user_chair_two);
                        mRlTextRemind.setVisibility(View.GONE);
                    } else {
                        mRoundChair.setImageResource(R.mipmap.user_chair_round);

                        mUserChair.setImageResource(R.mipmap.user_chair_null);
                        mRlTextRemind.setVisibility(View.GONE);
                    }
                }

            }

            // A failed fetch leaves the screen as it is, and the next poll tries again.
            @Override
            public void failed(ResultsModel model) {
            }
        });
    }
    private void playVoice() {
        // Plays the device's default notification sound.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(this, notification);
        r.play();
    }


    private void getReceptionAdvertising() {
        // The advert image is loaded asynchronously into mUserAdv by Glide.
        mModel.getReceptionAdvertising(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                UserReceptionAdvBean advBean = (UserReceptionAdvBean) o;
                lists = advBean.getDatas();
                // Only the first advertisement is displayed, if there is one.
                if (lists != null && !lists.isEmpty()) {
                    Glide.with(UserReceptionLobbyActivity.this).load(lists.get(0).getAdv_img
                            ()).into(mUserAdv);
                }
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }


    /**
     * Closes the previous hint first, so a poll that fires while a hint is open replaces it and
     * does not stack it.
     */
    private void showHintDialog(String content) {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        // Not cancelable, so only the button closes it. The previous hint is dismissed first so
        // just one stays open.
        mAlertDialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_user_reception_hint).setText(R.id.body, content)
                .setCancelable(false)
                .show();
        mAlertDialog.setOnClickListener(R.id.dialog_positive, view -> {
            mAlertDialog.dismiss();
        });
    }

    @OnClick({R.id.round_chair, R.id.self_service, R.id.user_chair, R.id.user_person_stand, R.id.user_advertising})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.round_chair:
                // At position 2, tapping the round chair leaves reception.
                if (userPosition == 2) {
                    toOutOfReception();
                } else {
                    // For example, waiterFree 1 with waiterCount 0 sends the request. waiterFree
                    // 0, or any count above 0, only shows the "seat taken" hint.
                    if (waiterFree == 0||waiterCount>0) {
                        showHintDialog("当前位置有人,您可以到侯位区等候。");
                    } else {
                        showHintDialog("请您耐心等待，接待人员马上为您服务。");
                        // The hint opens before the request returns. On success, getUserStatus
                        // redraws the screen.
                        toRequestReception();
                    }
                }

                break;
            case R.id.self_service:
                startActivity(UserQuestionSubmitActivity.class);
                break;
            case R.id.user_chair:
                // At position 1, tapping the chair leaves the queue. At position 2, queueing is
                // blocked.
                if (userPosition == 1) {
                    toOutOfQueueing();
                } else if (userPosition == 2) {
                    ToastUtils.show("正在接待中,无法参与排队");
                } else {
                    // Queueing is refused while the reception area is free and nobody queues. The
                    // user is sent to request reception directly.
                    if (waiterFree == 1 && waiterCount == 0) {
                        ToastUtils.show("当前接待区空闲,您不用排队,可直接请求接待");
                    } else {
                        toQueueUp();
                    }
                }
                break;
            case R.id.user_person_stand:
                // The standing figure is bound for clicks but does nothing.
                break;
            case R.id.user_advertising:
                startActivity(UserCompanyInfoActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll and the bus subscription so neither calls into the destroyed activity.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 用户退出排队
     */

    private void toOutOfQueueing() {
        // This and the three request methods below share one pattern: on success they refresh the
        // status, and on failure they show the server's error message.
        mModel.toOutOfQueueing(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                ToastUtils.show("退出排队成功");
                getUserStatus();
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }

    /**
     * 退出接待
     */
    private void toOutOfReception() {
        mModel.toOutOfReception(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                // The refresh moves the user out of position 2 and redraws the round chair.
                getUserStatus();
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }

    /**
     * 请求接待
     */

    private void toRequestReception() {
        mModel.toRequestReception(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {

                getUserStatus();
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }

    /**
     * 用户排队
     */
    private void toQueueUp() {
        mModel.postQueueUp(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                getUserStatus();
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }
}
