/*
 * Stores every value as a string in the private preferences file share_data: strings as they are,
 * other values as Gson JSON. Values are read back either raw or parsed into a given class.
 */
package com.dalvatra.skzc.myskzcapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取：字符串原样保存，其他对象保存为 JSON
 */
public class SPutils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // A bean becomes its JSON object text, but a String is stored without quotes, so reading
        // it back through the class-based get parses the raw text.
        String text = value instanceof String ? (String) value : new Gson().toJson(value);
        sp(context).edit().putString(key, text).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    /**
     * 读取以 JSON 保存的对象，没有时为 null
     */
    public static <T> T get(Context context, String key, Class<T> clazz) {
        return new Gson().fromJson(sp(context).getString(key, null), clazz);
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
