/*
 * Groups the member-side home calls: the company list, leaving and requesting reception, the
 * current entry-request state, and the new-message flag. Every method posts the stored key, plus
 * fixed or stored fields per call, and maps the reply the same way. State 1 calls BIBSuccessful,
 * any other state calls BIBFailed with the ResultsModel, and a network failure calls BIBFailed
 * with code -999 and the timeout text. Only the company list and the message flag are parsed into
 * beans; the other calls pass on the ResultsModel itself. A null callback skips the request in
 * every method.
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
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserCompanyListBean;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserHomeMessageBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import java.util.ArrayList;

/**
 * 用户的具名处理层
 */
public class UserHomeModel extends BaseModel {
	/**
	 * Context from construction, used for SPutils lookups and passed to BIBSuccessful and
	 * BIBFailed when a reply arrives.
	 */
	private Context mContext;

	public UserHomeModel(Context mContext){
		this.mContext = mContext;
	}

	/**
	 * 获取公司列表
	 */
	public void getCompanyList(final BaseModelIB bib){
		// Without a callback nothing is sent.
		if(bib == null) return;
		String url = buildGetUrl("/member/getCompanyList");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				if (model.getState() == 1) {
					// 成功
					ArrayList<UserCompanyListBean> disData = ThtGson.genGson().fromJson(model.getJsonDatas(), new TypeToken<ArrayList<UserCompanyListBean>>(){}.getType());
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
	 * 移出接待区接口
	 * @param bib
	 */
	public void toOutOfReception(final BaseModelIB bib){
		if(bib == null) return;
		String url = buildGetUrl("/member/memberQuiteQequest");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		// store_id is always sent as the literal "0", and the caller has no way to pass another
		// value.
		params.addBodyParameter("store_id", "0");
		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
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
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}

	/**
	 * 获取当前入场申请状态
	 * @param bib
	 */
	public void getGateState(final BaseModelIB bib){
		if(bib == null) return;
		String url = buildGetUrl("/member/memberQequestState");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		// The stored userId goes as member_id, with "1111" as the fallback. The other calls in
		// this class send only the key, or the key with a store id.
		params.addBodyParameter("member_id", SPutils.get(mContext, "userId", "1111"));

		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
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
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}


	/**
	 * 申请接待接口
	 * @param bib
	 */
	public void toRequestReception(final BaseModelIB bib){
		if(bib == null) return;
		String url = buildGetUrl("/member/memberQequestReception");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		// Sends the same fixed store_id "0" as toOutOfReception.
		params.addBodyParameter("store_id", "0");
		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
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
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}

	/**
	 * 获取消息状态
	 * @param bib
	 */
	public void getMessageStatus(final BaseModelIB bib){
		if(bib == null) return;
		String url = buildGetUrl("/member/haveNewMsg");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				if (model.getState() == 1) {
					// 成功，整个响应解析为消息状态
					UserHomeMessageBean bean = ThtGson.genGson().fromJson(info.result, UserHomeMessageBean.class);
					BIBSuccessful(mContext, bib, bean);
				} else {
					// 失败
					BIBFailed(mContext, bib, model);
				}
			}
			@Override
			public void onFailure(HttpException e, String msg) {
				// Any transport error is turned into code -999 with the timeout text before
				// reaching BIBFailed.
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}
}
