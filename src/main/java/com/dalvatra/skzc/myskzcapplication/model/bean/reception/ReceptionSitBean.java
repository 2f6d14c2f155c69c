/*
 * Holds the single hx_username field that the sit-down request parses from its response data.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.reception;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class ReceptionSitBean extends ResultsModel {
    public String hx_username = "";
}
