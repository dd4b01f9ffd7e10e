/*
 * Lists the files found by a JunkScanTask run from the external storage root, lets the user check
 * them one by one or all at once, and deletes the checked ones on a worker thread. The scan's
 * onPostExecute fills scannedFiles and builds the adapter. The adapter's setItemChecked override
 * keeps selectedCount, the select-all checkbox, the delete button and the selection label in step.
 * Select-all, deselect-all and delete each run as AsyncTasks on the thread pool executor, sharing
 * scannedFiles, selectedCount and totalFreedSize with the activity. An empty scan and a finished
 * delete both end in showResult, which passes totalFreedSize on and finishes the activity.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.tasks.JunkScanTask;
import com.cyvelia.cachecleaner.adapter.LargeFileAdapter;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.ads.ItemFoundListener;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.datalayers.model.JunkScannerModel;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;

import java.util.ArrayList;

public class LargeFileActivity extends BaseActivity implements CleanCompleteListener, ItemFoundListener {

    @BindView(R.id.tvSizeOfSelectedFile)
    AppCompatTextView tvSizeOfSelectedFile;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;

    @BindView(R.id.rvLargeFileList)
    CustomRecyclerView rvLargeFileList;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivBack;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.llCleanAnimationView)
    LinearLayout llCleanAnimationView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.tvSelectionItem)
    AppCompatTextView tvSelectionItem;

    @BindView(R.id.llMainView)
    LinearLayout llMainView;

    @BindView(R.id.llAnimationView)
    RelativeLayout llAnimationView;

    private Context context;

    private LargeFileAdapter adapter;
    /**
     * Filled only when the scan finishes; the adapter and every selection or delete task index
     * into and iterate this same list, so positions passed to setItemChecked refer to it.
     */
    private ArrayList<JunkScannerModel> scannedFiles = new ArrayList<>();

    /**
     * number of files currently checked
     */
    private int selectedCount = 0;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_large_file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Loads the banner as soon as the screen is built; onComplete loads it again into the same
        // container.
        AdUtils.loadBannerAd(rlAds, this);

        setupViews();
    }

    private void setupViews() {
        ivBack.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getString(R.string.large_files));

        btnDelete.setVisibility(View.GONE);
        tvSelectionItem.setVisibility(View.GONE);


        // The scan starts before the select-all listener is attached.
        scanLargeFiles();
        cbSelectAll.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Kept as a field so setItemChecked can remove it while it changes the checkbox from code,
     * then restore the identical instance.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked);

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void scanLargeFiles() {
        // The scanning animation stays up until onPostExecute decides what to show.
        llAnimationView.setVisibility(View.VISIBLE);
        llMainView.setVisibility(View.GONE);

        // Scans from the external storage root, with the activity and pbProgress passed to the
        // task.
        JunkScanTask scanTask = new JunkScanTask(Environment.getExternalStorageDirectory(), this, pbProgress) {


            @Override
            protected void onPostExecute(ArrayList<JunkScannerModel> junkFiles) {
                super.onPostExecute(junkFiles);

                // Skips all UI work if the activity is finishing or its view bindings were
                // cleared, which leaves pbProgress null.
                if (!isFinishing() && pbProgress != null) {
                    scannedFiles = junkFiles;
                    // The adapter is built even for an empty result, so the recycler's empty view
                    // and message are in place.
                    setupAdapter();

                    if (scannedFiles.isEmpty()) {
                        // With nothing found, waits a single 1000 ms tick before showResult, which
                        // then reports a freed size of 0 and shows no interstitial.
                        new CountDownTimer(1000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                showResult();
                            }
                        }.start();
                    } else {
                        pbProgress.setVisibility(View.GONE);
                        llAnimationView.setVisibility(View.GONE);
                        llMainView.setVisibility(View.VISIBLE);
                        // Shows the number of files found, e.g. "12" for twelve results, not a
                        // byte size.
                        tvSizeOfSelectedFile.setText(String.valueOf((scannedFiles.size())));
                    }
                }
            }
        };
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Creates the adapter for the large file list
     */
    private void setupAdapter() {
        // The override updates the model and then derives the toolbar state from the running
        // selectedCount.
        adapter = new LargeFileAdapter(context, scannedFiles) {
            @Override
            public void setItemChecked(int position, boolean checked) {
                scannedFiles.get(position).setChecked(checked);

                // The count moves by one per call and is never recounted from the list, so each
                // call must reflect a real change of state.
                if (checked)
                    selectedCount++;
                else
                    selectedCount--;

                // Detaches the listener so the setChecked calls below only update the checkbox and
                // do not start a SelectAllTask or DeselectAllTask.
                cbSelectAll.setOnCheckedChangeListener(null);

                if (selectedCount == 0) {
                    btnDelete.setVisibility(View.GONE);
                    cbSelectAll.setChecked(false);
                    tvSelectionItem.setVisibility(View.GONE);
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                    // Select-all appears checked only when every file is checked, e.g. with 5
                    // files it is checked at 5 selected and unchecked at 4.
                    cbSelectAll.setChecked(selectedCount == scannedFiles.size());
                    tvSelectionItem.setVisibility(View.VISIBLE);
                    tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
                }

                cbSelectAll.setOnCheckedChangeListener(checkedChangeListener);
            }
        };

        rvLargeFileList.setEmptyView(llEmptyViewMain);
        rvLargeFileList.setEmptyData(getString(R.string.largeNotAvail), false);
        rvLargeFileList.setAdapter(adapter);

    }

    @OnClick({R.id.ivEnd, R.id.btnDelete})
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.ivEnd:
                onBackPressed();
                break;

            case R.id.btnDelete:
                // Deletion starts only from the dialog's callback, which ignores the view it
                // receives and starts DeleteFilesTask.
                DialogHelper.showPermissionAlert(LargeFileActivity.this, dialogView -> onDeleteClicked(dialogView), "");
                break;
        }
    }

    private void onDeleteClicked(View view) {
        new DeleteFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The visibility changes below take effect at once, while the checks are applied on a worker
     * thread and the adapter is refreshed when SelectAllTask finishes.
     */
    public void selectAll() {
        new SelectAllTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Also set here, before the task ends, so setItemChecked and onBackPressed already see the
        // full count.
        selectedCount = scannedFiles.size();
        tvSelectionItem.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.VISIBLE);
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }

    /**
     * Reached through the listener returned by getCleanCompleteListener; reloads the banner into
     * rlAds.
     */
    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, this);
    }

    @Override
    public void onItemFound(String path, String filename, long filesize) {

    }

    /**
     * Checks every scanned file off the main thread with pbProgress showing, then hands the list
     * to the adapter again so the rows redraw.
     */
    @SuppressLint("StaticFieldLeak")
    class SelectAllTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            for (JunkScannerModel item : scannedFiles) {
                item.setChecked(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            onSelectFinished(result);
        }

        protected void onSelectFinished(String result) {
            if (!isFinishing()) {
                adapter.setFiles(scannedFiles);
                selectedCount = scannedFiles.size();
                pbProgress.setVisibility(View.GONE);
                tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
            }
        }
    }

    /**
     * Hides the delete button and label at once; DeselectAllTask clears the checks and resets
     * selectedCount to 0 only when it finishes.
     */
    public void deselectAll() {
        new DeselectAllTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        tvSelectionItem.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
    }

    @SuppressLint("StaticFieldLeak")
    class DeselectAllTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            for (JunkScannerModel item : scannedFiles) {
                item.setChecked(false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            onDeselectFinished(result);
        }

        protected void onDeselectFinished(String result) {
            // Uses the presence of the bound progress bar, not isFinishing, to decide whether
            // views can still be touched.
            if (pbProgress != null) {
                pbProgress.setVisibility(View.GONE);
                selectedCount = 0;
                adapter.setFiles(scannedFiles);
            }
        }
    }

    /**
     * Sum of getFilesize() over every checked file that was deleted. It is passed to
     * ResultActivity as "size" and also decides whether an interstitial is shown.
     */
    long totalFreedSize = 0;

    /**
     * Runs on the DeleteFilesTask worker thread. For each checked file it deletes the file, adds
     * the size once the delete succeeds, and asks the media scanner to rescan the path so media
     * listings drop it.
     */
    public void deleteSelectedFiles() {
        for (JunkScannerModel file : scannedFiles) {
            if (file.isChecked()) {
                if (file.getFile().delete()) {
                    // A failed delete adds nothing: two checked files of sizes 300 and 500, where
                    // only the first is deleted, give 300.
                    totalFreedSize = totalFreedSize + file.getFilesize();
                }
                // The rescan broadcast goes out for every checked file, whether or not its delete
                // succeeded.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file.getFile())));
            }
        }
    }

    /**
     * Hides the list behind the cleaning animation while deleteSelectedFiles runs on the worker
     * thread, then shows the result.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteFilesTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            llCleanAnimationView.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            deleteSelectedFiles();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            onDeleteFinished(result);
        }

        protected void onDeleteFinished(String result) {
            // showResult starts ResultActivity and finishes this one, so the animation is hidden
            // only after that hand-off.
            if (!isFinishing() && llCleanAnimationView != null) {
                showResult();
                llCleanAnimationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The interstitial is shown only when something was freed and BaseApplication.isPurchased is
     * false; a scan that found nothing always skips it.
     */
    private void showResult() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("size", totalFreedSize);
        intent.putExtra("screenName", "Large File");
        startActivity(intent);

        if ((totalFreedSize > 0) && !BaseApplication.isPurchased)
            AdUtils.showInterstitialAd(this);

        // Finishing removes this screen, so going back from ResultActivity does not return to the
        // list.
        finish();
    }

    /**
     * Back first clears a non-empty selection and stays on the screen; only with nothing selected
     * does it leave.
     */
    @Override
    public void onBackPressed() {
        if (selectedCount > 0) {
            deselectAll();
            cbSelectAll.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }
}
