/*
 * Salesman home screen. It reloads the home info on every resume, on a pull to refresh and
 * whenever the event bus carries a type 2 event, then shows the work-state image and, if a call is
 * waiting, the receptionist marker. Tapping the work-state image asks the server to flip mOnWork,
 * and the image changes only after the server agrees. Tapping call sits down on the waiting call,
 * stores its id and opens the voice call screen. The bus subscription made in initView is held
 * until onDestroy.
 */
package com.dalvatra.skzc.myskzcapplication.ui.salesman;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.dalvatra.skzc.myskzcapplication.model.bean.sales.TheatySaleInfoBean;
import com.dalvatra.skzc.myskzcapplication.model.salesman.SalesManModel;
import com.dalvatra.skzc.myskzcapplication.rx.RxBean;
import com.dalvatra.skzc.myskzcapplication.rx.RxBus;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;
import com.igexin.sdk.PushManager;

import rx.Subscription;

/**
 * 销售首页: on/off work, the customer allocated to him, calling that customer.
 */
public class SalesmanHomeActivity extends BaseActivity<SalesManModel> {

    @BindView(R.id.parlor_work_state)
    ImageView mParlorWorkState;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.salesman_is_user_receptionist)
    ImageView mIsReceptionist;

    /**
     * 1 on work, 0 off work.
     */
    private int mOnWork = 0;
    /**
     * The allocated customer's waiting call, "-1" when nobody waits.
     */
    private String mCallId = "-1";
    /**
     * Kept so onDestroy can end it, and the home stops reloading on bus events once the screen is
     * gone.
     */
    private Subscription mSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salesman_home;
    }

    @Override
    protected void setTitleBar() {
        new CreateBar.Builder(this).setStatusBgColor(R.color.app_main_color).builder();
    }

    @Override
    protected SalesManModel createModel() {
        return new SalesManModel(this);
    }

    @Override
    protected void initView() {
//        初始化和注册个推
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
        // Pull to refresh uses the same loader as onResume; both the success and the failure
        // callbacks stop the spinner.
        mRefresh.setOnRefreshListener(this::getHomeInfo);
        // 分配客户时刷新首页
        mSubscription = RxBus.getInstance().toObserverable(RxBean.class).subscribe(rxBean -> {
            // Only type 2 events reload the home; other event types on the shared bus are ignored
            // here.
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
        super.onResume();
        // Loading here rather than in initData keeps the state fresh each time the user comes
        // back, for example from the voice call or the record list.
        getHomeInfo();
    }

    //获取首页信息
    private void getHomeInfo() {
        mModel.getSaleManHomeInfo(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object data) {
                mRefresh.setRefreshing(false);
                TheatySaleInfoBean bean = (TheatySaleInfoBean) data;
                // Only on_work 1 shows the on-work image; any other value shows off-work and is
                // stored as is, so the next tap asks for 1.
                showWorkState(bean.on_work);
                mCallId = bean.have_call_1;
                // Example: have_call_1 "-1" hides the marker, and any other value, null included,
                // shows it; INVISIBLE keeps the marker's space in the layout.
                mIsReceptionist.setVisibility(!"-1".equals(mCallId) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void failed(ResultsModel model) {
                mRefresh.setRefreshing(false);
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }

    private void showWorkState(int onWork) {
        mOnWork = onWork;
        mParlorWorkState.setImageResource(onWork == 1 ? R.mipmap.parlor_on_work : R.mipmap.parlor_off_work);
    }

    @OnClick({R.id.parlor_work_state, R.id.salesman_call_user, R.id.parlor_person_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.parlor_work_state:
                // Asks for the opposite state, so mOnWork 0 sends "1". The image and mOnWork
                // change only in the success callback, so a failed request leaves both as they
                // were.
                int work = mOnWork == 1 ? 0 : 1;
                mModel.toOnOrWork(String.valueOf(work), new BaseModel.BaseModelIB() {
                    @Override
                    public void successful(Object data) {
                        showWorkState(work);
                    }

                    @Override
                    public void failed(ResultsModel model) {
                        ToastUtils.show(model.getErrorMsg());
                    }
                });
                break;
            case R.id.salesman_call_user:
                // mCallId stays "-1" until a home load reports a waiting call, so a tap before the
                // first answer also gets this toast.
                if ("-1".equals(mCallId)) {
                    ToastUtils.show("当前没有分配给您的客户");
                    return;
                }
                callUser(mCallId);
                break;
            case R.id.parlor_person_center:
                startActivity(SalesmanReceptionRecordActivity.class);
                break;
        }
    }

    //接待分配的客户: 坐下, 打给客户
    private void callUser(String callId) {
        mModel.receptionistSitDown(callId, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object data) {
                ReceptionSitBean bean = (ReceptionSitBean) data;
                // The call id is saved to shared preferences under "callId" only after the server
                // has accepted the sit-down.
                SPutils.put(SalesmanHomeActivity.this, "callId", callId);
                Bundle bundle = new Bundle();
                bundle.putString("callName", bean.hx_username);
                // callName carries hx_username from the sit-down answer; these two extras are all
                // VoiceCallActivity gets from here.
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
        // mSubscription is null only if initView never ran, and the check keeps an ended
        // subscription from being unsubscribed again.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
