/*
 * Queue status: the waiting count is a string, while the waiter-free flag and member_positon are
 * ints starting at 0.
 */
package com.dalvatra.skzc.myskzcapplication.model.bean.user;

import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;

/**
 * 当前等待人数
 */
public class TheatyReceptionSeatBean extends BaseModel {
    public String wait_member_count = "";
    public int is_waiter_free = 0;
    public int member_positon = 0;
}
