/*
 * Forgets the logged-in user by removing four keys from the SPutils preference file; other keys in
 * that file stay, and apply writes the change asynchronously.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import android.content.Context;

import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

/**
 * 当前登录用户的存储
 */
public class DatasStore {

    /**
     * 清除当前用户：key、userId、type、userName
     */
    public static void removeCurMember() {
        AppContext.getInstance().getSharedPreferences(SPutils.FILE_NAME, Context.MODE_PRIVATE).edit()
                .remove("key")
                .remove("userId")
                .remove("type")
                .remove("userName")
                .apply();
    }
}
