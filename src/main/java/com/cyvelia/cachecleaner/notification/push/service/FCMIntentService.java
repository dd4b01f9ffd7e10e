/*
 * Turns an incoming Firebase Cloud Messaging push into a local notification on the channel named
 * package name plus "PUSH". onMessageReceived stores the data payload's "action" and "id" in
 * fields and derives a notification id from the clock, then passes the payload to
 * sendOtherNotification. That method shows a notification only when the push carries a
 * notification part and the "REMOVE_ADS_KEY" preference is false, using the notification body as
 * title and the data "description" entry as text.
 */
package com.cyvelia.cachecleaner.notification.push.service;

import android.content.Intent;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.activities.SplashActivity;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {
    public int NOTIFICATION_ID = 0;

    String action = "";
    public long id;

    String channelId = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }

        channelId = getPackageName().concat("PUSH");

        Map<String, String> data = remoteMessage.getData();

        action = data.get("action");
        try {
            // If "id" is missing or not a number, parseLong throws NumberFormatException and id
            // keeps its previous value (0 before any message).
            id = Long.parseLong(data.get("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Example: 5,000,000,000 seconds gives 5,000,000,000 % 2,147,483,647 = 705,032,706, and
        // two messages in the same second get the same id.
        try {
            // seconds since epoch, kept within int range
            NOTIFICATION_ID = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback id falls in the range 10 to 9008.
            NOTIFICATION_ID = new Random().nextInt(8999) + 10;
        }

        sendOtherNotification(data, remoteMessage);

    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    private void sendOtherNotification(Map<String, String> data, RemoteMessage message) {
        if (message.getNotification() == null) {
            return;
        }
        String title = message.getNotification().getBody();
        // Defaults to true, so if the static flag cannot be read the splash intent is still used.
        boolean appActive = true;
        try {
            appActive = BaseApplication.appActive;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String text = data.get("description");
        Intent splashIntent = null;
        if (appActive) {
            splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
        }
        // When the app is not active, an empty Intent is passed instead of the splash intent.
        Intent intent = splashIntent != null ? splashIntent : new Intent();
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            AppUtils.showNotification(FCMIntentService.this, channelId, NOTIFICATION_ID, title,
                    text, intent);

    }
}
