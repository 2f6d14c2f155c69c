/*
 * Base for the request models: it builds URLs under one API root and creates a configured
 * BaseHttpUtils for each request. It delivers results to a BaseModelIB only while the calling
 * Activity is still open.
 */
package com.dalvatra.skzc.myskzcapplication.model.base;

import android.app.Activity;
import android.content.Context;

import com.dalvatra.skzc.myskzcapplication.MyApp;
import com.dalvatra.skzc.myskzcapplication.system.AppContext;
import com.dalvatra.skzc.myskzcapplication.system.SystemUtil;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public static String API_HOST_PRE = "http://" + System.getProperty("skzc.host", "203.0.113.10") + "/mobile";
    private static final long serialVersionUID = 4298232973186841996L;

    public BaseModel() {
        if (AppContext.getInstance() != null) {
            // A missing connection only shows a toast; the model is still built and its requests
            // are still sent.
            if (!SystemUtil.isConnected()) {
                ToastUtils.show("请检查网络!");
            }
        }
    }

    public void BIBSuccessful(Context context, BaseModelIB ib, Object data) {
        // Results for a finishing Activity are dropped, and the context must be an Activity or the
        // cast throws.
        if (((Activity) context).isFinishing())
            return;
        ib.successful(data);
    }

    public void BIBFailed(Context context, BaseModelIB ib, ResultsModel model) {
        if (((Activity) context).isFinishing())
            return;
        ib.failed(model);
        // State -119 logs the user out after the failed callback has run. Because the finishing
        // check returns first, a closing screen triggers no logout.
        if (model.getState() == -119) MyApp.getInstance().loginOut();
    }


    public void BIBStart(BaseModelIB ib) {
    }


    public String buildGetUrl(String url) {
        return API_HOST_PRE + url;
    }

    public BaseHttpUtils genHttpUtils(Context context) {

        BaseHttpUtils hu = new BaseHttpUtils(30000,context);

        hu.configCurrentHttpCacheExpiry(0L);

        return hu;
    }

    public interface BaseModelIB {

        public void successful(Object data);

        public void failed(ResultsModel model);
    }

}
