/*
 * Signs a user in by phone and SMS code. onViewClicked either asks the model for a code or submits
 * phone and code. A successful submit hands the HX_userName and HX_userPwd of the returned bean to
 * loginHx. Only after that IM login succeeds does goNextActivity open the home page for the stored
 * type and close this page.
 */
package com.dalvatra.skzc.myskzcapplication.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dalvatra.skzc.commonlibrary.utils.text.PhoneTextWatcher;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.LoginModel;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.LoginModelBean;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserHomeActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

/**
 * 登录: phone number and SMS code, then the IM login, then the home of the stored type.
 */
public class LoginActivity extends BaseActivity<LoginModel> {

    @BindView(R.id.login_phone)
    EditText mLoginPhone;
    @BindView(R.id.login_code)
    EditText mLoginCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel(this);
    }

    @Override
    protected void initView() {
        // "13812345678" shows as "138 1234 5678"
        PhoneTextWatcher.bind(mLoginPhone);
    }

    @Override
    protected void initData() {

    }

    /**
     * Both buttons share this handler, so an empty phone stops a code request and a submit alike,
     * before any model call.
     */
    @OnClick({R.id.login_get_code, R.id.login_submit})
    public void onViewClicked(View view) {
        // The spaces are only for display
        String phone = mLoginPhone.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.login_get_code:
                // Success only confirms that the code was sent; the user still types it into
                // mLoginCode.
                mModel.getMessageCode(phone, new BaseModel.BaseModelIB() {
                    @Override
                    public void successful(Object data) {
                        ToastUtils.show("验证码已发送");
                    }

                    @Override
                    public void failed(ResultsModel model) {
                        ToastUtils.show(model.getErrorMsg());
                    }
                });
                break;
            case R.id.login_submit:
                // The code is checked only when submitting; trim drops edge spaces, so an input of
                // only spaces counts as empty.
                String code = mLoginCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                mModel.toLogin(phone, code, new BaseModel.BaseModelIB() {
                    @Override
                    public void successful(Object data) {
                        // The cast relies on the model delivering a LoginModelBean on success.
                        LoginModelBean bean = (LoginModelBean) data;
                        loginHx(bean.HX_userName, bean.HX_userPwd);
                    }

                    @Override
                    public void failed(ResultsModel model) {
                        ToastUtils.show(model.getErrorMsg());
                    }
                });
                break;
        }
    }

    //登录环信
    private void loginHx(String userName, String password) {
        // The IM callbacks go through runOnUiThread before showing a toast or starting a page;
        // onProgress is ignored.
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> goNextActivity());
            }

            @Override
            public void onError(int code, String error) {
                // On an IM failure the user stays on this page with the error text, even though
                // the server login before it succeeded.
                runOnUiThread(() -> ToastUtils.show("登录失败:" + error));
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * As WelcomeActivity: the home of the stored type, and this page closes.
     */
    private void goNextActivity() {
        // Only "1", "2" and "3" pick a home page; any other stored value, the default included,
        // starts nothing.
        String type = SPutils.get(this, "type", "4444");
        if ("1".equals(type)) {
            startActivity(UserHomeActivity.class);
        } else if ("2".equals(type)) {
            startActivity(ReceptionistHomeActivity.class);
        } else if ("3".equals(type)) {
            startActivity(SalesmanHomeActivity.class);
        }
        // finish runs in every case, so this page is closed whichever branch was taken.
        finish();
    }
}
