package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store's billing service, which cannot be reached here. Every purchase answers
 * NOT_PURCHASED on the main thread; only a test's own call to setAnswerForTest changes the answer.
 */
public class BillingClient {

    public static final int NOT_PURCHASED = 0;
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private static int answer = NOT_PURCHASED;

    public interface PurchaseListener {
        void onPurchaseResult(int state);
    }

    public static void setAnswerForTest(int state) {
        answer = state;
    }

    public static void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        int state = answer;
        // Posts the preset answer to the main looper; Play Billing would ask Google Play.
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseResult(state));
    }
}
