/*
 * Shows device storage usage and a set of category cards that open media browsers, gated by the
 * storage read and write permissions. onCreate runs initialize(), which sets the title, reads the
 * intent extra, builds a MemoryStorageInfo, loads a native ad and fills the progress bar and usage
 * text. A card tap goes through onViewClicked to an open method that either starts the target
 * activity or requests permissions with a request code unique to that category.
 * onRequestPermissionsResult maps that code back to the same open method, which checks again
 * before starting. Back closes the screen and shows an interstitial ad.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.MemoryStorageInfo;
import com.cyvelia.cachecleaner.utils.PermissionDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class FileManagerActivity extends BaseActivity implements CleanCompleteListener {
    /**
     * These fields are assigned by FileManagerActivity_ViewBinding and must be bound before
     * initialize() reads them.
     */
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;


    @BindView(R.id.pbInternalProgress)
    ProgressBar pbInternalProgress;

    @BindView(R.id.cvProgress)
    CardView cvProgress;
    @BindView(R.id.clLargeFile)
    ConstraintLayout clLargeFile;
    @BindView(R.id.cvLargeFile)
    CardView cvLargeFile;
    @BindView(R.id.clPhotos)
    ConstraintLayout clPhotos;
    @BindView(R.id.cvPhotos)
    CardView cvPhotos;
    @BindView(R.id.clVideo)
    ConstraintLayout clVideo;
    @BindView(R.id.cvVideo)
    CardView cvVideo;
    @BindView(R.id.clAudio)
    ConstraintLayout clAudio;
    @BindView(R.id.cvAudio)
    CardView cvAudio;
    @BindView(R.id.clApks)
    ConstraintLayout clApks;
    @BindView(R.id.cvApks)
    CardView cvApks;
    @BindView(R.id.clDocuments)
    ConstraintLayout clDocuments;
    @BindView(R.id.cvDocumens)
    CardView cvDocumens;
    @BindView(R.id.tvStorageSpace)
    AppCompatTextView tvStorageSpace;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * Created in initialize() and read by updateStorageUi() and getUsedPercent(), so neither may
     * run before initialize().
     */
    private MemoryStorageInfo storageInfo;

    /**
     * Both storage permissions are checked and requested as one set; every open method uses this
     * same array.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Layout resource this screen reports; it must contain every id bound by
     * FileManagerActivity_ViewBinding, or binding throws.
     */
    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_file_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, relying on the bound views being set by then.
        initialize();
    }

    private void initialize() {
        setToolbarTitle();
        readIntentExtras();
        storageInfo = new MemoryStorageInfo(this);
        AdUtils.loadNativeAd(flNativeAd, true, this);
        ivEnd.setVisibility(View.VISIBLE);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        // Comes last because it reads storageInfo, which is created above.
        updateStorageUi();
    }

    /**
     * True when the starting intent carried an isComeHome extra; set once in readIntentExtras().
     */
    boolean comeHome;

    private void readIntentExtras() {
        Intent intent = getIntent();
        // hasExtra checks only that the key is present, so an extra set to false still gives true.
        comeHome = intent.hasExtra("isComeHome");
    }

    private void updateStorageUi() {
        int usedPercent = getUsedPercent();
        pbInternalProgress.setProgress(usedPercent);
        // The text is used storage, then a slash, then total storage, each passed through
        // AppUtils.formatBytes.
        String storageString = AppUtils.formatBytes(storageInfo.getUsedStorage()) + "/" + AppUtils.formatBytes(storageInfo.getTotalStorage());
        tvStorageSpace.setText(storageString);

    }

    /**
     * Multiplies by 100L before dividing so the product is done in long arithmetic and the integer
     * division keeps whole-percent precision. Example: 48,000,000,000 bytes used of 64,000,000,000
     * gives 4,800,000,000,000 / 64,000,000,000 = 75; any fraction is truncated, so 2 of 3 gives
     * 66.
     */
    public int getUsedPercent() {
        return (int) ((storageInfo.getUsedStorage() * 100L) / storageInfo.getTotalStorage());
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(getString(R.string.file_manager));
    }


    /**
     * Photos is wired to its inner ConstraintLayout clPhotos, while the other categories use their
     * CardView; ivEnd acts as back. Ids not listed here, such as cvPhotos or clVideo, do not reach
     * this method.
     */
    @OnClick({R.id.clPhotos, R.id.cvApks, R.id.cvAudio, R.id.cvDocumens, R.id.cvLargeFile, R.id.cvVideo, R.id.ivEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clPhotos:
                openPhotos();
                break;
            case R.id.cvApks:
                openApks();
                break;
            case R.id.cvAudio:
                openAudio();
                break;
            case R.id.cvDocumens:
                openDocuments();
                break;
            case R.id.cvLargeFile:
                openLargeFiles();
                break;
            case R.id.cvVideo:
                openVideos();
                break;

            case R.id.ivEnd:
                onBackPressed();
                break;
        }
    }

    /**
     * Each open method follows one pattern: start the screen if both permissions are held,
     * otherwise request them with its own code (photos 1, videos 2, audio 3, documents 4, apks 5,
     * large files 10) so onRequestPermissionsResult can resume the same action.
     */
    private void openVideos() {
        if (PermissionDialogHelper.hasPermissions(this, permissions)) {
            // PhotoVideoActivity serves both photos and videos; the isPhoto extra picks which,
            // false here.
            startActivity(new Intent(this, PhotoVideoActivity.class).putExtra("isPhoto", false));
        } else {
            PermissionDialogHelper.requestPermissions(this, permissions, 2);
        }
    }

    private void openAudio() {
        if (PermissionDialogHelper.hasPermissions(this, permissions)) {
            // OtherMediaActivity is shared by audio, documents and apks and gets the category from
            // the code extra: 3 here, 4 for documents, 5 for apks.
            startActivity(new Intent(this, OtherMediaActivity.class).putExtra("code", 3));
        } else {
            PermissionDialogHelper.requestPermissions(this, permissions, 3);
        }
    }

    private void openApks() {
        if (PermissionDialogHelper.hasPermissions(this, permissions)) {
            startActivity(new Intent(this, OtherMediaActivity.class).putExtra("code", 5));
        } else {
            PermissionDialogHelper.requestPermissions(this, permissions, 5);
        }
    }

    private void openDocuments() {
        if (PermissionDialogHelper.hasPermissions(this, permissions)) {
            startActivity(new Intent(this, OtherMediaActivity.class).putExtra("code", 4));
        } else {
            PermissionDialogHelper.requestPermissions(this, permissions, 4);
        }
    }

    private void openPhotos() {
        if (PermissionDialogHelper.hasPermissions(this, permissions)) {
            startActivity(new Intent(this, PhotoVideoActivity.class).putExtra("isPhoto", true));
        } else {
            PermissionDialogHelper.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> grantedPermissions = new ArrayList<>();
        // grantResults and permissions are parallel arrays: index i of one belongs to index i of
        // the other.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
        // Each case goes on only when every result is granted. Example: results [GRANTED, DENIED]
        // give 1 granted of 2, so the denied dialog is shown. An empty result array gives 0 of 0,
        // so the sizes match, but the length check then skips the open call and nothing happens.
        switch (requestCode) {
            case 10:
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        // Calls back into the open method, which checks permissions again before
                        // starting the screen.
                        openLargeFiles();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_filemaneger),
                            getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            case 1:
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openPhotos();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_filemaneger),
                            getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            case 2:
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openVideos();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_filemaneger),
                            getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            case 3:
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openAudio();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_filemaneger),
                            getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            case 4:
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openDocuments();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_filemaneger),
                            getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
            case 5:
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openApks();
                    }
                } else {
                    showPermissionDeniedDialog(requestCode, getString(R.string.storage_permission_for_filemaneger),
                            getString(R.string.allow_read_phone_state_permission_text_2), permissions);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finishAfterTransition runs the exit transition where the platform supports it and
        // otherwise finishes at once; the interstitial is requested after that, with this activity
        // passed in.
        ActivityCompat.finishAfterTransition(this);
        AdUtils.showInterstitialAd(this);

    }

    private void openLargeFiles() {
        if (PermissionDialogHelper.hasPermissions(this, permissions)) {
            startActivity(new Intent(this, LargeFileActivity.class));
        } else {
            PermissionDialogHelper.requestPermissions(this, permissions, 10);
        }
    }


    /**
     * CleanCompleteListener callback: reloads the native ad into flNativeAd with the same
     * arguments initialize() uses.
     */
    @Override
    public void onComplete() {
        AdUtils.loadNativeAd(flNativeAd, true, this);
    }

    /**
     * Supplies this activity as the CleanCompleteListener the base class asks for, which ties the
     * onComplete callback to this screen.
     */
    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;

    }
}
