/*
 * Wraps four receptionist requests: setting the on-duty state, notifying a user about an
 * allocation, sitting down for a call, and loading home-screen data. Each sends a POST with the
 * stored key through genHttpUtils and parses the reply into a ResultsModel, where state 1 means
 * success. Three of them report through a BaseModelIB callback via BIBSuccessful or BIBFailed,
 * handing over either the ResultsModel or a Gson-parsed bean. sentPushToUser takes no callback and
 * shows a toast instead. Network failures become a ResultsModel with code -999 and the timeout
 * string.
 */
package com.dalvatra.skzc.myskzcapplication.model.receptionist;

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
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.ReceptionSitBean;
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.TheatyReceptionInfoBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

public class ReceptionistModel extends BaseModel {
    /**
     * Context used for preferences, the HTTP client and result delivery.
     */
    private Context mContext;

    public ReceptionistModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置上下班状态
     */
    public void toOnOrWork(String work, final BaseModelIB biB) {
        // A null callback means nothing would receive the outcome, so the request is skipped
        // entirely.
        if (biB == null) return;

        String url = buildGetUrl("/receptionist/setOnlineState");
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // work is sent unchanged as on_work, and its value is not checked here.
        params.addBodyParameter("on_work", work);
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel results = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (results.getState() == 1) {
                    // Success hands back the ResultsModel itself, because this call has no payload
                    // bean to parse.
                    BIBSuccessful(mContext, biB, results);
                } else {
                    BIBFailed(mContext, biB, results);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures become code -999 with the timeout text, whatever the cause.
                BIBFailed(mContext, biB, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });

    }

    /**
     * 通知分配
     */
    public void sentPushToUser(String userId) {
        // Unlike the other methods, this one takes no callback and sends the request on every
        // call.
        String url = buildGetUrl("/receptionist/is_distribution");
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // The userId argument is sent under the HX_userName field name.
        params.addBodyParameter("HX_userName", userId);
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel results = ResultsModel.getInstanseFromStr(responseInfo.result);
                // A reply with any state other than 1 shows no toast at all.
                if (results.getState() == 1) {
                    ToastUtils.show("通知分配成功");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure shows the failure toast and reaches no callback.
                ToastUtils.show("通知分配失败");
            }
        });
    }


    /**
     * 接待坐下
     */
    public void receptionistSitDown(String callId, final BaseModelIB biB) {
        // As in the other callback methods, a null callback stops the request before it is built.
        if (biB == null) return;

        String url = buildGetUrl("/receptionist/siteDown");
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // callId is sent unchanged as call_id.
        params.addBodyParameter("call_id", callId);
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel results = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (results.getState() == 1) {
                    // The data is parsed as a single ReceptionSitBean object rather than a list,
                    // so a JSON array here would make Gson throw inside this callback.
                    ReceptionSitBean bean = ThtGson.genGson().fromJson(results.getJsonDatas(), new TypeToken<ReceptionSitBean>() {
                    }.getType());
                    BIBSuccessful(mContext, biB, bean);
                } else {
                    BIBFailed(mContext, biB, results);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network errors are reported the same way as in the other methods, with code
                // -999.
                BIBFailed(mContext, biB, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }

    /**
     * 获取接待人员首页信息
     */
    public void getReceptionManHomeInfo(final  BaseModelIB biB) {
        if (biB == null) return;

        String url = buildGetUrl("/receptionist/receptionistHome");
        RequestParams params = new RequestParams();
        // The home request carries only the stored key and no other parameter.
        params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel results = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (results.getState() == 1) {
                    // Parses one TheatyReceptionInfoBean, whose declared defaults are on_work "0",
                    // have_call_1 "-1" and have_call_store_id -1.
                    TheatyReceptionInfoBean bean = ThtGson.genGson().fromJson(results.getJsonDatas(), new TypeToken<TheatyReceptionInfoBean>() {
                    }.getType());
                    BIBSuccessful(mContext,biB,bean);
                } else {
                    BIBFailed(mContext,biB,results);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure maps to code -999 and the timeout text, as elsewhere in this
                // class.
                BIBFailed(mContext, biB, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }
}
