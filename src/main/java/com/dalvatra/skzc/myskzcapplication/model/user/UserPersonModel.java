/*
 * Groups member account calls: leaving a reception request, and reading and updating the member's
 * avatar. Each public method needs a non-null BaseModelIB. It posts the stored key plus, depending
 * on the call, the stored store_id or userId, and routes the reply through BIBSuccessful when its
 * state is 1 and through BIBFailed otherwise. Network failures reach BIBFailed as a ResultsModel
 * with state -999 and the net_work_timeout message, so callers see one failure path for both
 * server rejections and transport errors.
 */
package com.dalvatra.skzc.myskzcapplication.model.user;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalvatra.skzc.commonlibrary.utils.LogUtil;
import com.dalvatra.skzc.myskzcapplication.MyApp;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.model.adapter.ThtGson;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserPersonBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

/**
 * 用户个人model
 */
public class UserPersonModel extends BaseModel {

    /**
     * Context shared by every request for SPutils lookups and for genHttpUtils.
     */
    private Context mContext;

    public UserPersonModel(Context context) {
        this.mContext = context;
    }

    /**
     * 退出礼遇申请
     */
    public void toOutOfReception(final BaseModelIB ib) {
        // A null callback makes the call a silent no-op: nothing is sent.
        if (ib == null) {
            return;
        }
        String url = buildGetUrl("/member/memberQuiteQequest");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // This request identifies the store through the stored store_id rather than the member id.
        xutilsParams.addBodyParameter("store_id", SPutils.get(mContext, "store_id", "1111"));

        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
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

    /**
     * 获取用户头像
     *
     * @param ib BaseModelIB
     */
    public void getUserHead(final BaseModelIB ib) {
        if (ib == null) {
            return;
        }
        String url = buildGetUrl("/member/getMemberAvatar");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // The avatar lookup keys on the stored userId, like the profile fetch in
        // UserPersonInfoModel.
        xutilsParams.addBodyParameter("member_id", SPutils.get(mContext, "userId", "1111"));

        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                   // Here the whole reply body, not getJsonDatas, is parsed into UserPersonBean,
                   // so that bean is mapped against the top-level JSON of the reply.
                   UserPersonBean userHeadBean = ThtGson.genGson().fromJson(responseInfo.result, UserPersonBean.class);
                   BIBSuccessful(mContext, ib, userHeadBean);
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

    /**
     * 更新用户头像
     * @param member_avatar item no.1
     * @param ib BaseModelIB
     */

    public void PostUserHead(String member_avatar, final BaseModelIB ib) {
        if (ib == null) {
            return;
        }
        LogUtil.i(member_avatar);
        String url = buildGetUrl("/member/updateMemberAvatar");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        xutilsParams.addBodyParameter("member_id", SPutils.get(mContext, "userId", "1111"));
        // The avatar value is sent exactly as given, with no check in this method.
        xutilsParams.addBodyParameter("member_avatar", member_avatar);

        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                    // The new avatar is not parsed from this reply; only the ResultsModel reaches
                    // the callback, and getUserHead is the call that reads the avatar.
                    BIBSuccessful(mContext, ib, ret);
                } else {
                    BIBFailed(mContext, ib, ret);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // As in every method here, the HttpException and its message are dropped, and only
                // the fixed timeout text reaches the callback.
                BIBFailed(mContext, ib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }

}
