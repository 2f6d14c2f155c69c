/*
 * Drives the reception-hall flow against the backend: fetching the reception advert, requesting
 * and leaving a reception, joining and leaving the queue, entering the hall to read the seat
 * state, and leaving the hall. Every request except the advert fetch posts the stored key and
 * store_id; the advert fetch is a plain GET with no parameters. Methods taking a BaseModelIB
 * return early on null, and otherwise route a state-1 reply to BIBSuccessful and anything else,
 * including -999 transport failures, to BIBFailed. toOutOfReceptionLobby is the exception: it
 * takes no callback and only logs the outcome.
 */
package com.dalvatra.skzc.myskzcapplication.model.user;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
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
import com.dalvatra.skzc.myskzcapplication.model.bean.user.TheatyReceptionSeatBean;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserReceptionAdvBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

/**
 * 用户礼遇Model
 */
public class UserReceptionModel extends BaseModel {
    /**
     * Context held for SPutils reads and for creating the HTTP client in every request.
     */
    private Context mContext;

    public UserReceptionModel(Context context) {
        this.mContext = context;
    }

    /**
     * 获取礼遇广告页
     */
    public void getReceptionAdvertising(final BaseModelIB ib) {
        // A missing callback cancels the call before the URL is even built.
        if (ib == null) {
            return;
        }
        String url = buildGetUrl("/Adv/adv_app");
        // The shorter send overload carries no RequestParams, so neither the key nor store_id
        // travels with this request.
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                    // As in getUserHead, the full reply body, not just getJsonDatas, is parsed
                    // into UserReceptionAdvBean.
                    UserReceptionAdvBean userAdvBean = ThtGson.genGson().fromJson(responseInfo.result, UserReceptionAdvBean.class);
                    BIBSuccessful(mContext, ib, userAdvBean);
                } else {
                    BIBFailed(mContext, ib, ret);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure on the advert fetch is reported with the same -999 timeout
                // result as the POST calls.
                BIBFailed(mContext, ib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }

    /**
     * 申请礼遇
     */
    public void toRequestReception(final BaseModelIB ib) {
        if (ib == null) {
            return;
        }
        String url = buildGetUrl("/member/memberQequestReception");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // The store comes from the stored store_id, so the request is scoped to the store saved
        // under that entry.
        xutilsParams.addBodyParameter("store_id", SPutils.get(mContext, "store_id", "1111"));

        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                    // Only the ResultsModel is passed on; no payload is parsed from this reply for
                    // callers.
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
     * 用户手动排队
     */
    public void postQueueUp(final BaseModelIB ib) {
        if (ib == null) {
            return;
        }
        // Joining the queue uses the same key and store_id pair as every other hall action here.
        String url = buildGetUrl("/member/go_queueing");

        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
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
     * 退出礼遇大厅，结果只写入日志
     */
    public void toOutOfReceptionLobby() {
        // There is no callback parameter, so there is no null guard, and callers learn nothing
        // about whether leaving succeeded.
        String url = buildGetUrl("/member/outOfReceptionHall");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        xutilsParams.addBodyParameter("store_id", SPutils.get(mContext, "store_id", "1111"));

        // This call and getUserStatus use the send overload with a leading false argument, unlike
        // the other requests in this class.
        genHttpUtils(mContext).send(false, HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is still parsed so that its state can choose which log line is
                // written.
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                    LogUtil.i("退出大厅成功");
                } else {
                    // A rejected reply logs the server's error message; a transport failure below
                    // logs the string the client passes as s.
                    LogUtil.i(ret.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only the message string s is logged; the HttpException itself is not.
                LogUtil.i(s);
            }
        });
    }

    /**
     * 退出礼遇申请
     */
    public void toOutOfReception(final BaseModelIB ib) {
        if (ib == null) {
            return;
        }
        // This posts the same endpoint and fields as toOutOfReception in UserPersonModel, so the
        // two behave alike.
        String url = buildGetUrl("/member/memberQuiteQequest");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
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
     * 退出排队
     */
    public void toOutOfQueueing(final BaseModelIB ib) {
        if (ib == null) {
            return;
        }
        // Leaving the queue mirrors postQueueUp: same fields, a different endpoint, and state 1
        // reported as success with the bare ResultsModel.
        String url = buildGetUrl("/member/quit_queueing");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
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
     * 获得用户状态
     *
     * @param ib BaseModelIB
     */
    public void getUserStatus(final BaseModelIB ib) {
        if (ib == null) {
            return;
        }
        // The user's status is read through the enterReceptionHall endpoint, with the usual key
        // and store_id.
        String url = buildGetUrl("/member/enterReceptionHall");
        RequestParams xutilsParams = new RequestParams();
        xutilsParams.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        xutilsParams.addBodyParameter("store_id", SPutils.get(mContext, "store_id", "1111"));
        genHttpUtils(mContext).send(false, HttpRequest.HttpMethod.POST, url, xutilsParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel ret = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (ret.getState() == 1) {
                    // On state 1 only getJsonDatas is parsed, into a TheatyReceptionSeatBean
                    // through a TypeToken, and that bean is what the callback receives.
                    TheatyReceptionSeatBean receptionSeatBean = ThtGson.genGson().fromJson(ret.getJsonDatas(), new TypeToken<TheatyReceptionSeatBean>(){}.getType());
                    BIBSuccessful(mContext, ib, receptionSeatBean);
                } else {
                    BIBFailed(mContext, ib, ret);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport errors discard the exception and report state -999 with the timeout
                // message, matching the other callback methods.
                BIBFailed(mContext, ib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }

}
