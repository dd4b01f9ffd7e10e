package com.google.ads.mediation.admob;

/**
 * Stand-in for the mobile ads SDK's mediation adapter (not served here); only its class is named
 * to key the extras of an ad request.
 */
public class AdMobAdapter {
}
