/*
 * Describes one store through seven string fields, from store_id to store_detail. Even is_own_shop
 * is a string, so it must be compared as text.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.user;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class UserCompanyListBean extends ResultsModel {
    public String store_id = "";
    public String store_name = "";
    public String store_service = "";
    public String store_time = "";
    public String store_phone = "";
    public String is_own_shop = "";
    public String store_detail = "";
}
