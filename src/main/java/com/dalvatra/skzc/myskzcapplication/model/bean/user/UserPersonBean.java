/*
 * Whole-body bean whose datas string, filled by Gson from the body, carries the user's picture as
 * base64.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.user;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

/**
 * 用户头像：datas 为图片的 base64
 */
public class UserPersonBean extends ResultsModel {

    private String datas;

    public String getDatas() {
        return datas;
    }
}
