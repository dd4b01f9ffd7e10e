/*
 * Every load and show first passes adsAllowed, which reads two AppPref flags. Every request is
 * built by buildRequest, which adds the non-personalized flag when the user chose it. Banner and
 * native ads share loadInto: it replaces the container's content with a fresh AdView and lets the
 * load result switch the container's visibility. The interstitial lives in one static field.
 * initialize or loadInterstitialAd fills it, and showInterstitialAd shows it only once it has
 * finished loading, so a load must come before any show.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner, native and interstitial ads. No ad is loaded or shown once ads are removed (the ad-free
 * purchase) or before the user's consent is recorded; a container without an ad is hidden.
 */
public class AdUtils {

    /**
     * Shared by all screens and replaced on each load; it stays null while ads are not allowed.
     */
    private static InterstitialAd interstitialAd;

    public static void initialize(Activity activity) {
        loadInterstitialAd(activity);
    }

    public static void loadBannerAd(RelativeLayout container, Activity activity) {
        loadInto(container, activity, "YOUR_BANNER_AD_UNIT_ID");
    }

    /**
     * The ads served here come in one size, so large is not told apart.
     */
    public static void loadNativeAd(FrameLayout container, boolean large, Activity activity) {
        loadInto(container, activity, "YOUR_NATIVE_AD_UNIT_ID");
    }

    public static void loadInterstitialAd(Activity activity) {
        if (!adsAllowed(activity)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(buildRequest(activity));
    }

    /**
     * Shows the preloaded interstitial, if one has loaded; the calling screen carries on either
     * way.
     */
    public static void showInterstitialAd(Activity activity) {
        if (adsAllowed(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private static void loadInto(ViewGroup container, Activity activity, String adUnitId) {
        // Cleared first so that repeated calls never stack several AdViews in one container.
        container.removeAllViews();
        // When ads are not allowed, the container is hidden at once and nothing is requested.
        if (!adsAllowed(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        // The container becomes visible only after an ad arrives and is hidden again on a failed
        // load.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(buildRequest(activity));
    }

    private static boolean adsAllowed(Activity activity) {
        AppPref pref = AppPref.getInstance(activity);
        // Only the pair REMOVE_ADS_KEY false and ADS_CONSENT_SET_KEY true returns true; a fresh
        // install, with neither key stored, gives false.
        return !pref.getValue("REMOVE_ADS_KEY", false) && pref.getValue("ADS_CONSENT_SET_KEY", false);
    }

    private static AdRequest buildRequest(Activity activity) {
        if (AppPref.getInstance(activity).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" on the AdMob adapter asks for non-personalized ads.
            extras.putString("npa", "1");
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        return new AdRequest.Builder().build();
    }
}
