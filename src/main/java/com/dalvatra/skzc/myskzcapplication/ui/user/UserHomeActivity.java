package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.dalvatra.skzc.commonlibrary.utils.DensityUtils;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.getui.MyIntentService;
import com.dalvatra.skzc.myskzcapplication.getui.MyPushService;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserCompanyListBean;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserHomeMessageBean;
import com.dalvatra.skzc.myskzcapplication.model.user.UserHomeModel;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户首页界面
 */
public class UserHomeActivity extends BaseActivity<UserHomeModel> {

    @BindView(R.id.user_message)
    ImageView mUserMessage;
    @BindView(R.id.user_company_one)
    TextView userCompanyOne;
    @BindView(R.id.user_company_two)
    TextView userCompanyTwo;
    @BindView(R.id.user_company_three)
    TextView userCompanyThree;
    @BindView(R.id.user_home_text_hint)
    TextView mUserTextHint;
    @BindView(R.id.root_layout)
    RelativeLayout mRootRelative;
    @BindView(R.id.user_company_click_one)
    RelativeLayout mUserCompanyClickOne;
    @BindView(R.id.user_company_click_two)
    RelativeLayout mUserCompanyClickTwo;
    @BindView(R.id.user_company_click_three)
    RelativeLayout mUserCompanyClickThree;

    /**
     * mCurPos* stay 0 until an ACTION_MOVE arrives. This makes a plain tap fail every "> 0" swipe
     * check.
     */
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    /**
     * Index of the first company on the current three-slot page. After showRightCompany fills a
     * full page, it already points at the next page's start, for example 3 after showing 0..2.
     */
    private int mCurrentPos = 0;
    /**
     * List indices of the companies shown in slots one, two and three. onViewClicked reads them.
     */
    private int oneIndex, twoIndex, threeIndex;
    private List<UserCompanyListBean> mList;
    private AlertDialog mDialog, mAlertDialog;
    private Context mContext;
    private long lastTime;
    boolean isGateRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void setTitleBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //设置状态栏透明
    }

    @Override
    protected void initView() {
        mContext = this;
//        初始化和注册个推
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
        // The dialog cannot be cancelled, so only its positive button closes it.
        mAlertDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_user_reception_hint)
                .setCancelable(false)
                .setText(R.id.body, getResources().getString(R.string.dialog_hint_body))
                .show();
        mAlertDialog.setOnClickListener(R.id.dialog_positive, view -> mAlertDialog.dismiss());
        setGestureListener();
    }

    //    设置手势滑动监听
    private void setGestureListener() {
        mRootRelative.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mCurPosX = event.getX();
                    mCurPosY = event.getY();
                    break;
                case MotionEvent.ACTION_DOWN:
                    mPosX = event.getX();
                    mPosY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Horizontal movement is tested before vertical, so a diagonal swipe past the
                    // 25dp threshold on both axes counts as horizontal. Right or down goes back a
                    // page, left or up goes forward.
                    if (mCurPosX - mPosX > 0
                            && (Math.abs(mCurPosX - mPosX) > DensityUtils.dip2px(UserHomeActivity.this, 25))
                            && mCurPosX > 0) {  //向右滑动
                        if (oneIndex > 2)
                            showLeftCompany(oneIndex);
                    } else if (mCurPosX - mPosX < 0
                            && (Math.abs(mCurPosX - mPosX) > DensityUtils.dip2px(UserHomeActivity.this, 25))
                            && mCurPosX > 0) { //向左滑动
                        if (mList != null && mList.size() > mCurrentPos) {
                            showRightCompany(mCurrentPos);
                        }
                    } else if (mCurPosY - mPosY > 0
                            && (Math.abs(mCurPosY - mPosY) > DensityUtils.dip2px(UserHomeActivity.this, 25))
                            && mCurPosY > 0) { // 向下滑动
                        if (oneIndex > 2)
                            showLeftCompany(oneIndex);
                    } else if (mCurPosY - mPosY < 0
                            && (Math.abs(mCurPosY - mPosY) > DensityUtils.dip2px(UserHomeActivity.this, 25))
                            && mCurPosY > 0) { // 向上滑动
                        if (mList != null && mList.size() > mCurrentPos) {
                            showRightCompany(mCurrentPos);
                        }
                    }
                    // Reset so the next gesture cannot reuse this gesture's end point.
                    mCurPosX = 0;
                    mCurPosY = 0;
                    break;
            }
            // Consuming every event keeps MOVE and UP events coming to this listener.
            return true;
        });
    }

    @Override
    protected UserHomeModel createModel() {
        return new UserHomeModel(this);
    }

    @Override
    protected void initData() {
//        初始化和注册个推
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
        /**
         * 判断环信是否登陆
         */
        postDelayed(() -> EMClient.getInstance().isConnected(), 50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessageStatus();
        getCompanyList();
        getGateState();
    }

    //获取大厅的状态
    private void getGateState() {
        // The hint is hidden until the server confirms a pending reception request.
        mUserTextHint.setVisibility(View.GONE);
        mModel.getGateState(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                mUserTextHint.setText("正在请求接待中,请稍等...");
                mUserTextHint.setVisibility(View.VISIBLE);
                isGateRequested = true;
            }

            @Override
            public void failed(ResultsModel model) {
                mUserTextHint.setVisibility(View.GONE);
                isGateRequested = false;
            }
        });
    }

    //    获取用户消息
    private void getMessageStatus() {
        mModel.getMessageStatus(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                UserHomeMessageBean bean = (UserHomeMessageBean) o;
                // Only "0" shows the plain icon. Any other value, including null, shows the dot.
                if ("0".equals(bean.getDatas()))
                    mUserMessage.setImageResource(R.mipmap.user_home_message);
                else
                    mUserMessage.setImageResource(R.mipmap.user_home_message_dot);
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model);
            }
        });
    }

    //    显示左边的公司
    private void showLeftCompany(int pos) {
        // Steps back three from pos. It walks indices down from pos - 1, filling slots three, two
        // and one, and the first index below the page stops the walk.
        mCurrentPos = pos - 3;
        for (int i = pos - 1; i < mList.size(); i--) {
            if (i == mCurrentPos) {
                mUserCompanyClickOne.setVisibility(View.VISIBLE);
                userCompanyOne.setText(mList.get(i).store_name);
                oneIndex = i;
            } else if (i == mCurrentPos + 1) {
                mUserCompanyClickTwo.setVisibility(View.VISIBLE);
                userCompanyTwo.setText(mList.get(i).store_name);
                twoIndex = i;
            } else if (i == mCurrentPos + 2) {
                mUserCompanyClickThree.setVisibility(View.VISIBLE);
                userCompanyThree.setText(mList.get(i).store_name);
                threeIndex = i;
            } else {
                // mCurrentPos becomes the next page's start, as showRightCompany leaves it after
                // filling a full page.
                mCurrentPos = pos;
                return;
            }
        }
    }

    //    显示剩余的公司
    private void showRightCompany(int pos) {
        // All slots are hidden first, so a short last page leaves its unused slots empty.
        mUserCompanyClickThree.setVisibility(View.INVISIBLE);
        mUserCompanyClickTwo.setVisibility(View.INVISIBLE);
        mUserCompanyClickOne.setVisibility(View.INVISIBLE);
        for (; pos < mList.size(); pos++) {
            if (pos == mCurrentPos) {
                mUserCompanyClickOne.setVisibility(View.VISIBLE);
                userCompanyOne.setText(mList.get(pos).store_name);
                oneIndex = pos;
            } else if (pos == mCurrentPos + 1) {
                mUserCompanyClickTwo.setVisibility(View.VISIBLE);
                userCompanyTwo.setText(mList.get(pos).store_name);
                twoIndex = pos;
            } else if (pos == mCurrentPos + 2) {
                mUserCompanyClickThree.setVisibility(View.VISIBLE);
                userCompanyThree.setText(mList.get(pos).store_name);
                threeIndex = pos;
            } else {
                // pos is now three past the page start. It becomes the start of the next page.
                mCurrentPos = pos;
                return;
            }
        }
    }

    //    获取企业的信息
    private void getCompanyList() {
        mModel.getCompanyList(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                mList = (ArrayList<UserCompanyListBean>) o;
                // Every onResume reloads the list and returns to the first page.
                mCurrentPos = 0;
                UserHomeActivity.this.showRightCompany(mCurrentPos);
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }

    @OnClick({R.id.user_company_click_one, R.id.user_company_click_two,
            R.id.user_home_stand_right, R.id.user_company_click_three, R.id.user_person_center,
            R.id.user_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_company_click_one:
                // The store id and the whole bean are saved before the lobby starts.
                SPutils.put(mContext, "store_id", mList.get(oneIndex).store_id);
                SPutils.put(mContext, "store_info", mList.get(oneIndex));
                startActivity(UserReceptionLobbyActivity.class);
                break;
            case R.id.user_company_click_two:
                SPutils.put(mContext, "store_id", mList.get(twoIndex).store_id);
                SPutils.put(mContext, "store_info", mList.get(twoIndex));
                startActivity(UserReceptionLobbyActivity.class);
                break;
            case R.id.user_company_click_three:
                SPutils.put(mContext, "store_id", mList.get(threeIndex).store_id);
                SPutils.put(mContext, "store_info", mList.get(threeIndex));
                startActivity(UserReceptionLobbyActivity.class);
                break;
            case R.id.user_message:
                startActivity(UserMessageActivity.class);
                break;
            case R.id.user_person_center:
                Bundle bundle = new Bundle();
                // The person screen receives the pending-request flag.
                bundle.putBoolean("isGate", isGateRequested);
                startActivity(UserPersonActivity.class, bundle);
                break;
            case R.id.user_home_stand_right:
                // The same button both sends a reception request and, while one is pending, asks
                // to cancel it.
                if (isGateRequested) {
                    showQuitQueue("您当前正在请求接待中,确定要取消请求接待吗?");
                } else {
                    mModel.toRequestReception(new BaseModel.BaseModelIB() {
                        @Override
                        public void successful(Object o) {
                            mUserTextHint.setVisibility(View.VISIBLE);
                            mUserTextHint.setText("请求接待成功,请稍等接待员和您联系...");
                            isGateRequested = true;
                        }

                        @Override
                        public void failed(ResultsModel model) {
                            mUserTextHint.setVisibility(View.GONE);
                            isGateRequested = false;
                            ToastUtils.show(model.getErrorMsg());
                        }
                    });
                }
                break;
        }
    }

    private void showQuitQueue(String message) {
        mDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_custom)
                .setText(R.id.title, "温馨提示")
                .setText(R.id.message, message)
                .setText(R.id.negative, "等待")
                .setText(R.id.positive, "退出")
                .setCancelable(true)
                .show();
        mDialog.setOnClickListener(R.id.negative, view -> mDialog.dismiss());
        mDialog.setOnClickListener(R.id.positive, view -> {
            mDialog.dismiss();
            // The pending state is cleared only when leaving succeeds. On failure the request
            // stays pending.
            mModel.toOutOfReception(new BaseModel.BaseModelIB() {
                @Override
                public void successful(Object o) {
                    isGateRequested = false;
                    mUserTextHint.setVisibility(View.GONE);
                }

                @Override
                public void failed(ResultsModel model) {
                    ToastUtils.show(model.getErrorMsg());
                }
            });
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a reception request is pending, back offers to leave the queue instead of exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isGateRequested) {
                showQuitQueue("您当前正在请求接待中,确定要退出请求接待吗?");
            } else {
                // lastTime starts at 0, so the first press always shows the toast. A second press
                // within 2000 ms finishes the activity.
                if (System.currentTimeMillis() - lastTime > 2000) {
                    ToastUtils.show("再按一次退出");
                    lastTime = System.currentTimeMillis();
                } else {
                    finish();
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
