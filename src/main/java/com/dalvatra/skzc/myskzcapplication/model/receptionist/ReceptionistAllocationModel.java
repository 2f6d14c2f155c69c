/*
 * Sends the two receptionist allocation requests: fetching a page of free salespeople and
 * assigning a reception to one of them. Both build a POST through buildGetUrl, attach the key read
 * through SPutils, and send asynchronously through genHttpUtils. Each response string becomes a
 * ResultsModel. State 1 goes to BIBSuccessful, and any other state or a transport failure goes to
 * BIBFailed. The list call hands over a Gson-parsed ArrayList of TheatyReceptionAllocationBean,
 * while the allocation call passes the ResultsModel itself.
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
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.TheatyReceptionAllocationBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import java.util.ArrayList;

public class ReceptionistAllocationModel extends BaseModel {
    /**
     * Context used to read preferences, create the HTTP client and deliver results; it is held for
     * as long as the model lives.
     */
    private Context mContext;

    public ReceptionistAllocationModel(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 获取空闲销售列表
     */
    public void getReceptionList(final int page, final BaseModelIB biB) {
        // Without a callback nothing could receive the result, so no request is sent at all.
        if (biB == null) return;

        String url = buildGetUrl("/Salesman/freeList");
        RequestParams params = new RequestParams();
        // The stored key falls back to "0000" when none is saved, so the request is still sent in
        // that case.
        params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // The page number is sent as its decimal text, for example 2 becomes "2".
        params.addBodyParameter("page", page + "");
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel results = ResultsModel.getInstanseFromStr(responseInfo.result);
                // Only state 1 counts as success; any other state is passed on to BIBFailed with
                // the parsed results.
                if (results.getState() == 1) {
                    // The TypeToken keeps the element type, so Gson builds
                    // TheatyReceptionAllocationBean items instead of generic maps.
                    ArrayList<TheatyReceptionAllocationBean> lst = ThtGson.genGson().fromJson(results.getJsonDatas(), new TypeToken<ArrayList<TheatyReceptionAllocationBean>>() {
                    }.getType());
                    BIBSuccessful(mContext, biB, lst);
                } else {
                    BIBFailed(mContext, biB, results);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Every transport error becomes a ResultsModel with code -999 and the timeout
                // text, whatever the actual cause, so callers see one failure shape.
                BIBFailed(mContext, biB, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }


    /**
     * 分配完成
     */
    public void postAllocation(String receptId, String toMemberId, String memberId, String storeId, final BaseModelIB biB) {
        if (biB == null) return;

        String url = buildGetUrl("/receptionist/receptionistDistributionMemberGiveSalesman");
        RequestParams params = new RequestParams();
        params.addBodyParameter("recept_id", receptId);
        params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // The signature takes toMemberId before memberId, while the body sends member_id first.
        // Callers must pass them in signature order.
        params.addBodyParameter("member_id", memberId);
        params.addBodyParameter("to_member_id", toMemberId);
        params.addBodyParameter("store_id", storeId);
        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel results = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (results.getState() == 1) {
                    // Success passes the whole ResultsModel, because this call has no list to
                    // parse.
                    BIBSuccessful(mContext, biB, results);
                } else {
                    BIBFailed(mContext, biB, results);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BIBFailed(mContext, biB, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });
    }
}
