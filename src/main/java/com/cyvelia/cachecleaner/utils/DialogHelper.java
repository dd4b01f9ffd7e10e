/*
 * Builds and shows the app's modal dialogs, each from a layout resource. Every show method follows
 * the same order: set the content view, copy the window attributes, size the window to nine tenths
 * of AppConfig.screenWidth with wrap-content height and a transparent background, find the
 * buttons, attach click handlers, then show. Most confirm buttons run a caller-supplied listener
 * and then dismiss the dialog, so that listener runs while the dialog is still attached. Three
 * methods share dialog_permission_alert and change its title, text or button background.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvelia.cachecleaner.R;

public class DialogHelper {

    /**
     * Neither button needs a listener from the caller: Update Now opens the store listing itself
     * and Later only cancels the dialog.
     */
    public static void showUpdateCheckDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_update_check_temp);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // getWindow can return null, in which case the dialog keeps its default size and
        // background.
        if (window != null) {
            // Copying first keeps every other window attribute and changes only the fields set
            // below.
            lp.copyFrom(window.getAttributes());
            // Replaces the window's default background so that only what the layout draws is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Replaces the MATCH_PARENT set two lines up. For example, screenWidth 1080 gives 1080
            // - 108 = 972 pixels; integer division truncates, so 1085 gives 1085 - 108 = 977.
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }

        final TextView updateNowTv = dialog.findViewById(R.id.tvUpdateNow);
        TextView laterCardTv = dialog.findViewById(R.id.tvLater);
        // Opens the store listing first, then cancels the dialog.
        updateNowTv.setOnClickListener(view -> onUpdateNowClick(context, dialog, view));
        laterCardTv.setOnClickListener(v -> cancelLaterDialog(dialog, v));
        // Only outside touches are blocked; the back key can still cancel, because setCancelable
        // is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void onUpdateNowClick(Context context, Dialog dialog, View v) {
        AppUtils.openAppInPlayStore(context);
        dialog.cancel();
    }

    private static void cancelLaterDialog(Dialog dialog, View v) {
        dialog.cancel();
    }


    /**
     * activityInit only chooses the OK button background, and a null value throws at equals. The
     * caller's listener runs only on OK, and Cancel just dismisses.
     */
    public static void showPermissionAlert(Context context, final View.OnClickListener onClickListener, final String activityInit) {
        //open permission dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_permission_alert);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        // Back key and outside touches no longer close the dialog, so OK or Cancel is the only way
        // out.
        dialog.setCancelable(false);

        final AppCompatTextView okTextView = dialog.findViewById(R.id.tvOk);
        final AppCompatTextView cancelTextView = dialog.findViewById(R.id.tvCancel);

        // Only the exact string "duplicateFiles" selects the duplicate background; any other
        // value, including a different case, selects the file manager one.
        if (activityInit.equals("duplicateFiles")) {
            okTextView.setBackgroundResource(R.drawable.dialog_ok_button_bg_duplicate);
        } else {
            okTextView.setBackgroundResource(R.drawable.dialog_ok_button_bg_filemanager);
        }

        okTextView.setOnClickListener(view -> confirmPermissionAlert(onClickListener, dialog, view));
        cancelTextView.setOnClickListener(view -> dismissPermissionAlert(dialog, view));

        dialog.show();
    }

    /**
     * The caller's onClick runs before dismiss, so if it throws, the dialog stays on screen.
     */
    private static void confirmPermissionAlert(View.OnClickListener onClickListener, Dialog dialog, View view) {
        onClickListener.onClick(view);
        dialog.dismiss();
    }

    private static void dismissPermissionAlert(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Reuses the permission-alert layout and replaces its title and description with the warning
     * strings.
     */
    public static void showJunkWarningDialog(Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_permission_alert);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);

        final AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final AppCompatTextView tvDesc = dialog.findViewById(R.id.tvDesc);

        // These must be set after setContentView, because findViewById returns null until the
        // layout is inflated.
        tvDesc.setText(R.string.thumb_warning);
        tvTitle.setText(R.string.warning);

        final AppCompatTextView okTextView = dialog.findViewById(R.id.tvOk);
        final AppCompatTextView cancelTextView = dialog.findViewById(R.id.tvCancel);
        okTextView.setBackgroundResource(R.drawable.dialog_ok_button_bg_junk);
        okTextView.setOnClickListener(view -> confirmJunkWarning(onClickListener, dialog, view));
        cancelTextView.setOnClickListener(view -> dismissJunkWarning(dialog, view));
        dialog.show();
    }

    private static void confirmJunkWarning(View.OnClickListener onClickListener, Dialog dialog, View view) {
        onClickListener.onClick(view);
        dialog.dismiss();
    }

    private static void dismissJunkWarning(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * exitDesc becomes the description verbatim, while the title always comes from the exit
     * resource.
     */
    public static void showExitDialog(Context context, final View.OnClickListener onClickListener, final String exitDesc) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_permission_alert);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);

        final AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final AppCompatTextView tvDesc = dialog.findViewById(R.id.tvDesc);

        tvDesc.setText(exitDesc);
        tvTitle.setText(R.string.exit);


        final AppCompatTextView okTextView = dialog.findViewById(R.id.tvOk);
        final AppCompatTextView cancelTextView = dialog.findViewById(R.id.tvCancel);
        // Shares the OK background that showPermissionAlert uses for "duplicateFiles".
        okTextView.setBackgroundResource(R.drawable.dialog_ok_button_bg_duplicate);


        okTextView.setOnClickListener(view -> confirmExitDialog(onClickListener, dialog, view));
        cancelTextView.setOnClickListener(view -> dismissExitDialog(dialog, view));
        dialog.show();
    }

    private static void confirmExitDialog(View.OnClickListener onClickListener, Dialog dialog, View view) {
        onClickListener.onClick(view);
        dialog.dismiss();
    }

    private static void dismissExitDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Unlike the other confirm buttons, Update Now gets the caller's listener directly, so this
     * method never dismisses the dialog on that click.
     */
    public static void showAppUpdateAvailableDialog(final Context context, final String latestVersion, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }

        final TextView updateVersionTv = dialog.findViewById(R.id.tvAppVersion);
        final TextView updateNowTv = dialog.findViewById(R.id.tvUpdateNow);
        TextView laterCardTv = dialog.findViewById(R.id.tvLater);

        // Appends latestVersion directly to the new_version string with no separator.
        // String.concat throws on a null argument.
        updateVersionTv.setText(context.getResources().getString(R.string.new_version).concat(latestVersion));
        // The dialog stays open after this click unless the caller's listener closes it or leaves
        // the screen.
        updateNowTv.setOnClickListener(onClickListener);
        laterCardTv.setOnClickListener(v -> cancelUpdateAvailableDialog(dialog, v));
        // The back key can still cancel the dialog; only outside touches are blocked.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Cancel rather than dismiss, so an OnCancelListener would also run; none is set here.
     */
    private static void cancelUpdateAvailableDialog(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * No setCancelable(false) here, so back and outside touches close it as well as the close
     * icon.
     */
    public static void showInternetConnectionDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }

        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        // Only dismisses the dialog; no retry or settings action is attached.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, and its Buy button only dismisses it without starting
     * anything, so it serves as an acknowledgement.
     */
    public static void showAdFreePendingDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);

        AppCompatTextView buyTextView = dialog.findViewById(R.id.tvBuy);
        buyTextView.setOnClickListener(view -> dismissAdFreePendingDialog(dialog, view));
        dialog.show();
    }

    private static void dismissAdFreePendingDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Same flow as the permission alert but with its own layout and no background switch. Cancel
     * just dismisses without telling the caller.
     */
    public static void showOverlayPermissionDialog(Context context, final View.OnClickListener onClickListener) {
        //open permission dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_permission_overlay);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        // Forces the user to choose OK or Cancel explicitly.
        dialog.setCancelable(false);

        final AppCompatTextView okTextView = dialog.findViewById(R.id.tvOk);
        final AppCompatTextView cancelTextView = dialog.findViewById(R.id.tvCancel);
        okTextView.setOnClickListener(view -> confirmOverlayPermission(onClickListener, dialog, view));
        cancelTextView.setOnClickListener(view -> dismissOverlayPermission(dialog, view));

        dialog.show();
    }

    /**
     * The caller's listener runs first, with the OK view as the click source, and then the dialog
     * closes.
     */
    private static void confirmOverlayPermission(View.OnClickListener onClickListener, Dialog dialog, View view) {
        onClickListener.onClick(view);
        dialog.dismiss();
    }

    private static void dismissOverlayPermission(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Same confirm-then-dismiss flow as the overlay dialog, using the notification access layout.
     */
    public static void showNotificationAccessDialog(Context context, final View.OnClickListener onClickListener) {
        //open permission dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_permission_notification_access);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);

        final AppCompatTextView okTextView = dialog.findViewById(R.id.tvOk);
        final AppCompatTextView cancelTextView = dialog.findViewById(R.id.tvCancel);
        okTextView.setOnClickListener(view -> confirmNotificationAccess(onClickListener, dialog, view));
        cancelTextView.setOnClickListener(view -> dismissNotificationAccess(dialog, view));

        dialog.show();
    }

    /**
     * If onClickListener is null, this throws on the OK click rather than when the dialog is
     * shown.
     */
    private static void confirmNotificationAccess(View.OnClickListener onClickListener, Dialog dialog, View view) {
        onClickListener.onClick(view);
        dialog.dismiss();
    }

    private static void dismissNotificationAccess(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Both buttons forward to caller listeners, so the caller learns about a refusal as well as an
     * acceptance. Neither listener may be null, or the matching click throws.
     */
    public static void showUsagePermissionDialog(Context context, View.OnClickListener onClickListener, final View.OnClickListener onClickListenerCancel) {
        //open permission dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_permission_usage);

        // Set Width of dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);

        final AppCompatTextView okTextView = dialog.findViewById(R.id.tvOk);
        final AppCompatTextView cancelTextView = dialog.findViewById(R.id.tvCancel);
        okTextView.setOnClickListener(view -> confirmUsagePermission(onClickListener, dialog, view));
        cancelTextView.setOnClickListener(view -> cancelUsagePermission(onClickListenerCancel, dialog, view));

        dialog.show();
    }

    private static void confirmUsagePermission(View.OnClickListener onClickListener, Dialog dialog, View view) {
        onClickListener.onClick(view);
        dialog.dismiss();
    }

    /**
     * Calls the cancel listener before dismissing, mirroring the OK path so both choices reach the
     * caller the same way.
     */
    private static void cancelUsagePermission(View.OnClickListener onClickListenerCancel, Dialog dialog, View view) {
        onClickListenerCancel.onClick(view);
        dialog.dismiss();
    }
}
