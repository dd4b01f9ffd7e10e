/*
 * Splash screen that decides when and where the app starts. onCreate records whether the install
 * came from the store, then starts loading either at once or when onComplete is called. Loading
 * shows the version, prepares an interstitial ad, may start GetAllAppService and runs a fallback
 * timer. Whichever of the timer, an ad load or an ad failure comes first leads to
 * checkPermissionsAndProceed. That may detour through a permission request and rationale dialog
 * before proceedToNextScreen opens the next activity, and it does so only once. The leaving flag
 * marks a planned departure; any other stop or back press exits the whole process.
 */
package com.cyvelia.cachecleaner.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.datalayers.storage.TableAppWhitelist;
import com.cyvelia.cachecleaner.service.GetAllAppService;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.PermissionDialogHelper;
import com.cyvelia.cachecleaner.utils.logging.Logger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements CleanCompleteListener {
    /**
     * Read in startLoading, where an empty table starts GetAllAppService.
     */
    TableAppWhitelist whitelistTable;



    CountDownTimer countDownTimer;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    InterstitialAd interstitialAd;

    /**
     * Timer length in milliseconds, set by configureDelay before the timer is built.
     */
    int delayMillis;
    /**
     * navigated lets proceedToNextScreen run once. leaving stops onStop and onBackPressed from
     * exiting the app. permissionRequested makes later timer or ad callbacks return while a
     * permission request is open.
     */
    boolean navigated = false;
    boolean leaving = false;
    boolean permissionRequested = false;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || AppPref.getInstance(this)
                .getValue("IS_PURCHASE_PENDING", false)) {
            skipSplashDelay();
        }
        whitelistTable = new TableAppWhitelist(this);
        // Stored before any loading because configureDelay, requestAd and proceedToNextScreen read
        // IS_FROM_PLAY_STORE.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromStore(this));

        if (!AppUtils.isNetworkConnected(this)) {
            startLoading();
        } else {
            // Online users start loading here only if consent is already set or ads are removed.
            // For all others, onComplete is the only place loading begins.
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                startLoading();
            }
        }

    }

    /**
     * start loading ads and app
     */
    private void startLoading() {
        // Without the bound view, nothing is loaded and no timer starts.
        if (tvAppVersion != null) {

            showVersion();
            // loadInterstitialAd must run before requestAd, which skips the request while
            // interstitialAd is null. configureDelay must run before the timer reads delayMillis.
            loadInterstitialAd();
            requestAd();
            configureDelay();
            if(whitelistTable.getAllAppDetails().size() == 0){
                startService(new Intent(getApplicationContext(), GetAllAppService.class));
            }
            // The timer is the fallback path: if no ad callback cancels it first, onFinish moves
            // on after delayMillis. onTick does nothing.
            countDownTimer = new CountDownTimer(delayMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    checkPermissionsAndProceed();
                }
            }.start();
        }
    }

    /**
     * Sets the splash delay: longer only when an ad may still be loaded
     */
    private void configureDelay() {
        // Only one case keeps 15000: ads not removed, online, and installed from the store.
        // Removed ads, no network or a non-store install each give 3000. For example, an offline
        // store install without ad removal gets 3000 because the later checks overwrite the first
        // value.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            delayMillis = 3000;
        else
            delayMillis = 15000;

        if (!AppUtils.isNetworkConnected(this)) {
            delayMillis = 3000;
        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }
    }

    /**
     * Setup Interstitial ad
     */
    private void loadInterstitialAd() {
        // The ad is built only after consent is set. Without it interstitialAd stays null, so
        // requestAd sends nothing and proceedToNextScreen shows no ad.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Cancelling the timer first keeps it from firing during the three-second
                    // wait.
                    cancelTimer();
                    // Wait three seconds then move on even though the ad failed to load.
                    new Handler().postDelayed(this::proceedAfterAdFailure, 3000);
                }

                private void proceedAfterAdFailure() {
                    cancelTimer();
                    checkPermissionsAndProceed();
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad ends the wait at once instead of letting the timer run out.
                    cancelTimer();
                    checkPermissionsAndProceed();
                }
            });
        }
    }

    /**
     * Proceed to the next screen
     */
    private void proceedToNextScreen() {
        // The timer, the ad callbacks and the permission paths can all reach this method; the flag
        // lets only the first call navigate.
        if (!navigated) {
            navigated = true;
            // Being offline with isStatusChanged set opens DemoActivity. In every other case
            // MainActivity opens through the inherited openActivity.
            if (!AppUtils.isNetworkConnected(this) && AppPref.getInstance(this)
                    .getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            } else {
                openActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            // The ad is shown over the next screen only for store installs whose ad has finished
            // loading.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false))
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            // Set before finish so the onStop that follows does not exit the process.
            leaving = true;
            finish();
        }
    }

    private void cancelTimer() {
        // Clearing the field makes later calls do nothing, which matters because several callbacks
        // call this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Set App Version
     */
    private void showVersion() {
        // The version text is the string resource followed by the literal "1.0.0".
        tvAppVersion.setText(getString(R.string.version).concat("1.0.0"));
    }

    /**
     * Load the interstitial ad
     */
    private void requestAd() {
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            if (interstitialAd != null) {
                AdRequest adRequest;
                Bundle extras = new Bundle();
                // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS_KEY is set;
                // otherwise a plain request is sent.
                extras.putString("npa", "1");

                if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                    Logger.info("Non personalize", "Non personalize");
                } else {
                    adRequest = new AdRequest.Builder().build();
                }
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    private void checkPermissionsAndProceed() {
        // Once a request is open, later timer or ad callbacks stop here, and the permission result
        // handlers move on instead.
        if (permissionRequested) {
            return;
        }

        // An empty requiredPermissions array skips the check. 1210 is the request code that both
        // result handlers match.
        if (requiredPermissions.length > 0) {
            if (PermissionDialogHelper.hasPermissions(this, requiredPermissions)) {
                proceedToNextScreen();
            } else {
                permissionRequested = true;
                PermissionDialogHelper.hideDialog();
                PermissionDialogHelper.requestPermissions(this, requiredPermissions, 1210);
            }
        } else {
            proceedToNextScreen();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1210: {
                boolean allPermissionsGranted;
                List<String> grantedPermissions = new ArrayList<>();
                // All permissions count as granted only if every result is granted. An empty
                // result (an interrupted request) counts as denied, so the rationale follows.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }

                // Example: two permissions with one granted gives a count of 1 against a length of
                // 2, so the rationale is shown.
                allPermissionsGranted = grantedPermissions.size() == grantResults.length && grantResults.length > 0;

                if (allPermissionsGranted) {
                    proceedAfterPermission();
                } else {
                    showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the app settings, which the rationale click opens with this code,
        // rechecks the permissions.
        if (requestCode == 1210) {
            if (PermissionDialogHelper.hasPermissions(this, requiredPermissions)) {
                proceedAfterPermission();
            } else {
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    private void proceedAfterPermission() {
        proceedToNextScreen();
    }

    private void showPermissionRationale(int requestCode, String title, String message) {
        PermissionDialogHelper.hideDialog();

        PermissionDialogHelper.showPermissionDialog(this,
                title,
                message,
                view -> handlePermissionRationaleClick(requestCode, view), this::onRationaleDismissed);
    }

    private void handlePermissionRationaleClick(int requestCode, View view) {
        // When shouldShowRationale is false, the user is sent to the app settings, and leaving is
        // set so the onStop that follows does not exit the app. Otherwise the permissions are
        // requested again with the same code.
        if (!PermissionDialogHelper.shouldShowRationale(this, requiredPermissions)) {
            AppUtils.openAppSettings(this, requestCode);
            leaving = true;
        } else {
            PermissionDialogHelper.requestPermissions(this, requiredPermissions, requestCode);
        }
    }

    /**
     * Dismissing the rationale still proceeds to the next screen, without the permissions.
     */
    private void onRationaleDismissed(View view) {
        proceedAfterPermission();
    }

    @Override
    protected void onStop() {
        // Stopping the splash without a planned departure ends the process, for example when the
        // user switches away during the delay.
        if (!leaving)
            exitApp();

        super.onStop();
    }

    /**
     * Moves the task to the back, finishes the activity and ends the process.
     */
    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    @Override
    public void onBackPressed() {
        // Back during the splash exits the app unless navigation or the trip to the app settings
        // has set leaving.
        if (!leaving)
            exitApp();

        super.onBackPressed();
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }

    /**
     * Starts loading. For online users without consent or ad removal, this is the only place
     * loading begins.
     */
    @Override
    public void onComplete() {
        startLoading();
    }
}
