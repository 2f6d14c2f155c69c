/*
 * Member profile fields, all strings defaulting to empty, including sex and birthday. Any
 * formatting or parsing of those values falls to the code that reads them.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.user;

import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;

public class UserPersonInfoBean extends ResultsModel {
    public String member_id = "";
    public String member_name = "";
    public String member_sex = "";
    public String member_mobile = "";
    public String member_career = "";
    public String remarks = "";
    public String address = "";
    public String member_birthday = "";
}
