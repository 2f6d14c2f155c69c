/*
 * Loads one page of the receptionist's reception history. getReceptionRecordList posts the stored
 * key, the stored userId as member_id2 and the page number, then parses the reply into a
 * ResultsModel. On state 1, Gson converts the data into a list of TheatyReceptionRecordBean and
 * passes it to BIBSuccessful. Any other state, or a network failure, sends a ResultsModel to
 * BIBFailed.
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
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.TheatyReceptionRecordBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import java.util.ArrayList;

public class ReceptionistRecordModel extends BaseModel {
    /**
     * Context used to read the stored key and userId, build the HTTP client and deliver results.
     */
    private Context mContext;

    public ReceptionistRecordModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取接待记录
     */
    public void getReceptionRecordList(final int page, final BaseModelIB biB) {
        // With no callback nothing could use the records, so no request is made.
        if (biB == null) return;
        String url = buildGetUrl("/receptionist/receptionistReceptionHistoryList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
        // member_id2 is filled from the userId saved in preferences, or "0000" when none is saved.
        params.addBodyParameter("member_id2", SPutils.get(mContext, "userId", "0000"));
        // The page number goes out as text, for example 3 becomes "3".
        params.addBodyParameter("page", page + "");

        genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel results = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (results.getState() == 1) {
                    // The list is declared as a raw ArrayList, but the TypeToken still makes Gson
                    // build TheatyReceptionRecordBean elements.
                    ArrayList records = ThtGson.genGson().fromJson(results.getJsonDatas(), new TypeToken<ArrayList<TheatyReceptionRecordBean>>() {
                    }.getType());
                    BIBSuccessful(mContext, biB, records);
                } else {
                    BIBFailed(mContext, biB, results);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network errors map to code -999 with the timeout text.
                BIBFailed(mContext, biB, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));

            }
        });
    }
}
