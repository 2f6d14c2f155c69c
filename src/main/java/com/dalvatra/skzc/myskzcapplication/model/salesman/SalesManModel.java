/*
 * Wraps three salesman-side server calls: switching the reception on-work state, loading the
 * salesman home data, and performing a sit-down for a given call id. Each method builds a POST
 * carrying the stored key, read through SPutils from the shared context, and sends it. The reply
 * is routed to the caller's BaseModelIB: state 1 goes to BIBSuccessful, with the data section
 * parsed into a bean where one is expected. Any other state, or a network failure, goes to
 * BIBFailed. A null callback skips the request entirely.
 */
package com.dalvatra.skzc.myskzcapplication.model.salesman;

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
import com.dalvatra.skzc.myskzcapplication.model.bean.sales.TheatySaleInfoBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

/**
 * 销售的数据处理层
 */
public class SalesManModel extends BaseModel {

	/**
	 * Context kept from construction. It is read for SPutils lookups when a request is built, and
	 * is used again inside the callbacks after the reply arrives.
	 */
	private Context mContext;

	public SalesManModel(Context mContext){
		this.mContext = mContext;
	}



	/**
	 * 接待状态切换
	 * @param state
	 * @param bib
	 */
	public void toOnOrWork(String state, final BaseModelIB bib){
		// Without a callback there is nowhere to deliver the result, so no request is made and
		// nothing is reported.
		if(bib == null) return;
		String url = buildGetUrl("/receptionist/setOnlineState");
		RequestParams params = new RequestParams();
		// Falls back to the literal "0000" when no key has been stored, so a request is still sent
		// in that case.
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		// state is passed through unchanged as the on_work field, and no check is made on its
		// value here.
		params.addBodyParameter("on_work", state);

		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The raw body is wrapped in a ResultsModel, and only state 1 counts as success.
				// On success the whole ResultsModel is handed on rather than a parsed bean.
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				if (model.getState() == 1) {
					// 成功
					BIBSuccessful(mContext, bib, model);
				} else {
					// 失败
					BIBFailed(mContext, bib, model);
				}
			}
			@Override
			public void onFailure(HttpException e, String msg) {
				// Transport errors never reach the state check. The caller gets a ResultsModel
				// built with code -999 and the timeout text from resources, whatever e and msg
				// hold.
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}

	/**
	 * 销售首页数据
	 * @param bib
	 */
	public void getSaleManHomeInfo(final BaseModelIB bib){
		if(bib == null) return;
		String url = buildGetUrl("/Salesman/salesmanHome");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				if (model.getState() == 1) {
					// 成功
					TheatySaleInfoBean disData = ThtGson.genGson().fromJson(model.getJsonDatas(), new TypeToken<TheatySaleInfoBean>(){}.getType());
					BIBSuccessful(mContext, bib, disData);
				} else {
					// 失败
					BIBFailed(mContext, bib, model);
				}
			}
			@Override
			public void onFailure(HttpException e, String msg) {
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}

	/**
	 * 销售执行坐位接口
	 * @param callId
	 * @param bib
	 */
	public void receptionistSitDown(String callId, final BaseModelIB bib){
		if(bib == null) return;
		String url = buildGetUrl("/receptionist/siteDown");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		// callId is sent as call_id exactly as given, with no null or empty check.
		params.addBodyParameter("call_id",callId);

		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				if (model.getState() == 1) {
					// 成功
					ReceptionSitBean disData = ThtGson.genGson().fromJson(model.getJsonDatas(), new TypeToken<ReceptionSitBean>(){}.getType());
					BIBSuccessful(mContext, bib, disData);
				} else {
					// 失败
					BIBFailed(mContext, bib, model);
				}
			}
			@Override
			public void onFailure(HttpException e, String msg) {
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}

}
