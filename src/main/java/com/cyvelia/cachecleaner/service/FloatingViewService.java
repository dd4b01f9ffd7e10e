/*
 * Unbound service that sends a "start" broadcast when it is created and listens for
 * "services.OverlayServiceForForceStop.stop". Both that stop broadcast and destruction send a
 * "Stop" broadcast, and the stop broadcast also ends the service. All broadcasts are implicit
 * intents that carry only an action.
 */
package com.cyvelia.cachecleaner.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

public class FloatingViewService extends Service {

    BroadcastReceiver stopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            stopOverlayService();
            // stopSelf leads to onDestroy, which calls stopOverlayService again, so one stop
            // request produces two "Stop" broadcasts.
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sendStartBroadcast();
        registerStopReceiver();
    }

    private void sendStartBroadcast() {
        Intent intent = new Intent();
        intent.setAction("start");
        sendBroadcast(intent);
    }

    private void registerStopReceiver() {
        registerReceiver(stopReceiver, new IntentFilter("services.OverlayServiceForForceStop.stop"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopOverlayService();
        // Pairs with the registration in onCreate, so the receiver is unregistered once per
        // service instance.
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return super.bindService(intent, connection, flags);
    }

    private void sendStopBroadcast() {
        Intent intent = new Intent();
        intent.setAction("Stop");
        sendBroadcast(intent);
    }

    private void stopOverlayService() {
        sendStopBroadcast();
    }
}
