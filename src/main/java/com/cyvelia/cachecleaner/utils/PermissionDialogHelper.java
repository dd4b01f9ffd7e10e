/*
 * Checks and requests runtime permissions and shows a custom, non-cancelable explanation dialog
 * with allow and skip buttons. The dialog lives in one static field: showPermissionDialog sets it,
 * the click handlers dismiss it and hideDialog clears it, so only the most recently shown dialog
 * is reachable through it. Allow dismisses at once and then runs the caller's listener. Skip fades
 * the card out, runs its listener immediately and dismisses after a short delay.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.utils.logging.Logger;

public class PermissionDialogHelper {
    /**
     * Each showPermissionDialog call overwrites this without dismissing the previous dialog.
     */
    private static Dialog dialog;

    /**
     * Returns true only if every permission is granted; an empty array returns true.
     */
    public static boolean hasPermissions(@NonNull final Context context,
                                         @NonNull final String[] permissions) {
        for (final String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }


    public static void requestPermissions(@NonNull final Activity activity,
                                          @NonNull final String[] permissions,
                                          final int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    public static void showPermissionDialog(@NonNull final Activity activity, final String title, final String msg, View.OnClickListener yesListener, View.OnClickListener noListener) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_external_permisions_custom);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // This overrides the MATCH_PARENT width above: a 1080-pixel AppConfig.screenWidth
            // gives 1080 - 216 = 864 pixels, while the height stays MATCH_PARENT.
            layoutParams.width = AppConfig.screenWidth - (AppConfig.screenWidth / 5);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            window.setAttributes(layoutParams);


        }
        CardView cvMain = dialog.findViewById(R.id.cvMain);
        TextView tvAllow = dialog.findViewById(R.id.tvAllow);
        TextView tvSkip = dialog.findViewById(R.id.tvSkip);
        TextView tvTitle = dialog.findViewById(R.id.tvPermissionTitle);
        TextView tvMsg = dialog.findViewById(R.id.tvPermissionMessage);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        // The card plays this entry animation each time a dialog is shown.
        Animation shakeNow = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom_coustom);
        cvMain.startAnimation(shakeNow);

        // Back presses and outside touches do not close the dialog; only the two buttons or
        // hideDialog do.
        dialog.setCancelable(false);
        tvAllow.setOnClickListener(view -> onAllowClicked(yesListener, view));

        tvSkip.setOnClickListener(view -> onSkipClicked(activity, cvMain, noListener, view));

        dialog.show();
    }

    private static void onAllowClicked(View.OnClickListener yesListener, View view) {
        // Dismisses whatever dialog the static field holds at click time, then calls the listener
        // with the clicked view.
        dialog.dismiss();
        yesListener.onClick(view);
    }

    private static void onSkipClicked(Activity activity, CardView cvMain, View.OnClickListener noListener, View view) {
        Animation animationFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out_transit);
        cvMain.startAnimation(animationFadeOut);
        // The delayed dismiss closes the dialog that was skipped, even if the callback has since
        // cleared the static field or shown another dialog.
        Dialog skipped = dialog;
        // Handler() binds to the looper of the thread handling the click.
        new Handler().postDelayed(() -> dismissDialog(skipped), 206);
        // Runs before the delayed dismiss, so the listener sees the dialog still showing.
        noListener.onClick(view);
    }

    private static void dismissDialog(Dialog skipped){
        skipped.dismiss();
    }

    public static void hideDialog() {
        // Works when no dialog is shown; the field is cleared either way, and any exception from
        // dismiss is printed and swallowed.
        try {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
            Logger.info("hideDialogWhenDeniedPermission", "dismiss");
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds first denied permission.
     *
     * @param context     context
     * @param permissions array of needed permissions
     * @return returns first denied permission
     */
    @SuppressWarnings("SameParameterValue")
    @NonNull
    private static String getFirstDeniedPermission(@NonNull final Context context,
                                                   @NonNull final String[] permissions) {
        // Array order decides which denied permission is returned; an empty string means all of
        // them are granted.
        for (final String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED)
                return permission;
        return "";
    }

    /**
     * Checks permissions and determine if rationale should be shown.
     *
     * @param activity    activity context
     * @param permissions array of needed permissions
     * @return returns true to show rationale privilege
     */
    public static boolean shouldShowRationale(@NonNull final Activity activity,
                                              @NonNull final String[] permissions) {
        // Below M, runtime permissions do not exist, so this is false. From M on, only the first
        // denied permission is checked, and no denied permission gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String firstPermission = getFirstDeniedPermission(activity, permissions);
            return !TextUtils.isEmpty(firstPermission) &&
                    activity.shouldShowRequestPermissionRationale(firstPermission);
        } else
            return false;
    }
}
