package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads SDK (not served here): an ad request; the stand-in network reads
 * nothing from it.
 */
public class AdRequest {

    /**
     * The stand-in network has no ad to serve.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Tells the listener, on the main thread, that no ad was served.
     */
    void answerNoFill(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {

        /**
         * Extras are dropped here, unlike the SDK, which sends them with the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
