/*
 * Whole-body bean for the new-message check: Gson fills datas from the body's own datas, where "0"
 * means none.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.user;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

/**
 * 是否有新消息：datas 为 "0" 时没有
 */
public class UserHomeMessageBean extends ResultsModel {

    private String datas;

    public String getDatas() {
        return datas;
    }
}
