/*
 * Builds an OK/Later alert dialog; OK dismisses it and then calls the caller's listener, while
 * Later only closes it.
 */
package com.module.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.common.module.R;

/**
 * Stand-in for the maker's dialog helpers: the rate dialog and the buy-ad-free dialog. The positive
 * button hands on to the caller's listener.
 */
public class Utils {

    public static void showRateAppDialog(Activity activity, View.OnClickListener onRate) {
        show(activity, R.string.rate_app, R.string.rate_app_message, onRate);
    }

    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener onBuy) {
        show(activity, R.string.remove_ads, R.string.buy_ad_free_message, onBuy);
    }

    private static void show(Activity activity, int title, int message, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.later, null)
                .create();
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(button -> {
                    dialog.dismiss();
                    listener.onClick(button);
                }));
        dialog.show();
    }
}
