/*
 * init copies the current RAM figures into one static MemoryInfo, and getMemory and getTotalMemory
 * read that copy without refreshing it. init must therefore run first, since before it both
 * getters return the default 0, and again whenever fresh figures are needed. killPackage asks the
 * system to end another package's background processes.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * A snapshot of the device's RAM, taken by init, and stopping of other apps' background
 * processes.
 */
public class MemoryUtils {

    /**
     * One instance shared by every caller and overwritten in place by each init.
     */
    private static final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    public static void init(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
    }

    /**
     * Available RAM in bytes at the last init.
     */
    public static long getMemory() {
        return memoryInfo.availMem;
    }

    public static long getTotalMemory() {
        return memoryInfo.totalMem;
    }

    public static void killPackage(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Affects only background processes; a package in the foreground keeps running.
        activityManager.killBackgroundProcesses(packageName);
    }
}
