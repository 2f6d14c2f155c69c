/*
 * Posts a rated comment about another member and reports the outcome to a BaseModelIB callback.
 * The stored key plus the target id, text and rate are sent as POST fields. State 1 hands the
 * ResultsModel itself to BIBSuccessful; any other state or a network failure goes to BIBFailed.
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

/**
 * 评论
 */
public class UserCommentModel extends BaseModel {
	private Context mContext;

	public UserCommentModel(Context mContext){
		this.mContext = mContext;
	}

	/**
	 * 发表评论
	 * @param content
	 * @param bib
	 */
	public void postComment(String toId, String content,String rate, final BaseModelIB bib){
		// No callback means no request.
		if(bib == null) return;
		String url = buildGetUrl("/member/memberComment");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", SPutils.get(mContext, "key", "0000"));
		params.addBodyParameter("to_member_id", toId);
		params.addBodyParameter("comment_content", content);
		// rate travels as a string and is not checked here. toId, content and rate are all passed
		// on exactly as given.
		params.addBodyParameter("comment_rate",rate);

		genHttpUtils(mContext).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ResultsModel model = ResultsModel.getInstanseFromStr(info.result);
				// Nothing is parsed on success, so the caller reads whatever it needs from the
				// ResultsModel.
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
				// A transport failure becomes a ResultsModel with code -999 and the timeout text
				// from resources.
				BIBFailed(mContext, bib,
						new ResultsModel(-999, MyApp.getInstance().getString(R.string.net_work_timeout)));
			}
		});
	}



}
