/*
 * Shows the device's RAM and storage usage on two gauges and routes taps on feature cards to the
 * cleaner, booster, cooler, file and info screens, asking for storage, usage-access or
 * notification-listener access first where a screen needs it. Preference flags read through
 * AppPref decide whether banner ads, consent and ad-free menu entries and the in-app purchase icon
 * appear, and these are re-read in onResume and onComplete. Permission and settings results come
 * back through onRequestPermissionsResult and onActivityResult, which call the same open methods
 * again so the check repeats. The isMoreOptionShown flag is shared by the More card, the end
 * toolbar icon and back handling to swap between the gauge panel and the extra-options panel.
 */
package com.cyvelia.cachecleaner.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.ads.ErrorListener;
import com.cyvelia.cachecleaner.datalayers.serverad.OnAdLoaded;
import com.cyvelia.cachecleaner.notification.service.NotificationService;
import com.cyvelia.cachecleaner.service.NotificationListenerService;
import com.cyvelia.cachecleaner.update.PlayStoreVersionChecker;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.MemoryStorageInfo;
import com.cyvelia.cachecleaner.utils.PermissionDialogHelper;
import com.cyvelia.cachecleaner.utils.logging.Logger;
import com.google.android.material.navigation.NavigationView;
import com.module.activitys.ExitActivity;
import com.module.utils.Utils;
import com.tenclouds.gaugeseekbar.GaugeSeekBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements CleanCompleteListener, ErrorListener, OnAdLoaded, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request codes that tell the result callbacks which flow to resume; the usage-access settings
     * flow uses the literal 12 instead of a constant.
     */
    private static final int NOTIFICATION_ACCESS_REQUEST_CODE = 2000;
    private static final int CACHE_PERMISSION_REQUEST_CODE = 1000;
    private static final int JUNK_PERMISSION_REQUEST_CODE = 1001;

    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.navView)
    NavigationView navView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.llMoreOption)
    LinearLayout llMoreOption;
    @BindView(R.id.tvPercentRam)
    AppCompatTextView tvPercentRam;
    @BindView(R.id.gsbRam)
    GaugeSeekBar gsbRam;
    @BindView(R.id.tvRam)
    AppCompatTextView tvRam;
    @BindView(R.id.tvSizeOfRam)
    AppCompatTextView tvSizeOfRam;
    @BindView(R.id.llRam)
    RelativeLayout llRam;
    @BindView(R.id.tvPercentRom)
    AppCompatTextView tvPercentRom;
    @BindView(R.id.gsbRom)
    GaugeSeekBar gsbRom;
    @BindView(R.id.tvSizeOfRom)
    AppCompatTextView tvSizeOfRom;
    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;
    @BindView(R.id.lavMore)
    LottieAnimationView lavMore;
    @BindView(R.id.lavDuplicate)
    LottieAnimationView lavDuplicate;
    @BindView(R.id.tvMore)
    AppCompatTextView tvMore;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    /**
     * True while llMoreOption replaces the gauge panel; set only by toggleMoreOptions and cleared
     * only by onBackPressed.
     */
    boolean isMoreOptionShown;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    private AppPref appPref;


    private MemoryStorageInfo memoryInfo;
    /**
     * Both storage permissions are checked and requested together, so the cache and junk screens
     * open only when every entry is granted.
     */
    private String[] storagePermissions = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * Set from whether the launching intent carries the comeFromDemo extra; adLoad skips its
     * DemoActivity redirect when this is true.
     */
    boolean cameFromDemo = false;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Hides one drawer entry by id; calling it again for an already hidden item just sets it
     * invisible again, so initialize, onResume and onComplete can all call it.
     */
    private void hideMenuItem(int menuItemId) {
        MenuItem menuItem = navView.getMenu().findItem(menuItemId);
        menuItem.setVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * The consent entry is hidden either when ads were removed or when the user is not flagged as
     * EEA, while the ad-free entry is hidden only when ads were removed. memoryInfo is created
     * here because onResume, which runs after onCreate, reads it in updateMemoryStats.
     */
    private void initialize() {
        memoryInfo = new MemoryStorageInfo(this);
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            hideMenuItem(R.id.navUserConsent);
            hideMenuItem(R.id.addFreeVersion);
        }
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            hideMenuItem(R.id.navUserConsent);
        }

        AdUtils.initialize(this);

        // appPref must be assigned before any openCacheCleaner call, which reads it without going
        // through getInstance.
        appPref = AppPref.getInstance(this);
        ivEnd.setImageResource(R.drawable.ic_menu);
        cameFromDemo = getIntent().hasExtra("comeFromDemo");
        setupToolbar();
        startServiceIfNotRunning(NotificationService.class);

        checkPlayStoreVersion();
        initAds();

        showAppCenterIcon();
        setupDrawer();
        checkPendingPurchase();
    }


    /**
     * Refreshes both gauges from memoryInfo. For example, 3 GB used of 4 GB RAM gives a percent of
     * 75, shown as "75 %", and a gauge progress of 0.75. The percent is taken once and reused for
     * both the label and the gauge, while the byte strings are formatted from separate reads of
     * the same getters.
     */
    private void updateMemoryStats() {
        int usedRomPercent = getRomPercent();
        int usedRamPercent = getRamPercent();
        tvPercentRam.setText(String.valueOf(usedRamPercent).concat(" %"));
        tvPercentRom.setText(String.valueOf(usedRomPercent).concat(" %"));

        String totalRam = AppUtils.formatBytes(memoryInfo.getTotalMemory());
        String usedRam = AppUtils.formatBytes(memoryInfo.getUsedMemory());
        String totalRom = AppUtils.formatBytes(memoryInfo.getTotalStorage());
        String usedRom = AppUtils.formatBytes(memoryInfo.getUsedStorage());

        tvSizeOfRam.setText(String.format("%s / %s", usedRam, totalRam));
        tvSizeOfRom.setText(String.format("%s / %s", usedRom, totalRom));

        gsbRam.setProgress(usedRamPercent / 100F);
        gsbRom.setProgress(usedRomPercent / 100F);

    }


    /**
     * Attaching the toggle as a drawer listener and calling syncState keeps its indicator matched
     * to the drawer's open or closed state; this activity also receives drawer item taps.
     */
    private void setupDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navView.setNavigationItemSelectedListener(this);
    }

    /**
     * Multiplies by 100 before dividing, then the int cast drops any fraction. For example, used
     * 3,000 and total 4,000 give 300,000 / 4,000 = 75.
     */
    public int getRamPercent() {

        return (int) (memoryInfo.getUsedMemory() * 100 / memoryInfo.getTotalMemory());
    }

    /**
     * Same computation as getRamPercent but over storage; for example, used 10 of total 64 gives
     * 1000 / 64 = 15 after truncation.
     */
    public int getRomPercent() {
        return (int) (memoryInfo.getUsedStorage() * 100 / memoryInfo.getTotalStorage());
    }

    /**
     * Runs on create and after each onComplete, so the pending-purchase dialog can show more than
     * once while the flag stays set.
     */
    private void checkPendingPurchase() {
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogHelper.showAdFreePendingDialog(this);
        }
    }

    private void showAppCenterIcon() {
        ivAppCenter.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        ivInApp.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(getString(R.string.app_name));
        ivEnd.setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

    }

    private void onAppCenterClicked(View view) {
        AppUtils.openAppInPlayStore(this);
    }

    private void showRateAppDialog() {
        Utils.showRateAppDialog(this, view -> onAppCenterClicked(view));
    }

    /**
     * The ad-free offer is only shown when a network is available; its confirm button starts the
     * purchase through startPurchase.
     */
    private void showBuyAdFreeDialog() {
        if (AppUtils.isNetworkConnected(this)) {
            Utils.showDialogBuyAdFree(this, v -> onBuyAdFreeClicked(v));
        } else {
            DialogHelper.showInternetConnectionDialog(this);
        }
    }

    private void onBuyAdFreeClicked(View view) {
        startPurchase();
    }

    /**
     * Ad and purchase state is re-read every time the activity returns to the foreground, so flags
     * changed by other screens show here. ivInApp ends up hidden when ads were removed or when
     * IS_FROM_PLAY_STORE is not set. The memory stats are refreshed on each resume as well.
     */
    @Override
    protected void onResume() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.loadBannerAd(rlAds, this);
        } else {
            rlAds.setVisibility(View.GONE);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            hideMenuItem(R.id.navUserConsent);
            hideMenuItem(R.id.addFreeVersion);
            ivInApp.setVisibility(View.GONE);
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
        }
        updateMemoryStats();
        super.onResume();
    }

    private void initAds() {
        requestAdLoad();
    }

    /**
     * Passes this activity as the callback target; adLoad below is the OnAdLoaded method it
     * implements.
     */
    private void requestAdLoad() {
        loadAds(this);
    }

    /**
     * resultCode is ignored; the actual access state is read again instead. Only when access is
     * now granted does the matching screen open, so backing out of settings without granting does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12: returning from the usage access settings screen
        if (requestCode == 12) {
            if (hasUsageAccess(this)) {
                openCacheCleaner();
            }
        } else if (NOTIFICATION_ACCESS_REQUEST_CODE == requestCode) {
            if (isNotificationListenerEnabled()) {
                openNotificationCleaner();
            }
        }
    }

    /**
     * Looks for a running service whose class name matches and starts one only when none is found.
     * Exactly one call is made per activity creation, from initialize.
     */
    public void startServiceIfNotRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            boolean isRunning = false;
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
            if (!isRunning) {
                startService(new Intent(MainActivity.this, serviceClass));
            }
        }
    }

    /**
     * If the package lookup fails, packageInfo stays null and is still passed to checkVersion.
     */
    private void checkPlayStoreVersion() {
        PlayStoreVersionChecker playStoreVersionChecker = new PlayStoreVersionChecker(this);
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        playStoreVersionChecker.checkVersion(packageInfo, (info, playStoreVersion, playStoreDate, isPublish) -> onPlayStoreVersionChecked(info, playStoreVersion, playStoreDate, isPublish));
    }

    /**
     * Only the isPublish value decides whether the update dialog shows; the version and date are
     * just logged.
     */
    private void onPlayStoreVersionChecked(PackageInfo packageInfo, String playStoreVersion, String playStoreDate, boolean isPublish) {
        Logger.debug("playStoreVersion", playStoreVersion);
        Logger.debug("playStoreDate", playStoreDate);
        Logger.debug("isPublish", String.valueOf(isPublish));
        if (isPublish) {
            DialogHelper.showAppUpdateAvailableDialog(this, playStoreVersion, view -> onUpdateConfirmed(view));
        }
    }

    /**
     * Opens the store listing and closes this activity.
     */
    private void onUpdateConfirmed(View view) {
        AppUtils.openAppInPlayStore(this);
        finish();
    }

    /**
     * The home button goes straight to the superclass back handling, so it does not pass through
     * this class's drawer, more-panel and exit logic.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back presses are handled in priority order: close an open drawer, else collapse the
     * more-options panel, else open ExitActivity instead of finishing directly. The collapse
     * branch undoes every view change made by the first branch of toggleMoreOptions.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (isMoreOptionShown) {
            ivEnd.setImageResource(R.drawable.ic_menu);
            llMoreOption.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);
            isMoreOptionShown = false;
            lavDuplicate.setVisibility(View.GONE);
            lavMore.setVisibility(View.VISIBLE);
            tvMore.setText(R.string.more);
        } else {
            openActivity(new Intent(this, ExitActivity.class));
        }
    }

    /**
     * Repeats onResume's ad and purchase-flag handling and then checks for a pending purchase; it
     * does not refresh the memory stats or apply the IS_FROM_PLAY_STORE rule.
     */
    @Override
    public void onComplete() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.loadBannerAd(rlAds, this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            hideMenuItem(R.id.navUserConsent);
            hideMenuItem(R.id.addFreeVersion);
            ivInApp.setVisibility(View.GONE);
        }
        checkPendingPurchase();
    }

    /**
     * The isLoaded argument is not used. When isStatusChanged is set and the activity was not
     * opened with comeFromDemo, it starts DemoActivity and finishes itself.
     */
    @Override
    public void adLoad(boolean isLoaded) {
        if (!cameFromDemo)
            if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(MainActivity.this, DemoActivity.class));
                finish();
            }
    }

    /**
     * Every selection closes the drawer and returns true to mark the item handled, including ids
     * not listed in the switch.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navUserConsent:
                onUserConsentClicked();
                break;

            case R.id.navCheckUpdate:
                DialogHelper.showUpdateCheckDialog(this);
                break;

            case R.id.addFreeVersion:
                showBuyAdFreeDialog();
                break;

            case R.id.navRateApp:
                Utils.showRateAppDialog(this, v -> onRateAppSubmitted(v));
                break;

            case R.id.navShareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_message));
                break;


            // Without network only the connection dialog shows. When the consent data has not been
            // fetched yet, fetchPrivacyPolicy is called instead of opening the page directly.
            case R.id.navPrivacyPolicy:
                if (AppUtils.isNetworkConnected(this)) {
                    if (AppConfig.consent == null) {
                        fetchPrivacyPolicy(this);
                    } else {
                        Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                        intent.putExtra("url", AppConfig.consent.getData().getAccount().getUrlPp());
                        startActivity(intent);
                    }
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;

            case R.id.navLicenceAndCredits:
                openLicenseScreen();
                break;


        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void onRateAppSubmitted(View view) {
        AppUtils.openAppInPlayStore(this);
    }

    /**
     * When online and ads were removed, nothing happens. Otherwise it fetches consent first, or
     * shows the dialog from the data already held in AppConfig.consent.
     */
    private void onUserConsentClicked() {
        if (AppUtils.isNetworkConnected(this)) {
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                if (AppConfig.consent == null) {
                    fetchConsent(this);
                } else {
                    showConsentDialog(true, this, AppConfig.consent);
                }
            }
        } else {
            DialogHelper.showInternetConnectionDialog(this);
        }
    }


    private void openLicenseScreen() {
        openActivity(new Intent(this, LicenseDetailActivity.class));
    }

    /**
     * Opens the privacy policy page using AppConfig.consent, so it needs that object and its
     * nested account data to be loaded.
     */
    @Override
    public void onError() {
        Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConfig.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    /**
     * ButterKnife calls this for each listed view; the view id picks the action.
     */
    @OnClick({R.id.cvCacheCleaner, R.id.cvBatteryBooster, R.id.cvCpuCooler, R.id.cvJunkCleaner, R.id.cvNotificationCleaner, R.id.cvDeviceInfo, R.id.cvFileManager, R.id.cvMore, R.id.ivInApp, R.id.ivEnd, R.id.ivAppCenter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cvCacheCleaner:
                openCacheCleaner();
                break;
            case R.id.cvBatteryBooster:
                openBatteryBooster();
                break;
            case R.id.cvCpuCooler:
                openCpuCooler();
                break;
            case R.id.cvJunkCleaner:
                openJunkCleaner();
                break;
            case R.id.cvNotificationCleaner:
                openNotificationCleaner();
                break;
            case R.id.cvDeviceInfo:
                openDeviceInfo();
                break;
            case R.id.cvFileManager:
                openFileManager();
                break;
            case R.id.cvMore:
                toggleMoreOptions();
                break;
            case R.id.ivInApp:
                showBuyAdFreeDialog();

                break;
            // The end icon acts as a back arrow while the more-options panel is open, collapsing
            // it through onBackPressed; otherwise it toggles the drawer.
            case R.id.ivEnd:
                if (isMoreOptionShown) {
                    onBackPressed();
                } else {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
                break;
            case R.id.ivAppCenter:
                showRateAppDialog();
                break;
        }
    }

    private void openFileManager() {
        Intent intent = new Intent(this, FileManagerActivity.class);
        intent.putExtra("isComeHome", true);
        startActivity(intent);
    }

    private void openDeviceInfo() {
        startActivity(new Intent(this, DeviceInfoActivity.class));
    }

    /**
     * The More card has two roles. The first tap swaps the gauges for the extra-options panel and
     * relabels the card to duplicate files; a tap while expanded opens the duplicate-files screen.
     */
    private void toggleMoreOptions() {

        if (!isMoreOptionShown) {
            ivEnd.setImageResource(R.drawable.ic_back_arrow);
            llMoreOption.setVisibility(View.VISIBLE);
            rlProgress.setVisibility(View.GONE);
            isMoreOptionShown = true;
            lavDuplicate.setVisibility(View.VISIBLE);
            lavMore.setVisibility(View.INVISIBLE);
            tvMore.setText(R.string.duplicate_files);
        } else {
            openDuplicateFiles();

        }
    }

    private void openDuplicateFiles() {
        Intent intent = new Intent(this, DuplicateActivity.class);
        intent.putExtra("isComeHome", true);
        startActivity(intent);


    }

    /**
     * On API 22 and later, missing listener access leads to a dialog that opens the listener
     * settings for a result; onActivityResult reopens this method once access is granted. Below
     * API 22 the screen opens without the check.
     */
    private void openNotificationCleaner() {
        if (isNotificationListenerEnabled()) {
            startActivity(new Intent(this, NotificationManagerActivity.class));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                DialogHelper.showNotificationAccessDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), NOTIFICATION_ACCESS_REQUEST_CODE);
                    }
                });
            } else {
                startActivity(new Intent(this, NotificationManagerActivity.class));
            }
        }
    }

    private void openBatteryBooster() {
        startActivity(new Intent(this, BatteryBoosterActivity.class));
    }


    /**
     * The secure setting holds the enabled listener components as flattened names. A substring
     * match on this app's NotificationListenerService name counts as enabled, and a missing
     * setting counts as disabled.
     */
    private boolean isNotificationListenerEnabled() {
        ComponentName cn = new ComponentName(this, NotificationListenerService.class);
        String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    private void openCpuCooler() {
        startActivity(new Intent(this, CpuCoolingActivity.class));
    }

    /**
     * Permission results for JUNK_PERMISSION_REQUEST_CODE come back to onRequestPermissionsResult,
     * which calls this method again so the check repeats.
     */
    private void openJunkCleaner() {
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            startActivity(new Intent(this, JunkCleanActivity.class));
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, JUNK_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Collects the granted permissions so the code can compare the granted count to the
        // requested count. For example, with both storage permissions granted, 2 equals 2 and the
        // screen reopens. With one denied, 1 is not 2 and the denied dialog shows.
        List<String> allowed = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                allowed.add(permissions[i]);
            }
        }

        switch (requestCode) {
            case CACHE_PERMISSION_REQUEST_CODE:
                if (allowed.size() == grantResults.length) {
                    // An empty grantResults array, as when the request is interrupted, matches the
                    // zero allowed count but is skipped here. This avoids both reopening and
                    // showing the denied dialog.
                    if (grantResults.length > 0)
                        openCacheCleaner();
                } else {
                    showPermissionDeniedDialog(requestCode,
                            getString(R.string.storage_permission_for_cache),
                            getString(R.string.allow_read_phone_state_permission_text_2),
                            permissions);
                }
                break;
            case JUNK_PERMISSION_REQUEST_CODE:
                if (allowed.size() == grantResults.length) {
                    if (grantResults.length > 0)
                        openJunkCleaner();
                } else {
                    showPermissionDeniedDialog(requestCode,
                            getString(R.string.storage_permission_for_cache),
                            getString(R.string.allow_read_phone_state_permission_text_2),
                            permissions);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first cache-clean needs only storage permissions. After that, usage access is also
     * required, and its dialog offers settings or continuing without it. firstTimeCacheClean is
     * cleared only when the screen actually opens, so a denied first request keeps the first-time
     * path.
     */
    private void openCacheCleaner() {
        if (appPref.getValue("firstTimeCacheClean", true)) {
            if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
                startActivity(new Intent(this, CacheCleanActivity.class));
                appPref.setValue("firstTimeCacheClean", false);
            } else {
                PermissionDialogHelper.requestPermissions(this, storagePermissions, CACHE_PERMISSION_REQUEST_CODE);
            }
        } else if (!hasUsageAccess(this)) {
            DialogHelper.showUsagePermissionDialog(this,
                    view -> openUsageAccessSettings(view),
                    view -> openCacheCleanAfterPermission(view));
        } else {
            if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
                startActivity(new Intent(this, CacheCleanActivity.class));
                appPref.setValue("firstTimeCacheClean", false);
            } else {
                PermissionDialogHelper.requestPermissions(this, storagePermissions, CACHE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Request code 12 matches the check in onActivityResult. FLAG_ACTIVITY_NO_HISTORY keeps the
     * settings screen off the back stack once the user leaves it.
     */
    private void openUsageAccessSettings(View view) {
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 12);
    }

    /**
     * Second dialog option: proceeds on storage permissions alone, skipping usage access. Results
     * from the request still return through CACHE_PERMISSION_REQUEST_CODE, which calls
     * openCacheCleaner.
     */
    private void openCacheCleanAfterPermission(View view) {
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            startActivity(new Intent(this, CacheCleanActivity.class));
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, CACHE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Hands this activity to the base class as its CleanCompleteListener, which makes onComplete
     * above the callback it gets.
     */
    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }


}
