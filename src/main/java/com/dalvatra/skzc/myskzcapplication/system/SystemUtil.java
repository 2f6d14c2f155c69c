/*
 * Reports a connection whenever NetUtils gives any net type other than NONE for the application
 * context.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import com.dalvatra.skzc.myskzcapplication.utils.net.NetUtils;

/**
 * 系统状态工具
 */
public class SystemUtil {

    /**
     * 是否有网络连接
     */
    public static boolean isConnected() {
        return NetUtils.getNetType(AppContext.getInstance()) != NetUtils.NetType.NONE;
    }
}
