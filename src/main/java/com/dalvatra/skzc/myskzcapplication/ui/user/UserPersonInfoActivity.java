/*
 * Shows and edits the member's personal details. On start it fetches the current profile through
 * the model and fills six input fields. On commit it checks them in order and posts them back.
 * Name, address, job and remark take typed text. Touches on the sex and age fields are consumed
 * and answered with a bottom dialog and a date picker, which write text into those fields. The
 * user id comes from the launching intent's "userId" extra, or from SPutils storage at submit time
 * when that extra is absent. The m-prefixed String fields are overwritten both by the load
 * callback and by each commit attempt, and a successful submit closes the screen.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvatra.skzc.commonlibrary.utils.DensityUtils;
import com.dalvatra.skzc.commonlibrary.utils.KeyboardUtils;
import com.dalvatra.skzc.commonlibrary.utils.NumUtils;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.commonlibrary.utils.navigationbar.NavigationBar;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.commonlibrary.utils.text.ClearEditText;
import com.dalvatra.skzc.commonlibrary.utils.text.EditTextInputHelper;
import com.dalvatra.skzc.commonlibrary.utils.time.TimeSelectUtils;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserPersonInfoBean;
import com.dalvatra.skzc.myskzcapplication.model.user.UserPersonInfoModel;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.text.ParseException;

/**
 * 个人信息展示页
 */
public class UserPersonInfoActivity extends BaseActivity<UserPersonInfoModel> {


    @BindView(R.id.user_info_name)
    ClearEditText mUserInfoName;
    @BindView(R.id.user_info_sex)
    EditText mUserInfoSex;
    @BindView(R.id.user_info_address)
    ClearEditText mUserInfoAddress;
    @BindView(R.id.user_info_job)
    ClearEditText mUserInfoJob;
    @BindView(R.id.user_info_age)
    EditText mUserInfoAge;
    @BindView(R.id.user_info_mark)
    EditText mUserInfoMark;
    @BindView(R.id.user_info_commit)
    Button mUserInfoCommit;

    private EditTextInputHelper mEditTextInputHelper;
    private String mUserName;
    private String mUserSex;
    private String mUserJob;
    private String mUserAddress;
    private String mUserAge;
    private String mUserMark;
    /**
     * An empty string means no id came with the intent; onViewClicked then falls back to the
     * stored id.
     */
    private String mUserId="";

    @Override
    protected void setTitleBar() {
        new NavigationBar.Builder(this).setTitle(getResources().getString(R.string.person_info_title)).builder();
        new CreateBar.Builder(this).setStatusBgColor(R.color.app_main_color).builder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_person_info;
    }


    @Override
    protected void initView() {
        // getExtras() returns null when the activity is started without extras, so this lookup can
        // throw; the exception is caught and mUserId stays empty instead of the screen crashing.
        try {
            mUserId=getIntent().getExtras().getString("userId","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mEditTextInputHelper = new EditTextInputHelper(mUserInfoCommit, false);
        mEditTextInputHelper.addViews(mUserInfoName, mUserInfoSex, mUserInfoAddress
                , mUserInfoJob, mUserInfoAge, mUserInfoMark);

        //年龄选择
        mUserInfoAge.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN opens the picker, so the MOVE and UP events of the same tap do not
            // open more pickers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The soft keyboard is hidden first so it does not cover the picker when another
                // field had focus.
                KeyboardUtils.hideSoftKeyboard(UserPersonInfoActivity.this);
                TimeSelectUtils timeSelectUtils = new TimeSelectUtils(UserPersonInfoActivity.this, (date, v1) -> {
                    try {
                        // The field shows whatever NumUtils.getAgeByBirth returns for the picked
                        // date; if that throws ParseException the field keeps its previous text.
                        mUserInfoAge.setText("" + NumUtils.getAgeByBirth(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                });
                timeSelectUtils.initCustomTimePicker();
            }
            // Returning true consumes every touch, so the EditText never handles the touch itself
            // and the keyboard does not open; the value can only come from the picker or from
            // getUserInfo.
            return true;
        });


        //选择性别框
        mUserInfoSex.setOnTouchListener((v, event) -> {
            // Same pattern as the age field: one dialog per tap, and the keyboard is hidden before
            // the dialog appears.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideSoftKeyboard(this);
                // The dialog sits at the bottom, raised by 20 dp converted to pixels for the
                // screen density.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_user_sex_select)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setY(DensityUtils.dip2px(this, 20))
                        .formBottom(true).show();
                // Each choice writes a fixed label into the field and closes the dialog; cancel
                // closes it and leaves the current text unchanged.
                dialog.setOnClickListener(R.id.user_info_sex_man, view -> {
                    mUserInfoSex.setText("男");
                    dialog.dismiss();
                });
                dialog.setOnClickListener(R.id.user_info_sex_woman, view -> {
                    mUserInfoSex.setText("女");
                    dialog.dismiss();
                });
                dialog.setOnClickListener(R.id.tv_cancel, view -> dialog.dismiss());
            }
            // The touch is consumed, so the sex value cannot be typed, only picked.
            return true;
        });

    }


    @Override
    protected void initData() {
        // Loading starts after the views are bound; the success callback overwrites whatever the
        // fields already hold.
        getUserInfo();

    }

    @OnClick(R.id.user_info_commit)
    public void onViewClicked(View view) {
        // Only the commit button is routed here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.user_info_commit:
                // Checks run in screen order and stop at the first failure, showing one toast. For
                // example, a trimmed name "A" has length 1 and fails before the sex field is read.
                mUserName = mUserInfoName.getText().toString().trim();
                if (TextUtils.isEmpty(mUserName) || mUserName.length() < 2) {
                    ToastUtils.show("请检查姓名是否正确");
                    return;
                }
                mUserSex = mUserInfoSex.getText().toString().trim();
                if (TextUtils.isEmpty(mUserSex)) {
                    ToastUtils.show("请选择性别");
                    return;
                }
                mUserAddress = mUserInfoAddress.getText().toString().trim();
                if (TextUtils.isEmpty(mUserAddress)) {
                    ToastUtils.show("请输入地址信息");
                    return;
                }
                // The address must be at least three characters after trimming; "ab" passes the
                // empty check but is rejected here.
                if (mUserAddress.length() < 3) {
                    ToastUtils.show("请检查地址信息是否完善");
                    return;
                }
                mUserJob = mUserInfoJob.getText().toString().trim();
                if (TextUtils.isEmpty(mUserJob)) {
                    ToastUtils.show("请输入职业信息");
                    return;
                }
                mUserAge = mUserInfoAge.getText().toString().trim();
                if (TextUtils.isEmpty(mUserAge)) {
                    ToastUtils.show("请选择您的年龄");
                    return;
                }
                mUserMark = mUserInfoMark.getText().toString().trim();
                if (TextUtils.isEmpty(mUserMark)) {
                    ToastUtils.show("请填写备注信息");
                    return;
                }
                // An id from the intent wins. Otherwise the id is read from SPutils under the key
                // "userId", and the literal default is used when nothing is stored.
                if(TextUtils.isEmpty(mUserId)){
                    postUserInfo(SPutils.get(this, "userId", "1111"), mUserName, mUserSex, mUserAddress, mUserJob, mUserAge, mUserMark);
                }else{
                    postUserInfo( mUserId, mUserName, mUserSex, mUserAddress, mUserJob, mUserAge, mUserMark);
                }
                break;
        }

    }

    /**
     * The values sent are the ones passed in, not the fields of like names.
     */
    private void postUserInfo(String userId, String userName, String userSex, String userAddress, String userJob, String userAge, String userMark) {
        // On success the screen closes. On failure it stays open and shows the server's error
        // message, so the user can edit and retry.
        mModel.PostUserInfo(userId, userName, userSex, userAddress, userJob, userAge, userMark, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object object) {
                ToastUtils.show("信息提交成功");
                finish();
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                ToastUtils.show(resultsModel.getErrorMsg());
            }
        });
    }

    public void getUserInfo() {
        mModel.getUserInfo(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object object) {
                // The model must deliver a UserPersonInfoBean here; any other object type would
                // throw ClassCastException.
                UserPersonInfoBean bean = (UserPersonInfoBean) object;
                mUserName = bean.member_name;
                mUserJob = bean.member_career;
                mUserSex = bean.member_sex;
                mUserMark = bean.remarks;
                mUserAddress = bean.address;
                mUserAge = bean.member_name;
                // The age field ends up holding bean.member_birthday as given, not a number
                // computed from it as the picker does.
                mUserAge = bean.member_birthday;
                mUserInfoName.setText(mUserName);
                mUserInfoJob.setText(mUserJob);
                mUserInfoSex.setText(mUserSex);
                mUserInfoMark.setText(mUserMark);
                mUserInfoAddress.setText(mUserAddress);
                mUserInfoAge.setText(mUserAge);
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                ToastUtils.show(resultsModel.getErrorMsg());

            }
        });
    }

    @Override
    protected UserPersonInfoModel createModel() {
        // Supplies the UserPersonInfoModel for this screen, constructed with this activity.
        return new UserPersonInfoModel(this);
    }
}
