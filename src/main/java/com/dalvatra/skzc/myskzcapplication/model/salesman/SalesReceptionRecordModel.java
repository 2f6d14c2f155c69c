/*
 * Fetches one page of the salesman's reception history and delivers it to a BaseModelIB callback
 * as a list of TheatySaleReceptionRecordBean. The POST carries the stored key and user id read
 * through SPutils. A reply with state 1 has its data section parsed into the list. Any other
 * state, or a network failure, is reported through BIBFailed.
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
import com.dalvatra.skzc.myskzcapplication.model.bean.sales.TheatySaleReceptionRecordBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import java.util.ArrayList;

/**
 * 销售 接待记录
 */
public class SalesReceptionRecordModel extends BaseModel {
	private Context mContext;

	public SalesReceptionRecordModel(Context mContext) {
		this.mContext = mContext;
	}


	/**
	 * 获取销售接待列表
	 * @param page
	 * @param bib
	 */
	public void getSaleReceptionRecord(int page, final BaseModelIB bib){
		// A null callback means no request is sent at all.
		if(bib == null) return;
		String url = buildGetUrl("/Salesman/salesmanReceptionHistoryList");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		// The stored userId is sent under member_id2, falling back to the literal "2222" when none
		// is saved.
		params.addBodyParameter("member_id2", SPutils.get(mContext, "userId", "2222"));
		// page is sent as its decimal string, so 3 becomes "3". No range check is made here.
		params.addBodyParameter("page",page+"");

		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				if (model.getState() == 1) {
					// 成功
					ArrayList<TheatySaleReceptionRecordBean> disData = ThtGson.genGson().fromJson(model.getJsonDatas(), new TypeToken<ArrayList<TheatySaleReceptionRecordBean>>(){}.getType());
					BIBSuccessful(mContext, bib, disData);
				} else {
					// 失败
					BIBFailed(mContext, bib, model);
				}
			}
			@Override
			public void onFailure(HttpException e, String msg) {
				// Network failures are reported as a ResultsModel with code -999 and the timeout
				// string, ignoring e and msg.
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}




}
