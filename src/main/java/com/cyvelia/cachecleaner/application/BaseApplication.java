/*
 * Keeps a static handle to the application and, at start, loads the ad-free purchase flag and
 * marks the app as running.
 */
package com.cyvelia.cachecleaner.application;

import android.app.Application;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.utils.AppUtils;

/**
 * The application: holds the instance for views that need a context outside an activity, and
 * mirrors the ad-free purchase (pref REMOVE_ADS_KEY) in isPurchased.
 */
public class BaseApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;
    /**
     * True once the application has been created; push notifications then open the splash.
     */
    public static boolean appActive = false;
    /**
     * Mirror of the REMOVE_ADS_KEY pref, which is the record of the ad-free purchase.
     */
    public static boolean isPurchased = false;

    private int notificationId = 0;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appActive = true;
        // Read once per process. startPurchase updates the field directly afterwards.
        isPurchased = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkConnected(this);
    }

    /**
     * Each call gives a new id, so reminders do not replace each other.
     */
    public int getNotificationId() {
        // Pre-increment: the first call returns 1. Numbering starts again with each new process.
        return ++notificationId;
    }
}
