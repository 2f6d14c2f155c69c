/*
 * Reads the front task through ActivityManager.getRunningTasks(1), which lists tasks most recent
 * first. It reports that task's activity count or top class name, and falls back to 0 or null when
 * the list is null or empty.
 */
package com.dalvatra.skzc.myskzcapplication.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 当前任务栈信息
 */
public class GetTaskName {

    private static ActivityManager.RunningTaskInfo topTask(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * 当前任务栈中的页面数，没有任务时为 0
     */
    public static int getTaskActivityCount(Context context) {
        ActivityManager.RunningTaskInfo task = topTask(context);
        return task == null ? 0 : task.numActivities;
    }

    /**
     * 当前任务栈顶页面的类名，没有任务时为 null
     */
    public static String getTaskTopName(Context context) {
        ActivityManager.RunningTaskInfo task = topTask(context);
        // topActivity is checked on its own because a task info can come back without it.
        return task == null || task.topActivity == null ? null : task.topActivity.getClassName();
    }
}
