/*
 * Drives phone-number login in two server calls: getMessageCode asks the server for a verification
 * code, and toLogin submits the number, the code and the push client id. Both post through
 * BaseHttpUtils with the default loading dialog and hand parsed results to a BaseModelIB. After a
 * successful login the session key, member id, type and name are stored with SPutils. Other
 * models, such as the hang-up request, read the key back from there.
 */
package com.dalvatra.skzc.myskzcapplication.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalvatra.skzc.myskzcapplication.MyApp;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.model.adapter.ThtGson;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.LoginModelBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import java.lang.reflect.Type;

public class LoginModel extends BaseModel {

    private Context mContext;

    public LoginModel(Context mContext) {
        super();
        this.mContext = mContext;
    }

    //获取手机验证码
    public void getMessageCode(String phoneNum, final BaseModelIB bib) {
        String url = buildGetUrl("/Login/identifycode");
        // With no callback there is nothing to report to, so no request is sent.
        if (bib == null) return;
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone_num", phoneNum);
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel model = ResultsModel.getInstanseFromStr(responseInfo.result);

                if (model.getState() != 1) {
                    //验证码失败
                    BIBFailed(mContext, bib, model);
                } else {
                    //验证成功
                    ResultsModel mResultsModel = ThtGson.genGson().fromJson(responseInfo.result, ResultsModel.class);
                    BIBSuccessful(mContext, bib, mResultsModel);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                //验证码失败
                BIBFailed(mContext, bib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }

    //登入
    public void toLogin(String phoneNum, String messageCode, final BaseModelIB bib) {
        String url = buildGetUrl("/Login/index_phone");
        BIBStart(bib);
        RequestParams params = new RequestParams();

        params.addBodyParameter("member_mobile", phoneNum);
        // The push SDK's client id for this device is sent as cid.
        params.addBodyParameter("cid", PushManager.getInstance().getClientid(mContext));
        params.addBodyParameter("identify_code", messageCode);

        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel model = ResultsModel.getInstanseFromStr(responseInfo.result);

                if (model.getState() != 1) {
                    //登录失败
                    BIBFailed(mContext, bib, model);
                } else {
                    //验证成功
                    Type type = new TypeToken<LoginModelBean>() {
                    }.getType();
                    // Only the data part of the response, not the whole string, is mapped to
                    // LoginModelBean.
                    LoginModelBean mBean = ThtGson.genGson().fromJson(model.getJsonDatas(), type);

                    //保存userId与key到SP
                    if (TextUtils.isEmpty(mBean.key) || TextUtils.isEmpty(mBean.member_id)) {
                        //key或member_id为空
                        BIBFailed(mContext, bib, new ResultsModel(0, "登录失败"));
                    } else {
                        // These writes happen before successful is called, so the callback can
                        // already read the new session values.
                        SPutils.put(mContext, "key", mBean.key);
                        SPutils.put(mContext, "userId", mBean.member_id);
                        SPutils.put(mContext, "type", mBean.type);
                        SPutils.put(mContext, "userName", mBean.member_name);
                        BIBSuccessful(mContext, bib, mBean);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                //网络请求失败
                BIBFailed(mContext, bib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }


}
