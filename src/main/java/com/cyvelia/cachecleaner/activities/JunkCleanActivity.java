/*
 * Scans external storage on a background thread, sorts files into log, thumbnail, cache and empty
 * lists with running byte totals, and lets the user delete them. setupUi starts the scan. When the
 * scan completes, code on the main thread reveals each category's result icon, shows the delete
 * button and hides rows that have no files. If no log, thumbnail or cache file was found, it opens
 * the result screen at once. The delete button runs CleanTask, which gathers the chosen lists into
 * selectedFiles, deletes them off the main thread and, a second later, passes the freed byte count
 * to the result screen. onDestroy disposes the scan subscription, and scanDirectory checks that
 * state before walking each folder.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.datalayers.model.JunkScannerModel;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.scheduler.DefaultSchedulerProvider;
import com.cyvelia.cachecleaner.utils.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own CleanCompleteListener through getCleanCompleteListener, and its onComplete
 * reloads the banner ad.
 */
public class JunkCleanActivity extends BaseActivity implements CleanCompleteListener {

    @BindView(R.id.ivEnd)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;
    @BindView(R.id.tvSize)
    AppCompatTextView tvSize;
    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;
    @BindView(R.id.tbTempSize)
    AppCompatTextView tbTempSize;
    @BindView(R.id.tvCacheSize)
    AppCompatTextView tvCacheSize;
    @BindView(R.id.tvEmptySize)
    AppCompatTextView tvEmptySize;
    @BindView(R.id.tvThumbSize)
    AppCompatTextView tvThumbSize;
    @BindView(R.id.cbThumb)
    CheckBox cbThumb;
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;
    @BindView(R.id.llMainView)
    LinearLayout llMainView;
    @BindView(R.id.llCleanAnimationView)
    LinearLayout llCleanAnimationView;
    @BindView(R.id.rlTemp)
    RelativeLayout rlTemp;
    @BindView(R.id.viewTemp)
    View viewTemp;
    @BindView(R.id.rlCache)
    RelativeLayout rlCache;
    @BindView(R.id.viewCache)
    View viewCache;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.rlThumb)
    RelativeLayout rlThumb;
    @BindView(R.id.viewThumb)
    View viewThumb;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.lavTemp)
    LottieAnimationView lavTemp;
    @BindView(R.id.ivTemp)
    AppCompatImageView ivTemp;
    @BindView(R.id.lavCache)
    LottieAnimationView lavCache;
    @BindView(R.id.ivCache)
    AppCompatImageView ivCache;
    @BindView(R.id.lavEmpty)
    LottieAnimationView lavEmpty;
    @BindView(R.id.ivEmpty)
    AppCompatImageView ivEmpty;
    @BindView(R.id.lavThumb)
    LottieAnimationView lavThumb;
    /**
     * Supplies the main-thread scheduler that startScan uses, so scan results reach the views on
     * the UI thread.
     */
    private SchedulerProvider schedulerProvider;
    /**
     * Holds the scan subscription. It must exist before startScan runs, because scanDirectory
     * reads isDisposed on the io thread as soon as the subscription starts.
     */
    private CompositeDisposable disposables;

    /**
     * The four lists are filled during the scan. A file is in at most one of the log, thumbnail
     * and cache lists, and an empty file is also in the empty list.
     */
    private ArrayList<JunkScannerModel> thumbFiles = new ArrayList<>();
    private ArrayList<JunkScannerModel> logFiles = new ArrayList<>();
    private ArrayList<JunkScannerModel> cacheFiles = new ArrayList<>();
    private ArrayList<JunkScannerModel> emptyFiles = new ArrayList<>();

    /**
     * Filled only by collectJunkFiles when delete is pressed. It can hold the same model twice,
     * because an empty file also sits in the log, thumbnail or cache list.
     */
    private ArrayList<JunkScannerModel> selectedFiles = new ArrayList<>();

    /**
     * Byte totals per row. scanDirectory adds to them on the io thread and updateSizeViews reads
     * them on the main thread, showing their sum in the header.
     */
    private long thumbSize = 0;
    private long logSize = 0;
    private long cacheSize = 0;
    private long emptySize = 0;

    /**
     * Filled when the activity object is constructed, so the mount command runs before onCreate.
     * scanStorage uses only the first name in the list.
     */
    public ArrayList<String> storagePaths = getExternalVolumes();

    /**
     * When true, openResult finishes without starting the result screen.
     */
    boolean skipResult = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_junk_clean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUi();
    }

    /**
     * Defers scanStorage until subscription, so the walk runs on the io scheduler chosen in
     * startScan rather than on the caller's thread.
     */
    private ObservableOnSubscribe<String> scanSource() {
        return emitter -> scanStorage(emitter);
    }

    /**
     * Always walks primary external storage. If the mount output yielded a name, it also walks
     * /storage/ plus the first name, so a volume named ABCD-1234 becomes /storage/ABCD-1234. A
     * thrown Exception is caught and still ends in onComplete, so the result UI appears even when
     * a walk fails.
     */
    private void scanStorage(ObservableEmitter<String> emitter) throws Exception {
        try {
            if (storagePaths.size() <= 0) {
                scanDirectory(Environment.getExternalStorageDirectory());
            } else {
                scanDirectory(Environment.getExternalStorageDirectory());
                scanDirectory(new File("/storage/" + storagePaths.get(0)));
            }
            // The observer ignores this value; only onComplete drives the UI.
            emitter.onNext("Next");
            emitter.onComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onComplete();
        }
    }


    /**
     * subscribeOn puts the walk on an io thread, and observeOn moves onComplete to the main thread
     * where views may be touched. setupUi adds the returned Disposable to disposables.
     */
    private Disposable startScan() {
        return Observable.create(scanSource())
                .observeOn(schedulerProvider.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Unbinding nulls llMainView, so a scan finishing after the views are gone
                        // changes nothing.
                        if (llMainView != null) {
                            // emptyFiles is not part of this test, so a scan that found only empty
                            // files also goes straight to the result screen.
                            if (cacheFiles.isEmpty() && logFiles.isEmpty() && thumbFiles.isEmpty()) {
                                openResult();
                            }

                            // Reveals the result icon of one category per tick
                            final int[] step = {0};
                            // A 2000 ms run with 500 ms ticks gives up to four onTick calls, one
                            // per case, revealing empty, temp, thumbnail and cache in that order.
                            new CountDownTimer(2000, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    switch (step[0]) {
                                        case 0:
                                            if (ivEmpty != null) {
                                                ivEmpty.setVisibility(View.VISIBLE);
                                                lavEmpty.setVisibility(View.GONE);
                                            }
                                            break;
                                        case 1:
                                            if (ivTemp != null) {
                                                ivTemp.setVisibility(View.VISIBLE);
                                                lavTemp.setVisibility(View.GONE);
                                            }
                                            break;
                                        case 2:
                                            if (cbThumb != null) {
                                                cbThumb.setVisibility(View.VISIBLE);
                                                lavThumb.setVisibility(View.GONE);
                                            }
                                            break;
                                        case 3:
                                            if (ivCache != null) {
                                                ivCache.setVisibility(View.VISIBLE);
                                                lavCache.setVisibility(View.GONE);
                                            }
                                    }

                                    step[0]++;
                                }

                                @Override
                                public void onFinish() {
                                    // Sets every icon after the last tick, so the final state does
                                    // not depend on how many ticks actually fired.
                                    if (ivEmpty != null) {
                                        ivEmpty.setVisibility(View.VISIBLE);
                                        lavEmpty.setVisibility(View.GONE);

                                        ivTemp.setVisibility(View.VISIBLE);
                                        lavTemp.setVisibility(View.GONE);

                                        cbThumb.setVisibility(View.VISIBLE);
                                        lavThumb.setVisibility(View.GONE);

                                        ivCache.setVisibility(View.VISIBLE);
                                        lavCache.setVisibility(View.GONE);
                                    }
                                }
                            }.start();
                            // The button appears only after the scan, so CleanTask cannot start
                            // while the lists are still being filled.
                            btnDelete.setVisibility(View.VISIBLE);
                            hideEmptyCategories();
                        }
                    }
                });
    }

    /**
     * Used when nothing deletable was found. It passes size -1 instead of a byte count, and it
     * finishes the activity whether or not the result screen is started.
     */
    private void openResult() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("screenName", "Junk File");
        intent.putExtra("size", -1);

        if (!skipResult)
            startActivity(intent);

        finish();
    }

    // Reads the output of "mount" and returns the names of writable external volumes
    public static ArrayList<String> getExternalVolumes() {

        // Stays empty if the command fails, in which case scanStorage walks only primary storage.
        ArrayList<String> volumes = new ArrayList<>();


        InputStream is = null;
        StringBuilder out = new StringBuilder();
        try {
            Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            // The process is awaited first, so its output is read only after the command has
            // exited.
            process.waitFor();
            is = process.getInputStream();

            // Each chunk of up to 1024 bytes is turned into text with the platform default
            // charset.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.append(new String(buffer, 0, read));
            }

            is.close();
        } catch (Exception e) {

            e.printStackTrace();
        }


        // A line is kept only if it does not end in asec and, ignoring case, mentions vold, then
        // one of vfat, ntfs, exfat, fat32, ext3 or ext4, then rw.
        for (String line : out.toString().split("\n")) {
            if (line.toLowerCase(Locale.US).endsWith("asec")) {
                continue;
            } else if (!line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                continue;
            } else {

                for (String token : line.split(" ")) {
                    // Every token that starts with "/", is not a device node under /dev/ and does
                    // not end in "vold" adds one entry, so one line can add more than one name.
                    if (token.startsWith("/") && !token.startsWith("/dev/") && !token.toLowerCase(Locale.US).endsWith("vold")) {
                        String[] pathParts = token.split("/");

                        // Keeps the last path segment. For example, the line "/dev/block/vold/x
                        // /mnt/media_rw/ABCD-1234 vfat rw" skips the /dev/ token and adds
                        // ABCD-1234, which scanStorage later prefixes with /storage/.
                        volumes.add(pathParts[pathParts.length - 1]);
                    }
                }
            }
        }

        return volumes;
    }

    /**
     * Recurses depth-first on the io thread. listFiles returns null for folders that cannot be
     * read, and those are skipped.
     */
    public void scanDirectory(File directory) {
        File[] files = directory.listFiles();
        // The walk stops once the screen has gone and its subscription was disposed.
        if (files != null && !disposables.isDisposed())
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    scanDirectory(files[i]);
                } else {
                    // A file counts in one row only: a ".log" name, then a path containing
                    // "thumb", then a file under a folder named "cache".
                    JunkScannerModel model = new JunkScannerModel(files[i], files[i].length(), AppUtils.formatBytes(files[i].length()), true);

                    if (files[i].length() == 0) {
                        emptyFiles.add(model);
                    }

                    // For example, /sdcard/app/cache/run.log goes to the log row, not the cache
                    // row, because the .log test comes first.
                    if (files[i].getName().toLowerCase().endsWith(".log")) {
                        logFiles.add(model);
                        logSize += model.getFilesize();
                    } else if (files[i].getPath().toLowerCase().contains("thumb")) {
                        thumbFiles.add(model);
                        thumbSize += model.getFilesize();
                    } else if (files[i].getPath().toLowerCase().contains("/cache/")) {
                        cacheFiles.add(model);
                        cacheSize += model.getFilesize();
                    }

                    // Posted once per file, so the on-screen totals grow as the walk goes on. The
                    // posted call reads the fields when it runs, not the values they hold at this
                    // moment.
                    runOnUiThread(this::updateSizeViews);
                }
            }
    }


    /**
     * Only tvSize is checked, because all these views are bound and unbound together.
     */
    private void updateSizeViews() {
        if (tvSize != null) {
            tvSize.setText(AppUtils.formatBytes(logSize + cacheSize + emptySize + thumbSize));
            tvCacheSize.setText(AppUtils.formatBytes(cacheSize));
            tvEmptySize.setText(AppUtils.formatBytes(emptySize));
            tvThumbSize.setText(AppUtils.formatBytes(thumbSize));
            tbTempSize.setText(AppUtils.formatBytes(logSize));
        }
    }

    /**
     * Called once after the scan. Each empty category hides both its row and its paired view.
     */
    private void hideEmptyCategories() {
        if (cacheFiles.isEmpty()) {
            rlCache.setVisibility(View.GONE);
            viewCache.setVisibility(View.GONE);
        }

        if (logFiles.isEmpty()) {
            rlTemp.setVisibility(View.GONE);
            viewTemp.setVisibility(View.GONE);
        }

        if (emptyFiles.isEmpty()) {
            rlEmpty.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        }

        if (thumbFiles.isEmpty()) {
            rlThumb.setVisibility(View.GONE);
            viewThumb.setVisibility(View.GONE);
        }
    }

    private void bindThumbCheck() {
        cbThumb.setOnCheckedChangeListener(thumbCheckListener);
    }

    /**
     * Result icons start INVISIBLE and the animations VISIBLE; onComplete's timer later swaps
     * them. Ads and the checkbox listener are set up before the scan begins.
     */
    private void setupUi() {
        ivBack.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getString(R.string.junk_cleaner));
        AdUtils.loadBannerAd(rlAds, this);
        bindThumbCheck();
        btnDelete.setVisibility(View.GONE);

        ivCache.setVisibility(View.INVISIBLE);
        ivEmpty.setVisibility(View.INVISIBLE);
        ivTemp.setVisibility(View.INVISIBLE);
        cbThumb.setVisibility(View.INVISIBLE);

        lavCache.setVisibility(View.VISIBLE);
        lavThumb.setVisibility(View.VISIBLE);
        lavTemp.setVisibility(View.VISIBLE);
        lavEmpty.setVisibility(View.VISIBLE);

        disposables = new CompositeDisposable();
        schedulerProvider = new DefaultSchedulerProvider();
        disposables.add(startScan());
    }

    // Thumbnails are only checked once the user confirms the warning dialog
    CompoundButton.OnCheckedChangeListener thumbCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // A user's check is undone at once and restored only by the dialog callback.
            // Unchecking passes through with no dialog.
            if (isChecked) {
                cbThumb.setChecked(false);
                DialogHelper.showJunkWarningDialog(JunkCleanActivity.this, view ->
                        keepThumbChecked(view)
                );
            }
        }

        private void keepThumbChecked(View view) {
            // The listener is detached so that setChecked(true) does not reopen the dialog, then
            // reattached for later taps.
            cbThumb.setOnCheckedChangeListener(null);
            cbThumb.setChecked(true);
            cbThumb.setOnCheckedChangeListener(thumbCheckListener);
        }
    };


    @OnClick({R.id.btnDelete, R.id.ivEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivEnd:
                onBackPressed();
                break;
            case R.id.btnDelete:
                // Running on the thread pool executor means this task does not queue behind other
                // AsyncTasks on the default serial executor.
                new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, this);
    }

    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
        AdUtils.showInterstitialAd(this);
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // After disposal, scanDirectory stops entering further folders and onComplete is no longer
        // delivered.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Runs on the CleanTask background thread. Thumbnails are added only when the box is checked,
     * which requires confirming the warning dialog.
     */
    private void collectJunkFiles() {
        if (cbThumb.isChecked()) {
            selectedFiles.addAll(thumbFiles);
        }

        selectedFiles.addAll(emptyFiles);
        selectedFiles.addAll(cacheFiles);
        selectedFiles.addAll(logFiles);

        deleteFiles();
    }

    /**
     * Swaps the main view for the cleaning animation, deletes on a pool thread, then hands off to
     * onCleanFinished on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class CleanTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llCleanAnimationView.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            collectJunkFiles();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            onCleanFinished(s);
        }

        protected void onCleanFinished(String task) {
            // Skips the delayed result if the activity is already finishing. Otherwise the
            // animation stays for one second before the result opens.
            if (!isFinishing()) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        showResult();
                        llCleanAnimationView.setVisibility(View.GONE);
                    }
                }.start();
            }
        }
    }

    /**
     * deletedSize is complete here, because the delete loop finished before onPostExecute. The
     * interstitial is shown only when bytes were freed and the app is not purchased.
     */
    private void showResult() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("size", deletedSize);
        intent.putExtra("screenName", "Junk File");

        startActivity(intent);

        if (deletedSize > 0 && !BaseApplication.isPurchased)
            AdUtils.showInterstitialAd(JunkCleanActivity.this);

        finish();
    }

    /**
     * Sum of the lengths of the files whose delete returned true. It is written on the background
     * thread and read in showResult.
     */
    long deletedSize = 0;

    /**
     * A model listed twice is tried twice, but the second delete returns false, so its size is
     * never counted twice. For example, a 4096-byte log adds 4096 once, and an empty file adds 0.
     */
    private void deleteFiles() {
        for (JunkScannerModel file : selectedFiles) {
            // The length is read before delete, because File.length() returns 0 once the file is
            // gone, and counts only when the delete succeeds.
            long length = file.getFile().length();
            if (file.getFile().delete()) {
                deletedSize += length;
            }

            // Sent for every selected path whether or not the delete succeeded, so the media index
            // can drop removed entries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file.getFile())));
        }
    }

}
