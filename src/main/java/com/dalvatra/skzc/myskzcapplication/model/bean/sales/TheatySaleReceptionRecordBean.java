/*
 * Holds one sales reception record as strings. It mirrors TheatyReceptionRecordBean but has no
 * store_id or assign_state field.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.sales;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class TheatySaleReceptionRecordBean extends ResultsModel{
    public String recept_id="";
    public String member_id1="";
    public String member_id2="";
    public String start_time="";
    public String end_time="";
    public String call_id="";
    public String member_mobile="";
    public String location="";
    public String member_name="";
}
