/*
 * Holds app-wide static settings: preference and table key strings, a date pattern, screen size, a
 * consent object and storage paths built once when the class loads. DialogHelper reads screenWidth
 * to size every dialog, so it must be set before a dialog is shown.
 */
package com.cyvelia.cachecleaner.utils;

import android.os.Environment;

import com.common.module.model.Consent;

import java.io.File;

public class AppConfig {
    public static volatile boolean sessionActive = false;
    public static String dateFormat = "dd MMM yyyy  hh : mm a";
    /**
     * Both stay 0 until assigned; with 0, the dialog width formula gives 0 - 0 = 0.
     */
    public static int screenWidth, screenHeight;
    public static String activityKey = "activityKey";
    public static String appDataFileSentKey = "appDataFileSent";
    public static Consent consent;
    static String adDataFileName = "adDataFile";
    public static String lastAppVersionKey = "lastAppVersion";
    public static String launchedFromNotifKey = "launchedFromNotif";
    public static String notificationHistoryTable = "NOTIFICATION_HISTORY_TABLE";
    public static String emptyText = "";
    public static String extraText = "";

    /**
     * Computed once during class initialization; imagesDirPath and tempDirPath are built from its
     * value at that moment.
     */
    public static String appDirPath =
            Environment.getExternalStorageDirectory()
                    + File.separator
                    + "Photo Blender";

    public static String imagesDirPath =
            appDirPath
                    + File.separator
                    + "Photo Blender Images";

    public static String tempDirPath =
            appDirPath
                    + File.separator
                    + ".temp";

    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

}
