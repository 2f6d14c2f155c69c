// Stand-in for the hyphenate IM/call SDK (a cloud service; plain stand-in, no network): its logger.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
