/*
 * One-shot receiver: when the application reports network available, it shows the app's standard
 * notification (app name, notification_description, splash intent) and unregisters itself. While
 * offline it does nothing and stays registered.
 */
package com.cyvelia.cachecleaner.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.utils.AppUtils;

public class ConnectionReceiver extends BroadcastReceiver {
    Context context;
    String channelId = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        if (((BaseApplication)context.getApplicationContext()).isNetworkAvailable()) {
            channelId = context.getPackageName().concat("ANDROID");

            Intent splashIntent = AppUtils.createSplashIntent(context);
            String title = context.getResources().getString(R.string.app_name);
            String text = context.getResources().getString(R.string.notification_description);
            AppUtils.showNotification(context, channelId, ((BaseApplication) context).getNotificationId(),
                    title, text, splashIntent);

            // The application context is used here because NotificationReceiver registers this
            // receiver on the application context.
            context.getApplicationContext().unregisterReceiver(ConnectionReceiver.this);
        }
    }
}
