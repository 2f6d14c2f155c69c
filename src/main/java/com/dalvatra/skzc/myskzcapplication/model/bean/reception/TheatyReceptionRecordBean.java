/*
 * One reception history row that getReceptionRecordList parses with Gson from a JSON array, with
 * every field kept as a string. member_id2 matches the request parameter filled from the stored
 * userId.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.reception;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class TheatyReceptionRecordBean extends ResultsModel {
    public String location = "";
    public String recept_id = "";
    public String member_id1 = "";
    public String member_id2 = "";
    public String start_time = "";
    public String end_time = "";
    public String call_id = "";
    public String store_id = "";
    public String member_mobile = "";
    public String assign_state = "";
    public String member_name = "";
}
