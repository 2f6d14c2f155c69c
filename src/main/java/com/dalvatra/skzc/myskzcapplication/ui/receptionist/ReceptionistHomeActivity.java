/*
 * Drives the receptionist's home page. Each onResume and each type-2 bus event fetch the home
 * info, which sets the work image and mCallId, the id of a waiting call or "-1". Clicking the work
 * image toggles on/off work through the model. Given a waiting call, the receive control sits the
 * receptionist down, stores the call id, pushes to the customer and starts a voice call. initView
 * sets up the push SDK and subscribes to the bus; onDestroy drops the subscription.
 */
package com.dalvatra.skzc.myskzcapplication.ui.receptionist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.getui.MyIntentService;
import com.dalvatra.skzc.myskzcapplication.getui.MyPushService;
import com.dalvatra.skzc.myskzcapplication.huanxin.VoiceCallActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.ReceptionSitBean;
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.TheatyReceptionInfoBean;
import com.dalvatra.skzc.myskzcapplication.model.receptionist.ReceptionistModel;
import com.dalvatra.skzc.myskzcapplication.rx.RxBean;
import com.dalvatra.skzc.myskzcapplication.rx.RxBus;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;
import com.igexin.sdk.PushManager;

import rx.Subscription;

/**
 * 接待员首页: on/off work, the customer waiting at the gate, receiving him.
 */
public class ReceptionistHomeActivity extends BaseActivity<ReceptionistModel> {

    @BindView(R.id.parlor_work_state)
    ImageView mParlorWorkState;
    @BindView(R.id.receptionist_user_wait)
    ImageView mUserWait;

    /**
     * "1" on work, "0" off work, as the server gives it.
     */
    private String mOnWork = "0";
    /**
     * The waiting call, "-1" when nobody waits.
     */
    private String mCallId = "-1";
    /**
     * Held so onDestroy can end the bus subscription; without that, later type-2 events would keep
     * calling into a destroyed activity.
     */
    private Subscription mSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receptionist_home;
    }

    @Override
    protected void setTitleBar() {
        new CreateBar.Builder(this).setStatusBgColor(R.color.app_main_color).builder();
    }

    @Override
    protected ReceptionistModel createModel() {
        return new ReceptionistModel(this);
    }

    @Override
    protected void initView() {
//        初始化和注册个推
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
        // 推送接待时刷新首页
        mSubscription = RxBus.getInstance().toObserverable(RxBean.class).subscribe(rxBean -> {
            // Other types, such as 3, fall through and are ignored on this page.
            if (rxBean.getType() == 2) {
                getHomeInfo();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Refreshing on every resume also picks up changes made while another page, such as the
        // voice call, was on top.
        super.onResume();
        getHomeInfo();
    }

    //获取首页信息
    private void getHomeInfo() {
        mModel.getReceptionManHomeInfo(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object data) {
                TheatyReceptionInfoBean bean = (TheatyReceptionInfoBean) data;
                showWorkState(bean.on_work);
                mCallId = bean.have_call_1;
                // Any mCallId other than "-1" shows the waiting image; with have_call_1 "-1" the
                // image is hidden and a receive click is refused.
                mUserWait.setVisibility(!"-1".equals(mCallId) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }

    private void showWorkState(String onWork) {
        // mOnWork keeps the last state shown, which the next click inverts; anything other than
        // "1" shows the off image.
        mOnWork = onWork;
        mParlorWorkState.setImageResource("1".equals(onWork) ? R.mipmap.parlor_on_work : R.mipmap.parlor_off_work);
    }

    @OnClick({R.id.parlor_work_state, R.id.receptionist_receive, R.id.parlor_person_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.parlor_work_state:
                // Example: mOnWork "1" asks the server for "0". Before the first home info
                // arrives, mOnWork is still "0", so a click asks for "1".
                String work = "1".equals(mOnWork) ? "0" : "1";
                mModel.toOnOrWork(work, new BaseModel.BaseModelIB() {
                    @Override
                    public void successful(Object data) {
                        // The image and mOnWork change only after the server accepts, so a failure
                        // leaves both as they were.
                        showWorkState(work);
                    }

                    @Override
                    public void failed(ResultsModel model) {
                        ToastUtils.show(model.getErrorMsg());
                    }
                });
                break;
            case R.id.receptionist_receive:
                if ("-1".equals(mCallId)) {
                    ToastUtils.show("当前没有等待接待的客户");
                    return;
                }
                receive(mCallId);
                break;
            case R.id.parlor_person_center:
                startActivity(ReceptionistReceptionRecordActivity.class);
                break;
        }
    }

    //接待客户: 坐下, 通知客户, 打给客户
    private void receive(String callId) {
        // The call id is the one held when the control was clicked; a later refresh does not alter
        // a request already sent.
        mModel.receptionistSitDown(callId, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object data) {
                ReceptionSitBean bean = (ReceptionSitBean) data;
                SPutils.put(ReceptionistHomeActivity.this, "callId", callId);
                // The push goes to the customer named by hx_username, the same name passed to the
                // voice call as callName.
                mModel.sentPushToUser(bean.hx_username);
                Bundle bundle = new Bundle();
                bundle.putString("callName", bean.hx_username);
                bundle.putBoolean("isComingCall", false);
                startActivity(VoiceCallActivity.class, bundle);
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
