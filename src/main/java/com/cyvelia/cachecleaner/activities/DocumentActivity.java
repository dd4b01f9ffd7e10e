/*
 * Finds and deletes duplicate audio files or documents. The intent extra read into fileType picks
 * the source: 3 queries MediaStore audio, and any other value walks external storage for document
 * and archive suffixes. ScanTask runs the pipeline on a worker thread: scan, checksum, group by
 * checksum, keep groups of two or more, then hand them to the adapter with the first file of each
 * group left unselected as the original. Selection flags live in the shared duplicateGroups list,
 * and updateSelectionState recomputes the counts and delete button from them. DeleteTask removes
 * the selected children and then ResultActivity is opened with the byte total.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.ads.ProgressListener;
import com.cyvelia.cachecleaner.adapter.DuplicateAudioDocAdapter;
import com.cyvelia.cachecleaner.datalayers.model.FileModel;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.FileStorageHelper;
import com.cyvelia.cachecleaner.utils.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

/**
 * Returns itself from getCleanCompleteListener, so its onComplete callback reloads the banner ad.
 */
public class DocumentActivity extends BaseActivity implements CleanCompleteListener {
    /**
     * Selected-child count from the last updateSelectionState pass; onDeleteClicked only offers
     * deletion while it is above zero.
     */
    int selectedCount;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivBack;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.tvSelectionItem)
    AppCompatTextView tvSelectionItem;
    @BindView(R.id.tvNoOfImages)
    AppCompatTextView tvNoOfImages;
    @BindView(R.id.tvSizeOfSelectedFile)
    AppCompatTextView tvTotalFile;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.llCleanAnimationView)
    LinearLayout llCleanAnimationView;
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;
    @BindView(R.id.tvinfoText)
    AppCompatTextView tvinfoText;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;
    @BindView(R.id.llMainView)
    LinearLayout llMainView;
    @BindView(R.id.llScaning)
    LinearLayout llScaning;

    @BindView(R.id.rvAllVideoAudio)
    CustomRecyclerView rvAllDocument;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.lavLoading)
    LottieAnimationView lavLoading;
    @BindView(R.id.lavIconLoading)
    LottieAnimationView lavIconLoading;
    @BindView(R.id.pbScanning)
    ProgressBar pbScanning;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    ProgressDialog progressDialog;
    /**
     * Value 3 means audio and 4 means documents; a missing extra gives 0, which takes the document
     * branches in scanFiles and setHeaderTexts but gets null scanning and empty messages.
     */
    private int fileType;

    private DuplicateAudioDocAdapter adapter;
    /**
     * Null before the scan starts and after a confirmed cancel; scanFiles, groupByChecksum and
     * buildFileModels stop early when it is null or cancelled.
     */
    private AsyncTask scanTask;


    /**
     * Sum of the sizes of the selected children in selected groups, shown formatted in
     * tvTotalFile.
     */
    long totalSelectedSize = 0;
    private int selectedItemCount = 0;
    /**
     * Each entry is a parent model whose getValue() list holds files with the same checksum;
     * ScanTask clears it before scanning and replaces it with the result afterwards.
     */
    private ArrayList<FileModel> duplicateGroups = new ArrayList<>();


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_duplicate_find;
    }

    /**
     * Static, so the last audio and document results outlive this activity instance; only
     * onScanFinished writes them.
     */
    private static ArrayList<FileModel> cachedAudioFiles = new ArrayList<>();
    private static ArrayList<FileModel> cachedDocumentFiles = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delete button stays hidden until a scan finishes with at least one duplicate group.
        btnDelete.setVisibility(View.GONE);
        AdUtils.loadBannerAd(rlAds, this);
        initViews();
    }

    private void initViews() {
        setupPlaceholder();

        ivBack.setVisibility(View.VISIBLE);
        // Must run before setHeaderTexts and setupAdapter, since both branch on fileType.
        readFileType();
        setHeaderTexts();
        tvSelectionItem.setVisibility(View.GONE);
        setupAdapter();
        // The listener is detached so that checking the box here does not run selectAll over the
        // still-empty list; onScanFinished calls selectAll itself once groups exist.
        cbSelectAll.setOnCheckedChangeListener(null);
        cbSelectAll.setChecked(true);
        cbSelectAll.setOnCheckedChangeListener(checkedChangeListener);

    }

    private void setHeaderTexts() {
        if (fileType == 3) {
            tvMessage.setText(R.string.duplicate_audio_found);
            tvHeaderTitle.setText(R.string.duplicate_audios);
            tvinfoText.setText(R.string.audio);
        } else {
            tvMessage.setText(R.string.duplicate_document_found);
            tvHeaderTitle.setText(R.string.duplicate_documents);
            tvinfoText.setText(R.string.document);
        }
    }

    private void readFileType() {
        fileType = getIntent().getIntExtra(AppConfig.activityKey, 0);
    }

    /**
     * Only user taps reach this, because every programmatic setChecked in this class detaches the
     * listener first.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                selectAll();
            } else {
                deselectAll();
            }
        }
    };

    /**
     * Clears every group and child flag; updateSelectionState then counts zero, which hides the
     * delete button and unchecks the select-all box.
     */
    private void deselectAll() {
        for (FileModel value : duplicateGroups) {
            value.setSelected(false);
            for (FileModel file : value.getValue()) {
                file.setChildSelected(false);
            }
        }
        updateSelectionState();
        adapter.notifyDataSetChanged();

    }

    /**
     * Checks every group and child, then unchecks index 0 of each group, so a group of three files
     * gives two selected copies. Index 0 exists because filterDuplicateGroups keeps only groups of
     * two or more.
     */
    private void selectAll() {
        for (FileModel value : duplicateGroups) {
            value.setSelected(true);
            for (FileModel file : value.getValue()) {
                file.setChildSelected(true);
            }
            // Keep the first file of each group as the original
            value.getValue().get(0).setChildSelected(false);
        }

        updateSelectionState();      // update counts once
        tvSelectionItem.setText(
                String.format(getString(R.string.d_selected), selectedItemCount)
        );
        adapter.notifyDataSetChanged();  // UI refresh once
    }


    /**
     * Set by onPause and cleared by onResume; openResultScreen uses it to avoid starting
     * ResultActivity while the activity is in the background.
     */
    boolean isPaused = false;

    private void setupAdapter() {

        showScanningState();
        // The adapter reports a group checkbox change through onGroupCheckChanged and a plain
        // group selection through onGroupSelected.
        adapter = new DuplicateAudioDocAdapter(this, fileType) {
            @Override
            protected void onGroupCheckChanged(FileModel fileModel, AppCompatCheckBox cbParentChild, int groupPosition, boolean isSelected) {
                // Checking a group ticks select-all only if every group is now selected, and
                // unchecking any group clears it. The listener is detached around setChecked so
                // the box update does not cascade into selectAll or deselectAll.
                if (isSelected) {
                    boolean allSelected = true;
                    for (FileModel value : duplicateGroups) {
                        if (!value.isSelected()) {
                            allSelected = false;
                        }
                    }
                    cbSelectAll.setOnCheckedChangeListener(null);
                    cbSelectAll.setChecked(allSelected);
                    cbSelectAll.setOnCheckedChangeListener(checkedChangeListener);
                } else {
                    cbSelectAll.setOnCheckedChangeListener(null);
                    cbSelectAll.setChecked(false);
                    cbSelectAll.setOnCheckedChangeListener(checkedChangeListener);
                }
                // The group's new state is then pushed down to its children, keeping the first
                // file unselected.
                setChildrenSelected(fileModel.getValue(), cbParentChild, isSelected);

            }

            @Override
            protected void onGroupSelected(FileModel fileModel) {
                // Recomputes counts, size and button visibility from the current flags.
                updateSelectionState();
            }
        };
        rvAllDocument.setAdapter(adapter);
        // Start background scan
        startScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Passes the deleted byte total as "size" and a screen name from fileType (3 gives
     * duplicateAudio, anything else duplicateDocs). When paused, the result screen and ad are
     * skipped, but the activity still finishes. The interstitial shows only if some bytes were
     * actually freed.
     */
    private void openResultScreen() {
        Intent intent = new Intent(DocumentActivity.this, ResultActivity.class);
        intent.putExtra("size", totalBytesDeleted);
        if (fileType == 3) {
            intent.putExtra("screenName", "duplicateAudio");
        } else {
            intent.putExtra("screenName", "duplicateDocs");
        }
        if (!isPaused) {
            startActivity(intent);
            if (totalBytesDeleted > 0) {
                AdUtils.showInterstitialAd(DocumentActivity.this);
            }
        }
        finish();
    }

    /**
     * Runs at most one scan per activity; scanTask goes back to null only on cancel, which the
     * scan loops read as cancelled.
     */
    private void startScan() {
        if (scanTask == null) {
            scanTask = new ScanTask();
            // The thread-pool executor runs the scan without queuing behind other AsyncTasks on
            // the default serial executor.
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    //Data Fetch background task .
    private class ScanTask extends AsyncTask<Void, Integer, ArrayList<FileModel>> implements ProgressListener {

        @Override
        protected void onPreExecute() {
            // Resets to the scanning view and empties the list, so a stale result is not shown
            // while the worker runs.
            btnDelete.setVisibility(View.GONE);
            duplicateGroups.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            lavLoading.setVisibility(View.VISIBLE);
            lavIconLoading.setVisibility(View.VISIBLE);
            llScaning.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<FileModel> doInBackground(Void... voids) {
            ArrayList<FileModel> allFiles = scanFiles(DocumentActivity.this);
            // Calculate hash code for files.
            allFiles = AppUtils.calculateChecksums(this, allFiles,scanTask);
            //  Group by checksum
            HashMap<String, List<FileModel>> groupedByChecksum = groupByChecksum(allFiles);
            //  Wrap each group in a parent model
            ArrayList<FileModel> models = buildFileModels(groupedByChecksum);
            // Filter only duplicate group
            models = filterDuplicateGroups(models);

            // Marks every file after index 0 of a group with the plain selected flag. For a group
            // [a, b, c], b and c are marked and a is kept. The child-selected flags that drive
            // counting and deletion are set later by selectAll.
            for (FileModel model : models) {
                List<FileModel> value = model.getValue();
                int size = value.size();
                for (int i = 0; i < size; i++) {
                    if (i != 0) {
                        value.get(i).setSelected(true);
                    }
                }
            }

            return models;

        }

        @Override
        protected void onPostExecute(ArrayList<FileModel> groups) {
            onScanFinished(groups);
        }

        /**
         * A null result is ignored, and so is a missing adapter. Otherwise the groups are stored,
         * cached by type, given to the adapter and fully selected before the views switch.
         */
        protected void onScanFinished(ArrayList<FileModel> groups) {
            if (groups != null) {
                if (adapter == null) {
                    return;
                }
                // The selection and delete methods read this field, so it must be replaced before
                // selectAll runs.
                duplicateGroups = groups;
                // CACHE the result
                if (fileType == 4) {
                    cachedDocumentFiles.clear();
                    cachedDocumentFiles = new ArrayList<>(groups);
                } else if (fileType == 3) {
                    cachedAudioFiles.clear();
                    cachedAudioFiles = new ArrayList<>(groups);
                }
                adapter.setGroups(duplicateGroups);
                selectAll();
                updateSelectionState();

                // With no duplicates the scanning view stays up for about one second and then the
                // result screen opens. Nothing has been deleted yet, so the size sent is 0 and no
                // interstitial is shown.
                if (duplicateGroups.isEmpty()) {
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Not Used
                        }

                        @Override
                        public void onFinish() {
                            openResultScreen();
                        }
                    }.start();
                } else {
                    llMainView.setVisibility(View.VISIBLE);
                    lavLoading.setVisibility(View.GONE);
                    lavIconLoading.setVisibility(View.GONE);
                    llScaning.setVisibility(View.GONE);
                }
                // With groups present the select-all box is shown; otherwise the recycler gets the
                // no-duplicates message for the current type.
                if (duplicateGroups.size() > 0) {
                    cbSelectAll.setVisibility(View.VISIBLE);


                } else {

                    btnDelete.setVisibility(View.GONE);
                    rvAllDocument.setEmptyData(getEmptyMessage(), false);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Sets the final delete button visibility from whether any group was found, after
                // selectAll and updateSelectionState have already toggled it.
                if (duplicateGroups.isEmpty()) {
                    btnDelete.setVisibility(View.GONE);
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Called from the checksum worker, so view updates are posted to the UI thread. For total
         * 20 and progress 5, the bar gets max 20 at 5 and the text reads "5/20".
         */
        @Override
        public void onProgress(final int total, final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pbScanning != null) {
                        pbScanning.setMax(total);
                        pbScanning.setProgress(progress);
                        tvNoOfImages.setText(progress + "/" + total);
                    }
                }
            });
        }
    }

    /**
     * Applies the flag to every child and then clears index 0, so even a checked group never
     * selects its first file. The list must be non-empty for get(0).
     */
    private void setChildrenSelected(List<FileModel> children, AppCompatCheckBox checkBox, boolean isSelected) {
        for (FileModel value : children) {
            value.setChildSelected(isSelected);
        }
        children.get(0).setChildSelected(false);

        adapter.notifyDataSetChanged();
        selectedItemCount = 0;
        updateSelectionState();
    }


    /**
     * Only children of selected groups are counted; a child flag inside an unselected group adds
     * nothing. For selected groups of three and two files with index 0 unselected, the count is 2
     * + 1 = 3 and the size is the sum of those three files. allSelected turns false on any
     * unselected group. In that case the select-all box is only forced off when nothing is
     * selected at all.
     */
    private void updateSelectionState() {
        totalSelectedSize = 0;
        selectedCount = 0;
        selectedItemCount = 0;
        boolean allSelected = true;
        for (FileModel fileModel : duplicateGroups) {
            List<FileModel> childrenList = fileModel.getValue();
            if (fileModel.isSelected()) {
                int childCount = childrenList.size();
                for (int i = 0; i < childCount; i++) {
                    if (childrenList.get(i).isChildSelected()) {
                        this.selectedCount++;
                        this.totalSelectedSize += childrenList.get(i).getUnReadabeSize();
                        selectedItemCount++;

                    }
                }
            } else {
                allSelected = false;
            }
        }
        // A zero total is still formatted and shown rather than hidden.
        tvTotalFile.setText(FileStorageHelper.formatSize(totalSelectedSize));
        if (selectedItemCount == 0) {
            tvSelectionItem.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            cbSelectAll.setOnCheckedChangeListener(null);
            cbSelectAll.setChecked(false);
            cbSelectAll.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedItemCount));
            tvSelectionItem.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            if (allSelected) {
                cbSelectAll.setOnCheckedChangeListener(null);
                cbSelectAll.setChecked(true);
                cbSelectAll.setOnCheckedChangeListener(checkedChangeListener);
            }
        }

    }

    /**
     * Shows the scanning layout and gives the recycler its empty view and the type's scanning
     * message before the task starts.
     */
    private void showScanningState() {
        llScaning.setVisibility(View.VISIBLE);
        llMainView.setVisibility(View.GONE);
        lavLoading.setVisibility(View.VISIBLE);
        lavIconLoading.setVisibility(View.VISIBLE);
        rvAllDocument.setEmptyView(llEmptyViewMain);
        rvAllDocument.setEmptyData(getScanningMessage(), true);
    }

    /**
     * Returns null for any fileType other than 3 or 4.
     */
    private String getScanningMessage() {
        if (fileType == 4) {
            return getString(R.string.scanning_duplicate_documents);
        }
        if (fileType == 3) {
            return getString(R.string.scanning_duplicate_audios);
        }
        return null;
    }


    /**
     * Creates one parent model per checksum key. The order follows HashMap iteration, so group
     * order is unspecified. A cancel returns only the groups built so far.
     */
    private ArrayList<FileModel> buildFileModels(HashMap<String, List<FileModel>> groupedByChecksum) {
        ArrayList<FileModel> parentFiles = new ArrayList<>();
        for (String checksum : groupedByChecksum.keySet()) {
            if (scanTask == null || scanTask.isCancelled()) {
                break;
            }

            List<FileModel> children = groupedByChecksum.get(checksum);
            parentFiles.add(new FileModel(children));
        }

        return parentFiles;
    }

    /**
     * Files with equal checksum strings share one list. Checksums A, B, A give {A: [f1, f3], B:
     * [f2]}. A null checksum is a valid HashMap key, so such files also share a list. Stops early
     * when the scan is cancelled.
     */
    public HashMap<String, List<FileModel>> groupByChecksum(ArrayList<FileModel> fileList) {
        Logger.info("beforeSize", String.valueOf(fileList.size()));
        HashMap<String, List<FileModel>> checksumMap = new HashMap<>();

        for (FileModel file : fileList) {
            if (scanTask == null || scanTask.isCancelled()) {
                break;
            }

            if (!checksumMap.containsKey(file.getChecksum())) {
                checksumMap.put(file.getChecksum(), new ArrayList<FileModel>());
            }
            // The key was inserted just above if it was missing, so the lookup cannot be null
            // here.
            Objects.requireNonNull(checksumMap.get(file.getChecksum())).add(file);
        }

        return checksumMap;
    }

    private ArrayList<FileModel> scanFiles(Activity activity) {
        ArrayList<FileModel> fileModels = new ArrayList<>();
        if (fileType == 3) {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Audio.AudioColumns._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.AudioColumns.SIZE,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION
            };
            if (uri != null) {
                // No selection or sort order, so every audio row MediaStore exposes is read.
                Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
                    int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE);
                    int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    int displayIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                    if (sizeIndex > 0) {
                        while (cursor.moveToNext()) {
                            if (scanTask == null || scanTask.isCancelled()) {
                                break;
                            }
                            String path = cursor.getString(dataIndex);
                            String id = cursor.getString(idIndex);
                            String displayName = cursor.getString(displayIndex);
                            // The size column is passed both formatted for display and as a raw
                            // byte count.
                            fileModels.add(
                                    new FileModel(
                                            id,
                                            path,
                                            displayName,
                                            FileStorageHelper.formatSize(cursor.getLong(sizeIndex)),
                                            cursor.getLong(sizeIndex),
                                            false
                                    )
                            );
                        }
                    }
                    // Closed after the loop, including when a cancel broke out of it.
                    cursor.close();
                }
            }
        } else {
            // Breadth-first walk from the external storage root: directories add their children to
            // the queue and regular files are matched by suffix.
            File root = Environment.getExternalStorageDirectory();

            Queue<File> dirs = new LinkedList<>();
            File[] rootFiles = root.listFiles();
            if (rootFiles != null) {
                dirs.addAll(Arrays.asList(rootFiles));
            }

            // Stops when the queue is empty or the scan has been cancelled or cleared.
            while (!dirs.isEmpty() && scanTask != null && !scanTask.isCancelled()) {
                File file = dirs.remove();

                if (file.isDirectory()) {
                    // Unreadable directories return null
                    File[] children = file.listFiles();
                    if (children != null) {
                        dirs.addAll(Arrays.asList(children));
                    }
                    continue;
                }
                // endsWith is case-sensitive, so "report.pdf" matches but "REPORT.PDF" does not.
                if (file.getName().endsWith(".ppt")
                        || file.getName().endsWith(".txt")
                        || file.getName().endsWith(".pptx")
                        || file.getName().endsWith(".xlr")
                        || file.getName().endsWith(".xls")
                        || file.getName().endsWith(".xlsx")
                        || file.getName().endsWith(".7z")
                        || file.getName().endsWith(".rar")
                        || file.getName().endsWith(".z")
                        || file.getName().endsWith(".zip")
                        || file.getName().endsWith(".doc")
                        || file.getName().endsWith(".docx")
                        || file.getName().endsWith(".odt")
                        || file.getName().endsWith(".pdf")) {

                    long len = file.length();
                    Logger.info("path", file.getName());
                    // Document models get an empty id, unlike audio rows, which carry their
                    // MediaStore id.
                    fileModels.add(new FileModel("", file.getPath(), file.getName(), FileStorageHelper.formatSize(len), len, false));

                }
            }

        }
        return fileModels;

    }


    /**
     * While the scan is unfinished, back asks for confirmation first. Once it has finished, or
     * after a cancel has nulled it, back behaves normally, including during a delete.
     */
    @Override
    public void onBackPressed() {
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            DialogHelper.showExitDialog(this, this::onCancelConfirmed, getString(R.string.exit_msg));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * cancel(true) interrupts the worker, and nulling the field makes the scan loops' null check
     * stop them even before the cancel flag is read.
     */
    private void onCancelConfirmed(View view) {
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
        finish();
    }

    /**
     * selectedCount comes from the last updateSelectionState. The dialog's confirm callback starts
     * the delete task.
     */
    private void onDeleteClicked() {
        if (selectedCount > 0) {
            DialogHelper.showPermissionAlert(this, this::startDeleteTask, "duplicateFiles");
        } else {
            showMessage("Please select at least one item", true);
        }
    }

    private void startDeleteTask(View view) {
        new DeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    class DeleteTask extends AsyncTask<String, String, String> {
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
            // No result screen is scheduled if the activity is already finishing.
            if (!DocumentActivity.this.isFinishing()) {
                new CountDownTimer(2000L, 1000L) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // The result screen is opened before the animation is hidden;
                        // openResultScreen also finishes the activity.
                        if (llCleanAnimationView != null) {
                            openResultScreen();
                            llCleanAnimationView.setVisibility(View.GONE);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Accumulated on the delete worker thread and read by openResultScreen once the delete has
     * finished.
     */
    long totalBytesDeleted = 0;

    /**
     * Runs on the delete worker thread. The length is read before delete because File.length
     * reports 0 for a missing file, and counts only when the delete succeeds. The broadcast asks
     * the media scanner to refresh its entry for the path. totalBytesDeleted is never reset, so
     * repeated deletes in one activity add up.
     */
    private void deleteSelectedFiles() {
        for (FileModel group : duplicateGroups) {
            List<FileModel> filesToDelete = group.getValue();
            for (FileModel fileModel : filesToDelete) {
                // Only the child flag decides deletion here; the group's own selected flag is not
                // checked.
                if (fileModel.isChildSelected()) {
                    File file = new File(fileModel.getFilePath());
                    long length = file.length();
                    if (file.delete()) {
                        totalBytesDeleted += length;
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            }
        }
    }

    /**
     * Keeps only groups with more than one file. Checksum groups of sizes 1, 3 and 2 leave the
     * groups of 3 and 2.
     */
    private ArrayList<FileModel> filterDuplicateGroups(ArrayList<FileModel> allGroups) {
        ArrayList<FileModel> duplicateGroups = new ArrayList<>();
        int size = allGroups.size();
        for (int i = 0; i < size; i++) {
            if (allGroups.get(i).getValue().size() > 1) {
                duplicateGroups.add(allGroups.get(i));
            }
        }
        return duplicateGroups;
    }


    /**
     * Both views are bound through ButterKnife. The back icon goes through onBackPressed, so the
     * cancel confirmation applies to it too.
     */
    @OnClick({R.id.ivEnd, R.id.btnDelete})
    public void onClick(View view) {
        if (view.getId() == R.id.ivEnd) {
            onBackPressed();
        } else if (view.getId() == R.id.btnDelete) {
            onDeleteClicked();
        }
    }

    private void setupPlaceholder() {

    }

    /**
     * Returns null for any fileType other than 3 or 4, like getScanningMessage.
     */
    private String getEmptyMessage() {
        if (fileType == 4) {
            return getString(R.string.no_duplicate_document_found);
        }
        if (fileType == 3) {
            return getString(R.string.no_duplicate_audio_found);
        }
        return null;
    }

    /**
     * Reloads the banner ad into rlAds when the clean-complete callback fires.
     */
    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, this);
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }
}
