package com.dalvatra.skzc.myskzcapplication.model.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务器返回的外层：{"state":1,"errorMsg":"","datas":...}
 */
public class ResultsModel {

    private int state;
    private String errorMsg;
    // The datas part as JSON text. Transient: beans that parse the whole body declare their own
    // datas, and Gson refuses two fields of one name in a class chain.
    private transient String jsonDatas;

    public ResultsModel() {
    }

    public ResultsModel(int state, String errorMsg) {
        this.state = state;
        this.errorMsg = errorMsg;
    }

    /**
     * 解析服务器返回；无法解析时 state 为 -999
     */
    public static ResultsModel getInstanseFromStr(String str) {
        try {
            JsonObject body = new JsonParser().parse(str).getAsJsonObject();
            JsonElement errorMsg = body.get("errorMsg");
            ResultsModel model = new ResultsModel(body.get("state").getAsInt(),
                    errorMsg == null || errorMsg.isJsonNull() ? null : errorMsg.getAsString());
            JsonElement datas = body.get("datas");
            model.jsonDatas = datas == null ? null : datas.toString();
            return model;
        } catch (RuntimeException e) {
            return new ResultsModel(-999, "数据解析失败");
        }
    }

    public int getState() {
        return state;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getJsonDatas() {
        return jsonDatas;
    }
}
