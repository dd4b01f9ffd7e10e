package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK (not served here): the callbacks of an ad load.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
