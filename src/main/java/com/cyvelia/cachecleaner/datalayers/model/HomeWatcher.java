/*
 * Watches for the system broadcast that closes system dialogs and passes its reason on to a
 * listener. startWatch registers the receiver on the given context; stopWatch removes it. The
 * watching flag guards both calls, so repeated calls do nothing.
 */
package com.cyvelia.cachecleaner.datalayers.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports presses of the home and recent-apps keys, which the system announces by closing its
 * dialogs with the reason "homekey" or "recentapps". stopWatch may be called without startWatch.
 */
public class HomeWatcher {

    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private final Context context;
    /**
     * Listens only for ACTION_CLOSE_SYSTEM_DIALOGS; the home and recent-apps keys are told apart
     * by the reason extra.
     */
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    /**
     * The guard is needed because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean watching;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(REASON);
            // A broadcast without a reason, or one that arrives before a listener is set, is
            // dropped. Any reason other than the two keys is also ignored.
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals(REASON_HOME_KEY)) {
                listener.onHomePressed();
            } else if (reason.equals(REASON_RECENT_APPS)) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (!watching) {
            // Registered on the given context. If that context is an activity, stopWatch must run
            // before the activity is destroyed.
            context.registerReceiver(receiver, filter);
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }
}
