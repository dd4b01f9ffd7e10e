/*
 * Intercepts other apps' status-bar notifications while the "enable" preference is on (it defaults
 * to true), removes them, and stores them for the notification manager screen. onCreate sets up
 * the query helper, the whitelist table and the preferences, and registers an AppInstallReceiver
 * for package add and remove broadcasts; onDestroy unregisters it. For each posted notification
 * that passes the filters, the app label, package, text, title and post time are saved through
 * QueryClass. A summary notification with the stored count is then shown, and a
 * NewNotificationEvent tells EventBus subscribers whether the insert returned a positive id.
 */
package com.cyvelia.cachecleaner.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.activities.NotificationManagerActivity;
import com.cyvelia.cachecleaner.datalayers.model.NewNotificationEvent;
import com.cyvelia.cachecleaner.datalayers.model.NotificationModel;
import com.cyvelia.cachecleaner.datalayers.storage.QueryClass;
import com.cyvelia.cachecleaner.datalayers.storage.TableAppWhitelist;
import com.cyvelia.cachecleaner.receiver.AppInstallReceiver;
import com.cyvelia.cachecleaner.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class NotificationListenerService extends android.service.notification.NotificationListenerService {
    private QueryClass queryHelper;
    TableAppWhitelist whitelist;
    private BroadcastReceiver packageReceiver;
    private AppPref appPref;

    @Override
    public void onCreate() {
        super.onCreate();
        queryHelper = QueryClass.getInstance(this);
        whitelist = new TableAppWhitelist(this);
        appPref = AppPref.getInstance(this);
        registerPackageReceiver();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if (appPref.getValue("enable", true)) {

            // Skipping this app's own notifications keeps the summary posted by
            // showCleanNotification from being captured and stored in turn.
            if (packageName.equals(getPackageName())) {
                return;
            }
            // Ongoing or no-clear notifications, such as those of foreground services, stay in the
            // status bar and are not stored.
            if (!sbn.isClearable()) {
                return;
            }
            // Notifications with FLAG_ONLY_ALERT_ONCE set are left in place and not stored.
            if ((sbn.getNotification().flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                return;
            // Whitelist rows come from GetAllAppService; a package whose row is selected keeps its
            // notifications.
            if (whitelist.getDetailOfAppFromPackageName(packageName).isSelected())   //ignore selected apps for preference
                return;
            //remove notification from status bar
            cancelNotification(sbn.getKey());
            Bundle extras = sbn.getNotification().extras;
            NotificationModel model = new NotificationModel();
            // On NameNotFoundException no field is filled, yet the empty model is still inserted
            // and counted.
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String appName = String.valueOf(getPackageManager().getApplicationLabel(ai));
                model.setApp_name(TextUtils.isEmpty(appName) ? "" : appName);
                model.setPackage_name(TextUtils.isEmpty(packageName) ? "" : packageName);
                if (extras != null) {
                    try {
                        // A missing text or title is stored as "", and a styled one as its plain
                        // text.
                        model.setMessage(TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TEXT)) ? "" : extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                        // If a read throws NullPointerException, fields already set are kept and
                        // the remaining ones stay unset.
                        model.setTitle(TextUtils.isEmpty(extras.getCharSequence(Notification.EXTRA_TITLE)) ? "" : extras.getCharSequence(Notification.EXTRA_TITLE).toString());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                // The post time is in System.currentTimeMillis() terms, that is, milliseconds
                // since the epoch.
                model.setReceived_time(sbn.getPostTime());
                model.setRead(false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The returned value is used as the row id; 0 or below is reported to subscribers as a
            // failed store.
            long id = queryHelper.insert(this, model);
            model.set_id(id);
            // The summary is refreshed after every interception, whether or not the insert
            // succeeded.
            showCleanNotification(getApplicationContext());
            if (id > 0) {
                EventBus.getDefault().post(new NewNotificationEvent(true));
            } else {
                EventBus.getDefault().post(new NewNotificationEvent(false));
            }
        }
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }

    private void registerPackageReceiver() {
        packageReceiver = new AppInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    /**
     * Every call passes the fixed id 11 and the extra REQ_COMEFROM_NOTIFICATION=11. The title
     * counts all stored rows; for example, with three rows it reads "Notification:3".
     */
    public void showCleanNotification(Context context) {
        Intent notificationIntent = new Intent(context, NotificationManagerActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Together with NEW_TASK, CLEAR_TASK clears any existing task before
        // NotificationManagerActivity starts.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("REQ_COMEFROM_NOTIFICATION", 11);

        String title = "Notification:" + queryHelper.getAllNotifications().size();
        AppUtils.showNotification(context, context.getPackageName().concat("ANDROID"), 11, title, "Clean notification now", notificationIntent);
    }

}
