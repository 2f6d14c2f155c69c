/*
 * Wraps two member-profile calls to the backend: one reads the current user's profile and the
 * other saves edited profile fields. Both build a POST body from values read through SPutils plus
 * any arguments, send it with the HTTP client from genHttpUtils, and turn the reply into a
 * BaseModelIB callback through BIBSuccessful or BIBFailed. A reply counts as success only when its
 * parsed state equals 1. Transport failures are reported with a ResultsModel whose state is -999
 * and whose message is the net_work_timeout string.
 */
package com.dalvatra.skzc.myskzcapplication.model.user;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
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
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserPersonInfoBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

public class UserPersonInfoModel extends BaseModel {

    /**
     * Context used both to read stored values through SPutils and to create the HTTP client; it is
     * held for the model's whole life.
     */
    private Context mContext;

    public UserPersonInfoModel(Context context) {
        this.mContext = context;
    }

    /**
     * 获取用户信息
     * @param ib BaseModelIB
     */
    public void getUserInfo(final BaseModelIB ib) {
        // Without a callback there is nowhere to deliver the result, so the method returns before
        // any request is built or sent.
        if (ib==null) {
            return;
        }
        String url = buildGetUrl("/member/memberInfo");
        RequestParams xutilsParams =new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // The member id comes from the stored userId entry rather than from an argument, so this
        // fetches the profile of whichever user is saved there.
        xutilsParams.addBodyParameter("member_id", SPutils.get(mContext, "userId", "1111"));

        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                    // On state 1 only the data portion returned by getJsonDatas is parsed into a
                    // UserPersonInfoBean and handed to the callback, not the whole reply.
                    UserPersonInfoBean personInfoBean = ThtGson.genGson().fromJson(ret.getJsonDatas(), new TypeToken<UserPersonInfoBean>(){}.getType());
                    BIBSuccessful(mContext, ib, personInfoBean);
                } else {
                    BIBFailed(mContext, ib, ret);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport error, whatever its cause, is reported the same way: state -999
                // with the timeout text.
                BIBFailed(mContext, ib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }

    /**
     * 更新用户信息
     * @param member_id item no.1
     * @param member_name item no.2
     * @param member_sex item no.3
     * @param address item no.4
     * @param member_career item no.5
     * @param birthday item no.6
     * @param remarks item no.7
     * @param ib BaseModelIB
     */
    public void PostUserInfo(String member_id,String member_name,String member_sex,
                             String address,String member_career,String birthday,
                             String remarks,final BaseModelIB ib) {
        if (ib==null) {
            return;
        }
        String url = buildGetUrl("/member/memberInformationEdit");
        RequestParams xutilsParams =new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // Unlike getUserInfo, the member id here is whatever the caller passes, and the birthday
        // argument goes out under the member_birthday field.
        xutilsParams.addBodyParameter("member_id", member_id);
        xutilsParams.addBodyParameter("member_name", member_name);
        xutilsParams.addBodyParameter("member_sex", member_sex);
        xutilsParams.addBodyParameter("address", address);
        xutilsParams.addBodyParameter("member_career", member_career);
        xutilsParams.addBodyParameter("member_birthday", birthday);
        xutilsParams.addBodyParameter("remarks", remarks);
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                    // A successful save passes the raw ResultsModel to the callback; no bean is
                    // parsed.
                    BIBSuccessful(mContext, ib, ret);
                } else {
                    BIBFailed(mContext, ib, ret);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BIBFailed(mContext, ib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }
}
