/*
 * Fills the app whitelist table with one row per launcher activity each time the service is
 * started. onStartCommand opens a TableAppWhitelist and runs loadInstalledApps on the main thread.
 * loadInstalledApps queries all ACTION_MAIN/CATEGORY_LAUNCHER activities and passes each one to
 * addAppDetails. addAppDetails skips this app and the default home app, reads the app label, marks
 * a fixed set of packages as selected and inserts the row.
 */
package com.cyvelia.cachecleaner.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.cyvelia.cachecleaner.datalayers.model.AppDetails;
import com.cyvelia.cachecleaner.datalayers.storage.TableAppWhitelist;

import java.util.List;

public class GetAllAppService extends Service {
    //get all apps from device
    TableAppWhitelist whitelistTable;

    public GetAllAppService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new table object is created on each start so whitelistTable is set before
        // loadInstalledApps uses it.
        whitelistTable = new TableAppWhitelist(getApplicationContext());
        loadInstalledApps();
        return Service.START_NOT_STICKY;
    }

    public void loadInstalledApps() {
        PackageManager packageManager = this.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // An app with several launcher activities appears once per activity, so its package
        // reaches addAppDetails and insertData that many times.
        List<ResolveInfo> list = getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);


        for (int i = 0; i < list.size(); i++) {
            addAppDetails(i, list, packageManager); // add app details
        }
    }

    private void addAppDetails(int i, List<ResolveInfo> list, PackageManager packageManager) {
        ResolveInfo resolveInfo = list.get(i);
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        //skip this app and the default launcher
        if (getApplicationContext().getPackageName().equalsIgnoreCase(activityInfo.applicationInfo.packageName))
            return;
        // The default home app is resolved again for every list entry.
        if (activityInfo.applicationInfo.packageName.equals(getHomePackageName()))
            return;

        AppDetails appDetails = new AppDetails();
        appDetails.setPackageName(activityInfo.applicationInfo.packageName);
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(activityInfo.applicationInfo.packageName, PackageManager.GET_META_DATA);
            String appName = packageManager.getApplicationLabel(ai).toString();
            appDetails.setAppName(appName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // NotificationListenerService leaves the notifications of selected apps alone. For
        // example, com.whatsapp is inserted as selected, and so is any package whose name contains
        // com.facebook; every other package is inserted as not selected.
        if (activityInfo.applicationInfo.packageName.equals("com.android.systemui")
                || activityInfo.applicationInfo.packageName.contains("com.facebook")
                || activityInfo.applicationInfo.packageName.equals("com.google.android.apps.messaging")
                || activityInfo.applicationInfo.packageName.equals("com.google.android.gm")
                || activityInfo.applicationInfo.packageName.equals("com.whatsapp")
        ) {
            appDetails.setSelected(true);

        } else {
            appDetails.setSelected(false);
        }
        whitelistTable.insertData(appDetails);
    }

    /**
     * get home package name
     */
    private String getHomePackageName() {
        // With several home apps and no default chosen, resolveActivity may return the system
        // chooser, so the skipped package may not be a launcher.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo defaultLauncherInfo = getPackageManager().resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);

        return defaultLauncherInfo.activityInfo.packageName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
