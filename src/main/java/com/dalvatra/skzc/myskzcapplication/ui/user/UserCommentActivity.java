/*
 * Lets the user rate with stars and optionally write text, then posts the comment through the
 * model and closes the screen on success. The rating listener keeps the latest rating as a string
 * in mRate, and the submit click requires it before calling toComment. The text may be empty.
 * Errors from the model are shown as a toast, and the screen stays open so the user can try again.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvatra.skzc.commonlibrary.utils.RatingBar;
import com.dalvatra.skzc.commonlibrary.utils.navigationbar.NavigationBar;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.user.UserCommentModel;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

/**
 * desc : 用户评论
 */
public class UserCommentActivity extends BaseActivity<UserCommentModel> {

    @BindView(R.id.user_comment_body)
    EditText mUserCommentBody;
    @BindView(R.id.user_comment_star)
    RatingBar mUserCommentStar;

    /**
     * Null until the user first changes the rating, which blocks submitting. It holds the rating
     * as text produced by String.valueOf.
     */
    private String mRate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_comment;
    }

    @Override
    protected void setTitleBar() {
        new NavigationBar.Builder(this).setTitle("评论").builder();
        new CreateBar.Builder(this).setStatusBgColor(R.color.app_main_color).builder();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mUserCommentStar.setOnRatingChangeListener(f -> mRate = String.valueOf(f));
    }

    @OnClick({R.id.user_comment_star, R.id.user_comment_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clicks on the stars do nothing here; the rating arrives through the listener set in
            // initData.
            case R.id.user_comment_star:
                break;
            case R.id.user_comment_submit:
                String commentBody = mUserCommentBody.getText().toString().trim();
                if (TextUtils.isEmpty(mRate)) {
                    ToastUtils.show("请选择评星");
                    return;
                }
                // This screen always sends "1" as the first argument. The content is trimmed, so a
                // body of only spaces goes out as an empty string.
                toComment("1", commentBody, mRate);
                break;
        }
    }

    private void toComment(String style, String content, String count) {
        mModel.postComment(style,content,count, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object data) {
                ToastUtils.show("评论成功");
                finish();
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                ToastUtils.show(resultsModel.getErrorMsg());
            }
        });
    }

    @Override
    protected UserCommentModel createModel() {
        return new UserCommentModel(this);
    }
}
