// Stand-in for utilcode 1.x (com.blankj.utilcode.utils.Utils): keeps the application context.
package com.blankj.utilcode.utils;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }
}
