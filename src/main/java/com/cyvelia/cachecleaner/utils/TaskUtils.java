/*
 * Walks ActivityManager's running processes, expands each into the packages it hosts, and turns
 * every package that PackageManager knows into a TaskInfo carrying its system flag and that
 * process's memory. A set of seen names means the first process that lists a package wins, so a
 * package spread over several processes appears once, with the first one's memory.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.cyvelia.cachecleaner.datalayers.model.TaskInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the running apps that the booster and the cooler can stop.
 */
public class TaskUtils {

    /**
     * One unchecked TaskInfo per installed package among the running processes, with the memory
     * of its process. Never null.
     */
    public static List<TaskInfo> getRunningTasks(Context context) {
        List<TaskInfo> tasks = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // With no visible processes the empty list comes back rather than null.
        if (processes == null) {
            return tasks;
        }
        Set<String> seen = new HashSet<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Without a package list, the process name is tried as the package name.
            String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            for (String packageName : packages) {
                // Set.add returns false for a name already listed, which skips the duplicate.
                if (!seen.add(packageName)) {
                    continue;
                }
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    TaskInfo task = new TaskInfo();
                    task.packageName = packageName;
                    // Any app with FLAG_SYSTEM set counts as a system app, including updated
                    // system apps.
                    task.isUserApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                    task.appMemory = processMemory(activityManager, process.pid);
                    tasks.add(task);
                } catch (PackageManager.NameNotFoundException e) {
                    // A process without an installed package (a system daemon) cannot be stopped.
                }
            }
        }
        return tasks;
    }

    private static long processMemory(ActivityManager activityManager, int pid) {
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
        // getTotalPss is in kilobytes; multiplying by 1024L gives bytes in long arithmetic, so
        // 2048 gives 2097152. Missing info gives 0.
        return memoryInfo != null && memoryInfo.length > 0 ? memoryInfo[0].getTotalPss() * 1024L : 0;
    }
}
