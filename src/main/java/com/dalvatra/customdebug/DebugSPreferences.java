/*
 * Lazy singleton around a private SharedPreferences file holding two booleans, debug and isShow,
 * both read as false when absent; each setter writes one key with a synchronous commit.
 */
package com.dalvatra.customdebug;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 1.是否开启debug模式
 */

public class DebugSPreferences {

    private final static String DEBUG_NAME = "DebugData";
    private static DebugSPreferences instance;
    /**
     * Static and reassigned by every constructor call, always from the application context and the
     * same file name, so all instances read and write one file.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * synchronized so concurrent first calls create one instance; later calls ignore their
     * context.
     */
    public static synchronized DebugSPreferences getInstance(Context context) {

        if (instance == null) {
            instance = new DebugSPreferences(context);
        }
        return instance;
    }

    public DebugSPreferences(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(DEBUG_NAME,
                Context.MODE_PRIVATE);
    }


    public void setDebug(boolean debug) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("debug", debug);
        edit.commit();

    }

    public boolean getDebug() {
        return sharedPreferences.getBoolean("debug", false);
    }

    public void setIsShow(boolean show){
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isShow", show);
        edit.commit();
    }

    public boolean getIsShow(){
        return sharedPreferences.getBoolean("isShow", false);
    }

    public void clear() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }
}
