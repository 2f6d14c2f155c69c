/*
 * Feedback form: the user fills in a problem field and an explanation field, and the submit button
 * checks both and sends them through UserQuestionModel. Nothing is loaded at start, so initData is
 * empty and initView only links the button to the two inputs. A successful submission shows a
 * thank-you toast and closes the screen. A failure keeps the screen open and shows the error
 * message.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvatra.skzc.commonlibrary.utils.navigationbar.NavigationBar;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.commonlibrary.utils.text.EditTextInputHelper;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.user.UserQuestionModel;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

/**
 * 问题反馈界面
 */
public class UserQuestionSubmitActivity extends BaseActivity<UserQuestionModel> {


    @BindView(R.id.user_question_body)
    EditText mQuestionBody;
    @BindView(R.id.user_question_reason)
    EditText mQuestionReason;
    @BindView(R.id.user_question_submit)
    Button mQuestionSubmit;


    @Override
    protected void setTitleBar() {
        new NavigationBar.Builder(this).setTitle(getResources().getString(R.string.person_question_submit)).builder();
        new CreateBar.Builder(this).setStatusBgColor(R.color.app_main_color).builder();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_question;
    }

    @Override
    protected UserQuestionModel createModel() {
        return new UserQuestionModel(this);
    }

    @Override
    protected void initView() {
        // 按钮输入检查
        new EditTextInputHelper(mQuestionSubmit, true).addViews(mQuestionBody, mQuestionReason);
    }

    @OnClick(R.id.user_question_submit)
    public void onViewClicked() {
        // Both fields are trimmed and checked in order, stopping at the first empty one; a body of
        // only spaces counts as empty.
        String questionBody = mQuestionBody.getText().toString().trim();
        if (TextUtils.isEmpty(questionBody)) {
            ToastUtils.show("请填写需求问题");
            return;
        }
        String questionReason = mQuestionReason.getText().toString().trim();
        if (TextUtils.isEmpty(questionReason)) {
            ToastUtils.show("请填写需求说明");
            return;
        }
        // The trimmed strings are sent, not the raw field text.
        mModel.submitQuestion(questionBody, questionReason, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object object) {
                ToastUtils.show("问题提交成功,感谢您的反馈");
                finish();
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                // The screen stays open with the entered text, so the user can correct it and
                // submit again.
                ToastUtils.show(resultsModel.getErrorMsg());

            }
        });
    }
}
