/*
 * Deletes app data: each database the context lists, plus the contents of the cache or of a given
 * directory, through one recursive helper that keeps the top directory.
 */
package com.dalvatra.skzc.myskzcapplication.system;

import android.content.Context;

import java.io.File;

/**
 * 清除应用数据
 */
public class DataCleanManager {

    /**
     * 清除应用的所有数据库
     */
    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * 清除内部缓存 (/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * 清除指定目录下的内容，目录本身保留；null 时不做处理
     */
    public static void cleanCustomCache(File directory) {
        deleteContents(directory);
    }

    /**
     * Children go first, as File.delete fails on a non-empty directory: for cache/a/b.txt, b.txt
     * then a are removed and cache stays.
     */
    private static void deleteContents(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
