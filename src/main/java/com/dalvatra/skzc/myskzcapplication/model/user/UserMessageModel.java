/*
 * Loads pages of member messages and marks a single message as read. Both calls post the stored
 * key with one extra field, either the page number or the message id. A reply with state 1 goes to
 * BIBSuccessful, parsed into a list of TheatyMessageBean for the list call or passed as the
 * ResultsModel itself for the read call. Any other state, or a network failure, goes to BIBFailed.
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
import com.dalvatra.skzc.myskzcapplication.model.bean.user.TheatyMessageBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

import java.util.ArrayList;

/**
 * 用户消息模块
 * 供消息调用
 */
public class UserMessageModel extends BaseModel {
	/**
	 * Context kept from construction for SPutils lookups and for the callbacks that run after each
	 * reply.
	 */
	private Context mContext;
	public UserMessageModel(Context mContext){
		this.mContext = mContext;
	}


	/**
	 * 获取消息列表
	 */
	public void getMessageList(int page,final BaseModelIB bib){
		// A null callback returns before any request is built.
		if(bib == null) return;
		String url = buildGetUrl("/member/messageList");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		// page is converted to its decimal string, so 1 becomes "1". It is not range-checked here.
		params.addBodyParameter("page", page+"");
		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				if (model.getState() == 1) {
					// 成功
					ArrayList<TheatyMessageBean> disData = ThtGson.genGson().fromJson(model.getJsonDatas(), new TypeToken<ArrayList<TheatyMessageBean>>(){}.getType());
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
	 * 阅读消息
	 * @param id
	 */
	public void readMessage(String id, final BaseModelIB bib){
		if(bib == null) return;
		String url = buildGetUrl("/member/updateHaveReadMsg");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		params.addBodyParameter("message_id",id);
		// Unlike the other requests in these models, send is called with an extra leading false
		// argument. The rest of the request and reply handling matches the list call.
		genHttpUtils(mContext).send(false, HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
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
				// Network failures yield a ResultsModel with code -999 and the timeout string,
				// regardless of e and msg.
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}




}
