package com.dalvatra.skzc.myskzcapplication.system;

/**
 * 常量
 */
public class Constants {

    // 微信支付方式
    public static final String WXPAY = "wxpay";
    // 支付宝支付方式
    public static final String ALIPAY = "alipay";
    // 银联支付方式
    public static final String YLIPAY = "ylpay";
    // 聊天客服账户
    public static final String KEFU_CHAT_NAME = "xida";


}
