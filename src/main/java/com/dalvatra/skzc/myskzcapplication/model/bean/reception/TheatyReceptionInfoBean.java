/*
 * Receptionist home-screen data that getReceptionManHomeInfo parses with Gson. Here on_work is a
 * string, while the sales bean uses an int.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.reception;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class TheatyReceptionInfoBean extends ResultsModel {
    public String on_work = "0";
    public String have_call_1 = "-1";
    public int have_call_store_id=-1;
}
