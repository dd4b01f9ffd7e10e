/*
 * Shows a hub screen for file scans. It displays internal storage usage as a progress bar and as
 * text, loads a native ad, and offers four cards that open the document, audio, image or video
 * scans. Each card first checks the two storage permissions; when they are missing it requests
 * them with a code from 1 to 4. onRequestPermissionsResult then uses that code to retry the same
 * card once every permission is granted. Images and videos open DuplicateFindActivity, while
 * documents and audio open DocumentActivity, each with the matching code passed under
 * AppConfig.activityKey.
 */
package com.cyvelia.cachecleaner.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.MemoryStorageInfo;
import com.cyvelia.cachecleaner.utils.PermissionDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class DuplicateActivity extends BaseActivity implements CleanCompleteListener {

    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.pbInternalProgress)
    ProgressBar pbInternalProgress;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvStorageSpace)
    AppCompatTextView tvStorageSpace;
    @BindView(R.id.cvProgress)
    CardView cvProgress;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    /**
     * True whenever the launching intent carries an isComeHome extra, whatever its value.
     */
    boolean comeHome;
    private MemoryStorageInfo storageStats;
    /**
     * The same pair is checked before any card opens, and requested together when it is missing.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_duplicate_files;
    }

    private void readIntentExtras() {
        comeHome = getIntent().hasExtra("isComeHome");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void updateStorageInfo() {
        // Needs storageStats to be built already, which initView does before calling this.
        int percent = getProgressPercent();
        pbInternalProgress.setProgress((percent));
        AdUtils.loadNativeAd(flNativeAd, true, this);
        String usedStorage = AppUtils.formatBytes(storageStats.getUsedStorage());
        String totalStorage = AppUtils.formatBytes(storageStats.getTotalStorage());
        String storageText = usedStorage + "/" + totalStorage;
        tvStorageSpace.setText(storageText);
    }

    public int getProgressPercent() {
        // Multiplying by 100 before dividing keeps the whole-percent precision, and the cast
        // truncates: 30 units used of 64 gives 3000 / 64 = 46 (from 46.875).
        return (int) (storageStats.getUsedStorage() * 100L / storageStats.getTotalStorage());
    }

    /**
     * Builds storageStats and reads the extras before calling updateStorageInfo, which reads the
     * stats and the views. The views must already be bound, because each one is used directly.
     */
    private void initView() {
        setToolbarTitle();
        storageStats = new MemoryStorageInfo(this);
        readIntentExtras();
        ivEnd.setVisibility(View.VISIBLE);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        updateStorageInfo();
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(getString(R.string.duplicate_files));
    }

    /**
     * Bound to the toolbar's end icon; the overload that takes a View handles the four cards.
     */
    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();
    }


    @OnClick({R.id.cvDocuments, R.id.cvAudio, R.id.cvImages, R.id.cvVideo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cvDocuments:
                openDocuments();
                break;
            case R.id.cvVideo:
                openDuplicateVideos();
                break;
            case R.id.cvAudio:
                openAudioFiles();
                break;
            case R.id.cvImages:
                openDuplicateImages();
                break;
        }
    }

    private void openDocuments() {
        // With permission the screen opens at once. Without it the request runs, and the screen
        // opens only later, from onRequestPermissionsResult.
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            Intent intent = new Intent(this, DocumentActivity.class);
            intent.putExtra(AppConfig.activityKey, 4);
            startActivity(intent);
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, 4);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects the granted entries so the check below is all-or-nothing: a single denial
        // routes to the denied dialog. An empty result gives size 0 == length 0 but fails the
        // length check, so neither the screen nor the dialog appears.
        List<String> grantedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
        // Request codes: 1 images, 2 videos, 3 audio, 4 documents
        switch (requestCode) {
            case 1: {
                if (grantedPermissions.size() == grantResults.length) {
                    // openDuplicateImages runs its permission check again rather than starting the
                    // screen directly.
                    if (grantResults.length > 0) {
                        openDuplicateImages();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_duplicate), getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            }
            case 2: {
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openDuplicateVideos();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_duplicate), getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            }
            case 3: {
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openAudioFiles();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_duplicate), getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            }
            case 4: {
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openDocuments();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_duplicate), getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            }
        }
    }

    /**
     * Finishes the activity with its exit transition and then asks AdUtils to show an interstitial
     * ad.
     */
    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
        // super.onBackPressed() is not called here; finishAfterTransition closes the screen.
        AdUtils.showInterstitialAd(this);
    }


    private void openDuplicateImages() {
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            Intent intent = new Intent(this, DuplicateFindActivity.class);
            // Passes 1, the same value used as the images request code; openDuplicateVideos passes
            // 2.
            intent.putExtra(AppConfig.activityKey, 1);
            startActivity(intent);
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, 1);
        }
    }

    private void openDuplicateVideos() {
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            Intent intent = new Intent(this, DuplicateFindActivity.class);
            intent.putExtra(AppConfig.activityKey, 2);
            startActivity(intent);
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, 2);
        }
    }

    private void openAudioFiles() {
        if (PermissionDialogHelper.hasPermissions(this, storagePermissions)) {
            // Audio shares DocumentActivity with documents; the key value 3 rather than 4 is what
            // separates the two.
            Intent intent = new Intent(this, DocumentActivity.class);
            intent.putExtra(AppConfig.activityKey, 3);
            startActivity(intent);
        } else {
            PermissionDialogHelper.requestPermissions(this, storagePermissions, 3);
        }
    }

    /**
     * Called through CleanCompleteListener; reloads the native ad into the same container that
     * updateStorageInfo first filled.
     */
    @Override
    public void onComplete() {
        AdUtils.loadNativeAd(flNativeAd, true, this);
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }
}
