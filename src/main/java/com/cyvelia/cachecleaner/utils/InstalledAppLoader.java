/*
 * Lists installed apps that are not persistent and are either non-system or updated system apps,
 * and turns them into AppDetails sorted by label. loadInstalledApps filters the PackageManager's
 * list. buildAppDetails then resolves each label and icon, drops this app's own package and sorts
 * the result. The context and PackageManager taken in the constructor are used by every step.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.cyvelia.cachecleaner.datalayers.model.AppDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InstalledAppLoader {
    private Context context;
    private PackageManager packageManager;
    private ActivityManager activityManager;

    public InstalledAppLoader(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Falls back to "???" when the package is not installed, after printing the lookup exception.
     */
    public String getAppName(String packageName) {
        ApplicationInfo app = null;
        try {
            app = packageManager.getApplicationInfo(packageName,
                    0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) (app != null ? packageManager
                .getApplicationLabel(app) : "???");
    }

    private ArrayList<AppDetails> buildAppDetails(
            List<ApplicationInfo> nonPersistentApps) {

        final ArrayList<AppDetails> appDetails = new ArrayList<AppDetails>();
        // Labels are resolved through a second loader built on the same context, which runs the
        // same getAppName lookup.
        final InstalledAppLoader appUtil = new InstalledAppLoader(context);
        int i = 0;
        for (ApplicationInfo app : nonPersistentApps) {
            String appName = appUtil.getAppName(app.packageName);

            final String packageName = app.packageName;
            final Drawable icon = app.loadIcon(packageManager);
            // The app itself is left out, and the counter advances only for added entries, so ids
            // run 0, 1, 2 without gaps.
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            // Ids follow the filtered input order and are assigned before sorting, so after the
            // sort they no longer match list positions.
            appDetails.add(new AppDetails(i, appName, packageName, icon, true));

            i++;

        }
        // Sorts by label ignoring case, so "camera" comes before "Maps".
        Collections.sort(appDetails, new Comparator<AppDetails>() {
            @Override
            public int compare(final AppDetails object1, final AppDetails object2) {
                return compareDetails(object1, object2);
            }

            public int compareDetails(final AppDetails appDetails1,
                                      final AppDetails appDetails2) {
                return appDetails1.getAppName().compareToIgnoreCase(
                        appDetails2.getAppName());
            }
        });
        return appDetails;
    }

    public ArrayList<AppDetails> loadInstalledApps() {

        final List<ApplicationInfo> installedApplications = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);
        final ArrayList<ApplicationInfo> nonPersistentApps = new ArrayList<ApplicationInfo>();

        // Non-persistent apps: user-installed ones and updated system ones
        for (int i = 0; i < installedApplications.size(); i++) {
            // Persistent apps are excluded first, whatever their other flags.
            if ((installedApplications.get(i).flags & ApplicationInfo.FLAG_PERSISTENT) == 0) {
                if ((installedApplications.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    nonPersistentApps.add(installedApplications.get(i));
                }
                // Tested separately from the non-system check rather than as an else, so an entry
                // matching both tests is added once per match.
                if ((installedApplications.get(i).flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                    nonPersistentApps.add(installedApplications.get(i));
                }
            }
        }

        return buildAppDetails(nonPersistentApps);
    }


}
