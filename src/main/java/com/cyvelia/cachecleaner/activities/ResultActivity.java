/*
 * Shows the outcome of a cleaning or deleting task and offers two follow-up features. onCreate
 * loads the banner, then setupUi sets the toolbar, reads the screenName and size extras, and lets
 * setupByScreen pick a result display and two feature types. The feature type strings are shared
 * state: updateFeatureCards turns them into card animations, labels and icons, and the card click
 * handler passes the same strings to openFeature, which starts the matching activity. Cache and
 * junk launches first check storage permissions, and cache also checks usage access. Permission
 * and settings results return through onRequestPermissionsResult and onActivityResult, which retry
 * the launch.
 */
package com.cyvelia.cachecleaner.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.service.NotificationListenerService;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.FileStorageHelper;
import com.cyvelia.cachecleaner.utils.PermissionDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements CleanCompleteListener so that getCleanCompleteListener can hand this activity out as
 * the completion callback.
 */
public class ResultActivity extends BaseActivity implements CleanCompleteListener {


    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;

    @BindView(R.id.ivIcon)
    AppCompatImageView ivIcon;

    @BindView(R.id.lavIcon)
    LottieAnimationView lavIcon;

    @BindView(R.id.tvSize)
    AppCompatTextView tvSize;

    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;

    @BindView(R.id.lavFeture1)
    LottieAnimationView lavFeture1;

    @BindView(R.id.tvFeature1)
    AppCompatTextView tvFeature1;

    @BindView(R.id.lavFeture2)
    LottieAnimationView lavFeture2;

    @BindView(R.id.tvFeature2)
    AppCompatTextView tvFeature2;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;


    /**
     * Key from the screenName extra that selects the result branch and the feature pair. It must
     * be non-null when setupByScreen runs, since a switch on a null String throws
     * NullPointerException.
     */
    String screenName;

    /**
     * Value from the size extra, 0 when the extra is absent. Most branches format it as bytes with
     * FileStorageHelper.formatSize, the Notification branch prints it as a count, and CPU Cooler
     * and Battery Booster ignore it.
     */
    long size;

    /**
     * Each permission request code is matched to its branch in onRequestPermissionsResult; the
     * notification code ties the listener settings launch to onActivityResult.
     */
    private final int cacheRequestCode = 1000;
    private final int junkRequestCode = 1001;
    private final int notificationRequestCode = 2000;
    /**
     * Both storage permissions are checked and requested together, so a grant counts only when
     * every entry is granted.
     */
    private String[] storagePermissions =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

    @BindView(R.id.ivFeature1)
    AppCompatImageView ivFeature1;

    @BindView(R.id.ivFeature2)
    AppCompatImageView ivFeature2;

    /**
     * Type strings for the two follow-up cards. setupByScreen sets them, updateFeatureCards reads
     * them for display and onViewClicked reads them for launch, so all three must use the same
     * strings.
     */
    String feature1Type, feature2Type;

    /**
     * Returns a value from 1 to 20: nextInt(20) yields 0 to 19 and the +1 shifts that range. It
     * fills the count shown on the CPU Cooler and Battery Booster results.
     */
    public int randomNumber() {
        return new Random().nextInt(20) + 1;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        // Returning this routes completion callbacks to onComplete below.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound rlAds is used right after super.onCreate, so view binding must be finished by
        // the time super.onCreate returns.
        AdUtils.initialize(this);
        AdUtils.loadBannerAd(rlAds, this);
        setupUi();

    }


    /**
     * readIntentExtras must run before setupByScreen, which switches on screenName and reads size.
     */
    private void setupUi() {
        setupToolbar();
        readIntentExtras();
        setupByScreen();
    }

    private void setupByScreen() {
        // Each branch fills both feature types, calls updateFeatureCards and calls one
        // show...Result method for the top area. An unknown screenName matches no case, so the
        // cards keep their layout state and both feature types stay null.
        switch (screenName) {
            // Cache Cleaner chooses its feature types in setCacheCleanerState because its first
            // card depends on usage access.
            case "Cache Cleaner":
                setCacheCleanerState();
                showCacheResult();
                break;
            case "CPU Cooler":
                feature1Type = "Cache Cleaner";
                feature2Type = "Junk File";
                updateFeatureCards();
                showCpuResult();
                break;
            case "Junk File":
                feature1Type = "CPU Cooler";
                feature2Type = "duplicateFiles";
                updateFeatureCards();
                showJunkResult();
                break;
            case "Battery Booster":
                feature1Type = "Notification";
                feature2Type = "duplicateFiles";
                updateFeatureCards();
                showBatteryResult();
                break;
            case "Notification":
                feature1Type = "Cache Cleaner";
                feature2Type = "duplicateFiles";
                updateFeatureCards();
                showNotificationResult();
                break;
            case "Large File":
                setLargeFileState();
                showLargeFileResult();
                break;
            // Here the result is shown before the cards are updated. The order does not matter,
            // because the two calls touch different views.
            case "duplicateAudio":
                showDuplicateAudioResult();
                feature1Type = "CPU Cooler";
                feature2Type = "Notification";
                updateFeatureCards();
                break;
            case "duplicateDocs":
                feature1Type = "Battery Booster";
                feature2Type = "Junk File";
                updateFeatureCards();
                showDuplicateDocumentResult();
                break;
            case "duplicateVideo":
                feature1Type = "CPU Cooler";
                feature2Type = "Notification";
                updateFeatureCards();
                showDuplicateVideoResult();
                break;
            case "duplicateImage":
                feature1Type = "Battery Booster";
                feature2Type = "Cache Cleaner";
                updateFeatureCards();
                showDuplicateImageResult();
                break;
            case ".apk":
                feature1Type = "Notification";
                feature2Type = "Battery Booster";
                updateFeatureCards();
                showApkResult();
                break;
            case "image":
                feature1Type = "Notification";
                feature2Type = "Battery Booster";
                updateFeatureCards();
                showImageResult();
                break;
            case "video":
                feature1Type = "CPU Cooler";
                feature2Type = "Battery Booster";
                updateFeatureCards();
                showVideoResult();
                break;
            case "audio":
                feature1Type = "Cache Cleaner";
                feature2Type = "Junk File";
                updateFeatureCards();
                showAudioResult();
                break;
            case "document":
                feature1Type = "CPU Cooler";
                feature2Type = "duplicateFiles";
                updateFeatureCards();
                showDocumentResult();
                break;


        }
    }


    private void setLargeFileState() {
        feature1Type = "Cache Cleaner";
        feature2Type = "Junk File";
        updateFeatureCards();

    }

    /**
     * Without usage access, the first card offers Advance Cache Cleaner, whose click opens the
     * usage-access dialog. With access granted, the first card offers CPU Cooler instead.
     */
    private void setCacheCleanerState() {
        if (!hasUsageAccess(this)) {
            feature1Type = "Advance Cache Cleaner";
        } else {
            feature1Type = "CPU Cooler";
        }
        feature2Type = "duplicateFiles";
        updateFeatureCards();
    }

    /**
     * Both switches use the same mapping from a type string to a Lottie asset, a label and a
     * circle background. A string that matches no case leaves that card unchanged. Example: CPU
     * Cooler in feature2Type sets cpu.json, the cpu_cooler label and the cpu circle on the second
     * card.
     */
    private void updateFeatureCards() {
        switch (feature1Type) {
            case "Advance Cache Cleaner":
                lavFeture1.setAnimation("cache.json");
                tvFeature1.setText(R.string.advance_cache_cleaner);
                ivFeature1.setImageResource(R.drawable.drwable_circle_cache_result);
                break;
            case "Battery Booster":
                lavFeture1.setAnimation("Battery.json");
                tvFeature1.setText(R.string.battery_booster);
                ivFeature1.setImageResource(R.drawable.drwable_circle_battery_result);
                break;
            case "CPU Cooler":
                lavFeture1.setAnimation("cpu.json");
                tvFeature1.setText(R.string.cpu_cooler);
                ivFeature1.setImageResource(R.drawable.drwable_circle_cpu_result);
                break;
            case "Cache Cleaner":
                lavFeture1.setAnimation("cache.json");
                tvFeature1.setText(R.string.cache_cleaner);
                ivFeature1.setImageResource(R.drawable.drwable_circle_cache_result);
                break;
            case "Junk File":
                lavFeture1.setAnimation("junk.json");
                tvFeature1.setText(R.string.junk_cleaner);
                ivFeature1.setImageResource(R.drawable.drwable_circle_junk_result);
                break;
            case "duplicateFiles":
                lavFeture1.setAnimation("duplicate_icon.json");
                tvFeature1.setText(R.string.duplicate_files);
                ivFeature1.setImageResource(R.drawable.drwable_circle_more_result);
                break;
            case "Notification":
                lavFeture1.setAnimation("notification.json");
                tvFeature1.setText(R.string.notification_cleaner);
                ivFeature1.setImageResource(R.drawable.drwable_circle_result);
                break;
        }


        switch (feature2Type) {
            case "Advance Cache Cleaner":
                lavFeture2.setAnimation("cache.json");
                tvFeature2.setText(R.string.advance_cache_cleaner);
                ivFeature2.setImageResource(R.drawable.drwable_circle_cache_result);
                break;
            case "Battery Booster":
                lavFeture2.setAnimation("Battery.json");
                tvFeature2.setText(R.string.battery_booster);
                ivFeature2.setImageResource(R.drawable.drwable_circle_battery_result);
                break;
            case "CPU Cooler":
                lavFeture2.setAnimation("cpu.json");
                tvFeature2.setText(R.string.cpu_cooler);
                ivFeature2.setImageResource(R.drawable.drwable_circle_cpu_result);
                break;
            case "Cache Cleaner":
                lavFeture2.setAnimation("cache.json");
                tvFeature2.setText(R.string.cache_cleaner);
                ivFeature2.setImageResource(R.drawable.drwable_circle_cache_result);
                break;
            case "Junk File":
                lavFeture2.setAnimation("junk.json");
                tvFeature2.setText(R.string.junk_cleaner);
                ivFeature2.setImageResource(R.drawable.drwable_circle_junk_result);
                break;
            case "duplicateFiles":
                lavFeture2.setAnimation("duplicate_icon.json");
                tvFeature2.setText(R.string.duplicate_files);
                ivFeature2.setImageResource(R.drawable.drwable_circle_more_result);
                break;
            case "Notification":
                lavFeture2.setAnimation("notification.json");
                tvFeature2.setText(R.string.notification_cleaner);
                ivFeature2.setImageResource(R.drawable.drwable_circle_result);
                break;
        }
    }

    /**
     * File-type results replace the Lottie view with a static icon. When size is above 0, the
     * freed bytes are formatted and a success message is shown. At 0, including when the extra is
     * absent, the size line is hidden and a nothing-found message is shown. The document, audio,
     * video and image variants below follow the same pattern.
     */
    private void showApkResult() {
        lavIcon.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_app);

        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.selected_apk_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_apk_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    private void showDocumentResult() {
        lavIcon.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_file);
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.selected_doc_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_document_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    private void showAudioResult() {
        lavIcon.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_audio);
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.selected_audio_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_audio_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    private void showVideoResult() {
        lavIcon.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_video);
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.selected_video_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_video_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    private void showImageResult() {
        lavIcon.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_image);
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.selected_photo_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_image_found);
            tvSize.setVisibility(View.GONE);
        }
    }


    /**
     * Battery and CPU results do not use size. The count inserted into the format string comes
     * from randomNumber.
     */
    private void showBatteryResult() {
        lavIcon.setAnimation("Battery.json");
        tvSize.setText(String.format(getString(R.string.service_kill), randomNumber()));
        tvMessage.setText(R.string.battery_boosted_success);
    }

    private void showJunkResult() {
        // Keeps the Lottie icon and changes only its animation. The size line is hidden when
        // nothing was cleaned.
        lavIcon.setAnimation("junk.json");
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.junk_clean_success);
        } else {
            tvSize.setVisibility(View.GONE);
            tvMessage.setText(R.string.junk_is_already_clean);
        }
    }

    private void showCpuResult() {
        lavIcon.setAnimation("cpu.json");
        tvSize.setText(String.format(getString(R.string.application_remove), randomNumber()));
        tvMessage.setText(R.string.cpu_cool_down);
    }

    /**
     * Large File uses the file-manager icon; its cards were already set by setLargeFileState
     * before this call.
     */
    private void showLargeFileResult() {
        lavIcon.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_file_manager);

        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.large_file_Removed_from_storage_successfully);
        } else {
            tvSize.setVisibility(View.GONE);
            tvMessage.setText(R.string.largeNotAvail);
        }
    }

    private void showCacheResult() {
        lavIcon.setAnimation("cache.json");
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.cache_clean_successfully);
        } else {
            tvSize.setVisibility(View.GONE);
            tvMessage.setText(R.string.cache_is_already_clean);
        }
    }

    /**
     * Here size is a count of notifications, not bytes, so it is printed with %d rather than
     * formatSize. For example, size 7 gives "7 Notifications".
     */
    private void showNotificationResult() {
        lavIcon.setAnimation("notification.json");
        if (size > 0) {
            tvSize.setText(String.format("%d Notifications", size));
            tvMessage.setText(getString(R.string.notification_clear_successfully));
        } else {
            tvSize.setVisibility(View.GONE);
            tvMessage.setText(R.string.notification_already_clean);
        }
    }

    /**
     * The duplicate results share one animation and differ only in their messages. Each hides the
     * size line when size is 0.
     */
    private void showDuplicateVideoResult() {
        lavIcon.setAnimation("duplicate_icon.json");
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.duplicate_video_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_duplicate_video_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    private void showDuplicateImageResult() {
        lavIcon.setAnimation("duplicate_icon.json");
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.duplicate_photo_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_duplicate_image_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    private void showDuplicateDocumentResult() {
        lavIcon.setAnimation("duplicate_icon.json");
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.duplicate_document_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_duplicate_document_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    private void showDuplicateAudioResult() {
        lavIcon.setAnimation("duplicate_icon.json");
        if (size > 0) {
            tvSize.setText(FileStorageHelper.formatSize(size));
            tvMessage.setText(R.string.duplicate_audio_delete_successfully);
        } else {
            tvMessage.setText(R.string.no_duplicate_audio_found);
            tvSize.setVisibility(View.GONE);
        }
    }

    /**
     * getLongExtra falls back to 0, which sends every size-based result into its empty branch.
     * getStringExtra returns null when the extra is missing.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        screenName = intent.getStringExtra("screenName");
        size = intent.getLongExtra("size", 0);
    }


    /**
     * The end icon is made visible here, and its click closes the screen through onViewClicked.
     */
    private void setupToolbar() {
        tvToolbarTitle.setText(R.string.clean_successfully);
        ivEnd.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Back only finishes this screen and does not call the superclass handler.
        finish();
    }


    /**
     * Called through CleanCompleteListener, which getCleanCompleteListener hands out. It shows the
     * banner again in rlAds.
     */
    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, this);
    }

    /**
     * Closes the result screen the same way as the back key.
     */
    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({R.id.cvFeature1, R.id.cvFeature2})
    public void onViewClicked(View view) {
        // Each card click resolves to the feature type that setupByScreen stored for that card, so
        // the launch matches the card's label.
        switch (view.getId()) {
            case R.id.cvFeature1:
                openFeature(feature1Type);
                break;
            case R.id.cvFeature2:
                openFeature(feature2Type);
                break;
        }
    }

    private void openFeature(String clickedFeature) {

        // Dispatches on the same strings as updateFeatureCards; a type with no case here does
        // nothing.
        switch (clickedFeature) {
            case "Advance Cache Cleaner":
                openAdvanceCacheCleaner();
                break;
            case "Battery Booster":
                openBatteryBooster();
                break;
            case "CPU Cooler":
                openCpuCooler();
                break;
            case "Cache Cleaner":
                openCacheClean();
                break;
            case "Junk File":
                openJunkClean();
                break;
            case "duplicateFiles":
                openDuplicateFiles();
                break;
            case "Notification":
                openNotificationManager();
                break;
        }
    }

    private void openCpuCooler() {
        startActivity(new Intent(this, CpuCoolingActivity.class));
    }


    private void openJunkClean() {
        // If both storage permissions are held, the junk cleaner opens directly. Otherwise the
        // request returns through onRequestPermissionsResult under junkRequestCode, which calls
        // this method again after a full grant.
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            startActivity(new Intent(this, JunkCleanActivity.class));
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, junkRequestCode);
        }
    }

    /**
     * Reads the secure setting that lists enabled notification listeners and checks whether this
     * app's listener component, in flattened form, appears in it. A null setting counts as
     * disabled.
     */
    private boolean isNotificationListenerEnabled() {
        ComponentName cn = new ComponentName(this, NotificationListenerService.class);
        String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * Opens the manager only when listener access is on. Otherwise, from API 22 up, a dialog
     * offers the listener settings screen; below API 22 the manager opens without the check.
     */
    private void openNotificationManager() {
        if (isNotificationListenerEnabled()) {
            startActivity(new Intent(this, NotificationManagerActivity.class));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                DialogHelper.showNotificationAccessDialog(this, this::openNotificationSettings);
            } else {
                startActivity(new Intent(this, NotificationManagerActivity.class));
            }
        }
    }

    private void openNotificationSettings(View view) {
        // Started for a result so that onActivityResult can check access again when the user
        // returns.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        startActivityForResult(intent, notificationRequestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Equal sizes below mean every permission was granted.
        List<String> grantedPermissions = new ArrayList<>();
        // Collects granted entries by index, since grantResults and permissions are parallel
        // arrays. Example: two storage permissions with one denied gives a count of 1 against 2,
        // so the denied dialog is shown.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
        // Only the cache and junk codes are handled; any other code does nothing here.
        switch (requestCode) {
            case cacheRequestCode:
                if (grantedPermissions.size() == grantResults.length) {
                    // An empty result array also gives equal sizes, so this length check stops an
                    // interrupted request from relaunching.
                    if (grantResults.length > 0) {
                        // Re-enters openCacheClean, which checks usage access again before
                        // launching.
                        openCacheClean();
                    }
                } else {
                    // Passes the request code and the requested permissions to
                    // showPermissionDeniedDialog along with the storage explanation texts.
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_cache)
                            , getString(R.string.allow_read_phone_state_permission_text_2),
                            permissions);
                }
                break;

            case junkRequestCode:
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openJunkClean();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_cache)
                            , getString(R.string.allow_read_phone_state_permission_text_2),
                            permissions);
                }
                break;
        }
    }


    private void openBatteryBooster() {
        startActivity(new Intent(this, BatteryBoosterActivity.class));
    }


    private void openDuplicateFiles() {
        Intent intent = new Intent(this, DuplicateActivity.class);
        intent.putExtra("isComeHome", true);
        startActivity(intent);
    }


    private void openCacheClean() {
        // Usage access is checked first. The dialog offers either the usage settings screen or a
        // skip straight to the storage check. With access held, only the storage permissions stand
        // before CacheCleanActivity.
        if (!hasUsageAccess(this)) {
            DialogHelper.showUsagePermissionDialog(this,
                    this::openUsageSettingsForCache,
                    this::requestStoragePermissionForCache);
        } else {

            if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
                startActivity(new Intent(this, CacheCleanActivity.class));
            } else {
                PermissionDialogHelper.requestPermissions(this, storagePermissions, cacheRequestCode);
            }

        }

    }

    private void openUsageSettingsForCache(View v) {
        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once the user
        // leaves it. Request code 12 routes the return to onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY),
                12);
    }

    /**
     * Runs for the dialog's second button: it skips usage access and goes straight to the storage
     * check and launch.
     */
    private void requestStoragePermissionForCache(View v) {
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            startActivity(new Intent(this, CacheCleanActivity.class));
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, cacheRequestCode);
        }
    }

    private void openAdvanceCacheCleaner() {
        // Acts only when usage access is missing, showing the same dialog with a second button
        // that does nothing.
        if (!hasUsageAccess(this)) {
            DialogHelper.showUsagePermissionDialog(this,
                    this::openUsageAccessSettings,
                    ResultActivity::doNothing);
        }
    }

    /**
     * No-op click handler for the dialog's second button in openAdvanceCacheCleaner.
     */
    private static void doNothing(View view) {}

    private void openUsageAccessSettings(View view) {
        // Same launch as openUsageSettingsForCache and shares code 12, so its return also leads to
        // openCacheClean.
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY),
                12);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers returns from both usage-access settings launches, which share code 12. With access
        // granted, the cache cleaner opens.
        if (requestCode == 12) {
            if (hasUsageAccess(this)) {
                openCacheClean();
            }
        } else if (notificationRequestCode == requestCode) {
            if (isNotificationListenerEnabled()) {
                openNotificationManager();
            }
        }
    }

}
