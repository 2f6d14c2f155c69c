/*
 * One entry of the free salesperson list that getReceptionList parses with Gson. Every field is
 * held as a string.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.reception;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class TheatyReceptionAllocationBean extends ResultsModel {
    public String member_id = "";

    public String member_name = "";
    public String member_mobile = "";
    public String is_busy = "";
    public String on_work = "";
    public String member_career = "";
}
