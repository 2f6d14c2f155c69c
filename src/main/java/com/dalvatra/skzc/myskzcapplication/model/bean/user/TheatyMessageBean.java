/*
 * A message record that extends BaseModel rather than ResultsModel and mixes int, Integer and
 * String fields. message_id, message_parent_id and from_member_id are primitive ints, while
 * to_member_id is a string. The Integer flags start at 0 but can still hold null.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.user;

import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;

/**
 * 消息
 */
public class TheatyMessageBean extends BaseModel {
    public int message_id = 0;
    public int message_parent_id = 0;
    public int from_member_id =0;
    public String to_member_id = "";
    public String message_title = "";
    public String message_body = "";
    public String message_time = "";
    public String message_update_time = "";
    public Integer message_open = 0;
    public Integer message_state = 0;
    public Integer message_type = 0;
    public String read_member_id = "";
    public String del_member_id = "";
    public Integer message_ismore = 0;


    public String from_member_name = "";
    public String to_member_name = "";
    public Integer is_read = 0;
}
