/*
 * Scans storage for one kind of file, chosen by the "code" extra (audio, documents or APKs). It
 * lists the files with a checkbox on each item and a select-all box, deletes the selected files,
 * and then hands over to ResultActivity. Control runs from onCreate through initViews, which reads
 * mediaType, sets the titles and starts a FileSearchTask; when the scan ends, mediaFiles and
 * totalSize are built and either the list is shown or, if nothing was found, the result screen
 * opens. mediaFiles, selectedCount and deletedSize are shared between UI callbacks and the
 * background select, deselect and delete tasks. Back clears a selection before it leaves the
 * screen.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.adapter.OtherMediaItemAdapter;
import com.cyvelia.cachecleaner.datalayers.model.FileDataModel;
import com.cyvelia.cachecleaner.tasks.FileSearchTask;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.MediaFileScanner;

import java.io.File;
import java.util.ArrayList;

public class OtherMediaActivity extends BaseActivity implements CleanCompleteListener {
    /**
     * Holds the list object from the latest scan result as returned, replaced whole in
     * onFilesFound.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * One model per scanned file, in scan order; adapter callbacks index into it by position, so
     * it must stay in step with what the adapter shows.
     */
    ArrayList<FileDataModel> mediaFiles = new ArrayList<>();
    @BindView(R.id.tvSizeOfSelectedFile)
    AppCompatTextView tvSizeOfSelectedFile;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;
    @BindView(R.id.rvPhotoVideo)
    CustomRecyclerView rvLargeFileList;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivBack;
    @BindView(R.id.llAnimationView)
    RelativeLayout llAnimationView;
    @BindView(R.id.llMainView)
    LinearLayout llMainView;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tvMediaType)
    AppCompatTextView tvMediaType;
    @BindView(R.id.tvSelectionItem)
    AppCompatTextView tvSelectionItem;
    @BindView(R.id.llCleanAnimationView)
    LinearLayout llCleanAnimationView;
    AsyncTask scanTask;
    OtherMediaItemAdapter adapter;
    /**
     * 3, 4 or 5; picks the titles, search string, open action, empty-list text and result
     * screenName.
     */
    int mediaType;
    private MediaFileScanner fileScanner;
    /**
     * Number of selected items, changed by item callbacks, the select/deselect tasks and the start
     * of a delete; controls the delete button and what back does.
     */
    private int selectedCount = 0;
    /**
     * Kept in a field so onItemChecked can detach it and reattach the same instance around
     * programmatic setChecked calls.
     */
    CompoundButton.OnCheckedChangeListener selectListener = this::onSelectAllChecked;
    /**
     * Sum of the sizes found by the scan, shown in tvSizeOfSelectedFile.
     */
    long totalSize;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_other_media;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses rlAds, so the views must already be bound once super.onCreate returns.
        AdUtils.loadBannerAd(rlAds, this);
        initViews();
    }

    private void initViews() {
        // Must run first, since the switch below and loadMediaFiles read mediaType.
        loadIntentExtras();
        tvSelectionItem.setVisibility(View.GONE);
        fileScanner = new MediaFileScanner();
        ivBack.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);
        cbSelectAll.setOnCheckedChangeListener(selectListener);
        // Any other code leaves both texts as they are.
        switch (mediaType) {
            case 3:
                tvHeaderTitle.setText(getString(R.string.audios));
                tvMediaType.setText(getString(R.string.audios));
                break;
            case 4:
                tvHeaderTitle.setText(getString(R.string.document));
                tvMediaType.setText(getString(R.string.document));
                break;
            case 5:
                tvHeaderTitle.setText(getString(R.string.apks));
                tvMediaType.setText(getString(R.string.apks));
                break;
        }
        loadMediaFiles();
    }

    // Media type codes: 3 = audio, 4 = documents, 5 = APKs
    private void loadIntentExtras() {
        // A missing extra falls back to 3, the audio list.
        mediaType = getIntent().getIntExtra("code", 3);
    }

    private void loadMediaFiles() {
        // The default also covers any code outside 3 to 5; the string is handed to FileSearchTask
        // as what to search for.
        String fileType = "audio";
        switch (mediaType) {
            case 3:
                fileType = "audio";
                break;
            case 4:
                fileType = "document";
                break;
            case 5:
                fileType = ".apk";
                break;
        }
        // The scanning animation replaces the list until the task reports back.
        llMainView.setVisibility(View.GONE);
        llAnimationView.setVisibility(View.VISIBLE);
        scanTask = new FileSearchTask(this, fileType) {
            @Override
            protected void onPostExecute(ArrayList<File> fileArrayList) {
                onFilesFound(fileArrayList);
            }

            // Calls super.onPostExecute first, so FileSearchTask's own post-processing still runs
            // before the list is built.
            protected void onFilesFound(ArrayList<File> fileArrayList) {
                super.onPostExecute(fileArrayList);
                OtherMediaActivity.this.files = fileArrayList;
                mediaFiles.clear();
                totalSize = 0;
                for (File file : fileArrayList) {
                    FileDataModel fileDataModel = new FileDataModel();
                    fileDataModel.setFile(file);
                    // These sizes, read now, are what deletion later adds to deletedSize; for
                    // example, files of 1,000, 2,000 and 500 bytes give totalSize 3,500.
                    fileDataModel.setFileSize(file.length());
                    totalSize += file.length();
                    fileDataModel.setFilePath(file.getAbsolutePath());
                    mediaFiles.add(fileDataModel);
                }
                if (mediaFiles.isEmpty()) {
                    // With nothing found, waits one second and then opens the result screen while
                    // deletedSize is still 0, so no interstitial is shown and the activity
                    // finishes.
                    new CountDownTimer(1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            openResultScreen();
                        }
                    }.start();
                } else {
                    llMainView.setVisibility(View.VISIBLE);
                    llAnimationView.setVisibility(View.GONE);
                    tvSizeOfSelectedFile.setText(AppUtils.formatBytesLocalized(totalSize, OtherMediaActivity.this));
                    setupAdapter();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaFileScanner[]{fileScanner});
    }

    public void selectAll() {
        // Select and deselect run one after another, in the order the box was changed.
        new SelectAllTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
        // The button and size text appear at once; the count text here still shows the old
        // selectedCount until onSelectFinished rewrites it.
        btnDelete.setVisibility(View.VISIBLE);
        tvSizeOfSelectedFile.setVisibility(View.VISIBLE);
        tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
    }

    /**
     * Runs for user taps and for any programmatic setChecked while the listener is attached, such
     * as in onBackPressed.
     */
    private void onSelectAllChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SelectAllTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return selectInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSelectFinished((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null, so onPostExecute receives a null String that nothing reads.
         */
        protected String selectInBackground(String... params) {
            for (FileDataModel fileDataModel : mediaFiles) {
                fileDataModel.setSelected(true);
            }
            return null;
        }

        protected void onSelectFinished(String result) {
            // Skips touching views once the activity is finishing.
            if (!isFinishing()) {
                adapter.setFiles(mediaFiles);
                // The count becomes the full list size; for example, 12 files give selectedCount
                // 12.
                selectedCount = mediaFiles.size();
                tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
                tvSelectionItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onComplete() {
        // Called through CleanCompleteListener; reloads the banner.
        AdUtils.loadBannerAd(rlAds, this);
    }

    public void deselectAll() {
        new DeselectAllTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
        // The button hides at once; the count and label are reset when DeselectAllTask finishes.
        btnDelete.setVisibility(View.GONE);
    }

    @SuppressLint("StaticFieldLeak")
    class DeselectAllTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return deselectInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDeselectFinished((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String deselectInBackground(String... params) {
            for (FileDataModel fileDataModel : mediaFiles) {
                fileDataModel.setSelected(false);
            }
            return null;
        }

        protected void onDeselectFinished(String result) {
            selectedCount = 0;
            tvSelectionItem.setVisibility(View.GONE);
            adapter.setFiles(mediaFiles);
        }
    }

    private void setupAdapter() {
        adapter = new OtherMediaItemAdapter(mediaFiles, this, mediaType) {
            @Override
            protected void onItemChecked(int position, boolean isChecked) {
                // Updates the model at this position, then moves the counter by one.
                mediaFiles.get(position).setSelected(isChecked);
                if (isChecked) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                // Detached so the setChecked calls below don't start SelectAllTask or
                // DeselectAllTask and override single-item choices; for example, with 5 files,
                // ticking the fifth sets the box without reselecting all of them.
                cbSelectAll.setOnCheckedChangeListener(null);
                if (selectedCount == 0) {
                    btnDelete.setVisibility(View.GONE);
                    cbSelectAll.setChecked(false);
                    tvSelectionItem.setVisibility(View.GONE);
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                    // The box is ticked only when every item is selected; 3 of 5 leaves it
                    // unticked.
                    cbSelectAll.setChecked(mediaFiles.size() == selectedCount);
                    tvSelectionItem.setVisibility(View.VISIBLE);
                    tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
                }
                cbSelectAll.setOnCheckedChangeListener(selectListener);
            }

            @Override
            protected void onItemClick(int position) {
                FileDataModel fileDataModel = mediaFiles.get(position);
                // Each type opens the file its own way through the scanner: audio player, file
                // viewer or APK install.
                switch (mediaType) {
                    case 3:
                        fileScanner.openAudio(OtherMediaActivity.this, fileDataModel.getFilePath());
                        break;
                    case 4:
                        fileScanner.openFile(OtherMediaActivity.this, fileDataModel.getFilePath());
                        break;
                    case 5:
                        fileScanner.installApk(OtherMediaActivity.this, fileDataModel.getFilePath());
                        break;
                }
            }
        };
        rvLargeFileList.setAdapter(adapter);
        // The empty view and its type-specific message are used when the adapter has no items.
        rvLargeFileList.setEmptyView(llEmptyViewMain);
        switch (mediaType) {
            case 3:
                rvLargeFileList.setEmptyData(getString(R.string.no_audio_found), false);
                break;
            case 4:
                rvLargeFileList.setEmptyData(getString(R.string.no_document_found), false);
                break;
            case 5:
                rvLargeFileList.setEmptyData(getString(R.string.no_apk_found), false);
                break;
        }
    }

    @OnClick({R.id.ivEnd, R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivEnd:
                onBackPressed();
                break;
            case R.id.btnDelete:
                // onDeleteClicked is passed as the dialog's callback, so nothing is deleted until
                // the dialog invokes it.
                DialogHelper.showPermissionAlert(OtherMediaActivity.this, this::onDeleteClicked, "");
                break;
        }
    }

    private void onDeleteClicked(View v) {
        // Runs on the thread pool executor, not the serial one used by select and deselect.
        new OtherMediaActivity.DeleteFilesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @SuppressLint("StaticFieldLeak")
    class DeleteFilesTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return deleteInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDeleteFinished((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The clean animation replaces the list while files are deleted. The selection is
            // handed to the delete, so back no longer clears it meanwhile.
            llCleanAnimationView.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
            selectedCount = 0;
        }

        protected String deleteInBackground(String... params) {
            // Runs off the main thread, reading selection flags from mediaFiles and adding to
            // deletedSize.
            deleteSelectedFiles();
            return null;
        }

        protected void onDeleteFinished(String result) {
            // openResultScreen runs only while the activity is alive and its views are still
            // bound.
            if (!isFinishing() && llCleanAnimationView != null) {
                openResultScreen();
                llCleanAnimationView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a selection, back only clears it; unchecking a ticked box also fires
        // selectListener, which starts its own deselect.
        if (selectedCount > 0) {
            cbSelectAll.setChecked(false);
            deselectAll();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bytes from files whose delete() succeeded; sent to ResultActivity as "size".
     */
    long deletedSize = 0;

    private void deleteSelectedFiles() {
        for (FileDataModel item : mediaFiles) {
            if (item.isSelected()) {
                // Adds the size recorded at scan time once delete() succeeds.
                File file = item.getFile();
                if (file.delete()) {
                    deletedSize += item.getFileSize();
                }
                // Sent for every selected file, whether or not delete() succeeded, so the media
                // scanner refreshes its entry for that path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }

    /**
     * Set between onPause and onResume so openResultScreen doesn't start ResultActivity while the
     * screen is in the background.
     */
    boolean paused = false;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void openResultScreen() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("size", deletedSize);
        // screenName uses the same strings that loadMediaFiles passed to the search.
        switch (mediaType) {
            case 3:
                intent.putExtra("screenName", "audio");
                break;
            case 4:
                intent.putExtra("screenName", "document");
                break;
            case 5:
                intent.putExtra("screenName", ".apk");
                break;
        }
        // When paused the result screen is skipped, and the interstitial shows only when some
        // bytes were deleted.
        if (!paused) {
            startActivity(intent);
            if (deletedSize > 0) {
                AdUtils.showInterstitialAd(this);
            }
        }
        // Finishes in every case, so this screen never stays behind the result screen.
        finish();
    }
}
