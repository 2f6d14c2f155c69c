/*
 * Sales-side counterpart of TheatyReceptionInfoBean with the same fields, except that on_work is
 * typed as an int.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.sales;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class TheatySaleInfoBean extends ResultsModel {
    public int on_work=0;
    public String have_call_1 = "-1";
    public int have_call_store_id=-1;
}
