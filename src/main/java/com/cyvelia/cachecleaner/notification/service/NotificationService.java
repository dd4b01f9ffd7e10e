/*
 * Sets the daily cleaning reminder when started and then stops itself.
 */
package com.cyvelia.cachecleaner.notification.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvelia.cachecleaner.notification.receiver.NotificationReceiver;

/**
 * Schedules the daily cleaning reminder: an inexact repeating alarm that sends NotificationReceiver
 * a day from now and every day after. The service stops itself once the alarm is set.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every start. The
        // alarm manager then replaces the earlier alarm instead of adding another. FLAG_IMMUTABLE
        // keeps the intent from being changed by whoever fires it.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
                new Intent(this, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The first reminder comes about a day after this start, and then roughly once a day.
        // Inexact timing lets the system batch it, and RTC_WAKEUP wakes the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
        stopSelf(startId);
        // Once stopped, the service is not restarted by the system; the alarm lives on without it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service can only be started.
        return null;
    }
}
