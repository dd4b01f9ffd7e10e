/*
 * Shows the app's standard notification when triggered if the network is available. Otherwise it
 * defers by registering a ConnectionReceiver for connectivity and Wi-Fi state changes, which shows
 * the same notification once the network is back. The connectionReceiver field holds the pending
 * ConnectionReceiver, if any, for this receiver instance.
 */
package com.cyvelia.cachecleaner.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.utils.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {
    public ConnectionReceiver connectionReceiver;
    String channelId = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (((BaseApplication) context.getApplicationContext()).isNetworkAvailable()) {
            channelId = context.getPackageName().concat("ANDROID");

            Intent splashIntent = AppUtils.createSplashIntent(context);
            String title = context.getResources().getString(R.string.app_name);
            String text = context.getResources().getString(R.string.notification_description);
            AppUtils.showNotification(context, channelId, ((BaseApplication) (context.getApplicationContext())).getNotificationId(),
                    title, text, splashIntent);

            // The pending receiver is dropped once the notification has been shown here, so it
            // cannot show the notification a second time.
            if (connectionReceiver != null) {
                context.unregisterReceiver(connectionReceiver);
                connectionReceiver = null;
            }
        } else {
            // wait for connectivity before showing the notification
            if (connectionReceiver == null) {
                // The null check keeps this instance from registering a second waiting
                // ConnectionReceiver.
                connectionReceiver = new ConnectionReceiver();
                IntentFilter connectivityFilter = new IntentFilter();
                connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                connectivityFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

                // The receiver is registered on the application context so it outlives this
                // onReceive call. ConnectionReceiver unregisters itself through the same context
                // after it shows the notification.
                context.getApplicationContext().registerReceiver(connectionReceiver, connectivityFilter);

            }
        }

    }
}
