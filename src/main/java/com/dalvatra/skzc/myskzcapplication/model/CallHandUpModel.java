/*
 * Sends a hang-up request for the current call to the server and reports the outcome to a
 * BaseModelIB callback. The session key and call id are read from SPutils storage under the names
 * key and callId, falling back to fixed defaults when they are absent.
 */
package com.dalvatra.skzc.myskzcapplication.model;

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

public class CallHandUpModel extends BaseModel {

    private Context mContext;

    /**
     * The context must be an Activity, because BaseModel casts it before delivering results.
     */
    public CallHandUpModel(Context c){
        super();
        this.mContext=c;
    }

    //挂断电话
    public void handUp(final BaseModelIB bib) {

        String url = buildGetUrl("/receptionist/hungUp");
        BIBStart(bib);
        RequestParams params = new RequestParams();

        params.addBodyParameter("key",SPutils.get(mContext,"key","0000"));
        params.addBodyParameter("call_id",SPutils.get(mContext,"callId","0013"));

        // The false argument posts without the loading dialog. A response whose state is not 1
        // goes to failed, and a network error is reported as state -999 with the timeout message.
        genHttpUtils(mContext).send(false, HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultsModel mResultsModel = ResultsModel.getInstanseFromStr(responseInfo.result);
                if (mResultsModel.getState() != 1) {
                    BIBFailed(mContext, bib, mResultsModel);
                } else {
                    BIBSuccessful(mContext, bib, mResultsModel);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                BIBFailed(mContext, bib, new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
            }
        });


    }

}
