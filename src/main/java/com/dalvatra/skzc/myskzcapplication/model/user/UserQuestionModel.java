/*
 * Sends a user's feedback, a title and content pair, to the backend as a POST alongside the stored
 * key, and reports the outcome to a BaseModelIB callback. A reply state of 1 goes to BIBSuccessful
 * with the parsed ResultsModel; any other state goes to BIBFailed, and transport errors become a
 * -999 ResultsModel carrying the net_work_timeout text.
 */
package com.dalvatra.skzc.myskzcapplication.model.user;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalvatra.skzc.myskzcapplication.MyApp;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

public class UserQuestionModel extends BaseModel {
    private Context mContext;

    public UserQuestionModel(Context context) {
        this.mContext = context;
    }

    /**
     * 用户提交问题
     *
     * @param content item no.1
     * @param title   item no.2
     * @param ib BaseModelIB
     */
    public void submitQuestion(String content, String title, final BaseModelIB ib) {
        // No request is sent when the callback is null.
        if (ib == null) {
            return;
        }
        String url = buildGetUrl("/member/feedbackProblem");
        RequestParams xutilsParams = new RequestParams();
        // Content and title are not checked here before sending.
        xutilsParams.addBodyParameter("content", content);
        xutilsParams.addBodyParameter("title", title);
        // Only the stored key identifies the sender; no member id or store id is posted.
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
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
}
