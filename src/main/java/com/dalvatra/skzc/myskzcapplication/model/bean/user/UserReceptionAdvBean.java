/*
 * Whole-body bean for the reception hall adverts: Gson maps the datas array to a list of
 * DatasBean, each holding one image field.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.user;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

import java.util.List;

/**
 * 接待大厅广告
 */
public class UserReceptionAdvBean extends ResultsModel {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String adv_img;

        public String getAdv_img() {
            return adv_img;
        }
    }
}
