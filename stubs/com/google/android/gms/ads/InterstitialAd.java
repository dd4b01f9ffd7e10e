package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (not served here): a full-screen ad. No ad network is reached,
 * so every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread and nothing is
 * ever shown.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.answerNoFill(adListener);
    }

    /**
     * Always false here; the SDK gives true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
