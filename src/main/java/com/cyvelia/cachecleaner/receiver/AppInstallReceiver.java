/*
 * Keeps the app whitelist table in step with package installs and removals. onReceive takes the
 * package name from the broadcast's data URI. On a removal action it deletes that package's row;
 * on any other action it calls insertAppDetails, which looks up the app label, sets a default
 * selection flag and inserts a row. A new table helper is created for each broadcast and stored in
 * a field, so insertAppDetails relies on onReceive having set that field first.
 */
package com.cyvelia.cachecleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyvelia.cachecleaner.datalayers.model.AppDetails;
import com.cyvelia.cachecleaner.datalayers.storage.TableAppWhitelist;

import java.util.Objects;

public class AppInstallReceiver extends BroadcastReceiver {

    private ApplicationInfo ai;
    private TableAppWhitelist whiteListTable;

    @Override
    public void onReceive(Context context, Intent intent) {
        // requireNonNull throws if the broadcast carries no data URI; for package broadcasts the
        // scheme-specific part is the package name.
        if (Objects.requireNonNull(intent.getData()).getEncodedSchemeSpecificPart() != null) {
            final PackageManager packageManager = context.getPackageManager();
            whiteListTable = new TableAppWhitelist(context.getApplicationContext());
            try {
                // If the package is no longer installed, this lookup throws; the exception is only
                // printed, so processing continues.
                ai = packageManager.getApplicationInfo(intent.getData().getEncodedSchemeSpecificPart(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The action is matched case-insensitively, and every action other than removal leads
            // to an insert.
            if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
                whiteListTable.deleteData(intent.getData().getEncodedSchemeSpecificPart());
            } else {
                insertAppDetails(packageManager, context, intent);
            }
        }
    }

    private void insertAppDetails(PackageManager packageManager, Context context, Intent intent) {
        AppDetails appDetails = new AppDetails();
        // The package name is set before the label lookup, so the row still has its package name
        // if that lookup fails.
        appDetails.setPackageName(Objects.requireNonNull(intent.getData()).getEncodedSchemeSpecificPart());

        try {
            // If this throws NameNotFoundException, the app name stays unset, but the row is still
            // inserted below.
            appDetails.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(intent.getData()
                    .getEncodedSchemeSpecificPart(), PackageManager.GET_META_DATA)).toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // These apps are whitelisted by default
        if (appDetails.getPackageName().equals("com.android.systemui")
                || appDetails.getPackageName().contains("com.facebook")
                || appDetails.getPackageName().equals("com.google.android.apps.messaging")
                || appDetails.getPackageName().equals("com.google.android.gm")
                || appDetails.getPackageName().equals("com.whatsapp")) {
            // The Facebook check uses contains rather than equals, so any package name that
            // includes that text is preselected.
            appDetails.setSelected(true);
        } else {
            appDetails.setSelected(false);
        }
        // This uses the table helper created in onReceive; it is called only from there, after
        // that field is set.
        whiteListTable.insertData(appDetails);
    }
}
