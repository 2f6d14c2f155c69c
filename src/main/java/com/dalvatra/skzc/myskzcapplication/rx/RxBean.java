/*
 * Event carried on the RxBus: an int type that subscribers filter on, plus a text that only the
 * constructor sets.
 */
package com.dalvatra.skzc.myskzcapplication.rx;

/**
 * RxBus 事件：2 接待员/业务员有新消息，3 客户已坐到接待椅上
 */
public class RxBean {

    private int type;
    private String text;

    public RxBean(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }
}
