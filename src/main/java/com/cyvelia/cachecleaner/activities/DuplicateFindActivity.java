/*
 * Finds media files whose checksums match and lets the user delete the extra copies. The media
 * type read from the launching intent picks the MediaStore collection, the titles and the
 * messages. setupAdapter starts a ScanTask that loads rows, computes checksums with progress
 * callbacks, groups files by checksum and keeps only groups of two or more. Each group becomes a
 * parent FileModel whose children are the copies, and the selection methods flag every child
 * except the first, so one copy stays unselected after a select-all. After a confirmed delete,
 * DeleteTask removes the flagged children, adds the removed bytes to deletedSize and passes the
 * total to ResultActivity, which a scan that finds nothing also opens.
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
import com.cyvelia.cachecleaner.adapter.DuplicateAdapter;
import com.cyvelia.cachecleaner.datalayers.model.FileModel;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.FileStorageHelper;
import com.cyvelia.cachecleaner.utils.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DuplicateFindActivity extends BaseActivity implements CleanCompleteListener {
    /**
     * These static lists keep the last group list for each media type beyond any one activity
     * instance. The scan replaces them with a copy of its result, and DeleteTask refills them from
     * groups after deleting.
     */
    private static ArrayList<FileModel> imageCache = new ArrayList<>();
    private static ArrayList<FileModel> videoCache = new ArrayList<>();
    private static ArrayList<FileModel> audioCache = new ArrayList<>();
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;

    @BindView(R.id.llScaning)
    LinearLayout llScaning;
    @BindView(R.id.pbScanning)
    ProgressBar pbScanning;
    @BindView(R.id.rvAllVideoAudio)
    CustomRecyclerView rvAllDocument;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivBack;
    @BindView(R.id.tvSizeOfSelectedFile)
    AppCompatTextView tvTotalFile;
    @BindView(R.id.tvSelectionItem)
    AppCompatTextView tvSelectionItem;
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;
    @BindView(R.id.tvinfoText)
    AppCompatTextView tvinfoText;
    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;
    @BindView(R.id.llMainView)
    LinearLayout llMainView;
    @BindView(R.id.tvNoOfImages)
    AppCompatTextView tvNoOfImages;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.llCleanAnimationView)
    LinearLayout llCleanAnimationView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.lavLoading)
    LottieAnimationView lavLoading;
    @BindView(R.id.lavIconLoading)
    LottieAnimationView lavIconLoading;
    ProgressDialog progressDialog;
    /**
     * Sum of getUnReadabeSize over the counted children, rebuilt from zero on each
     * updateSelectionState call and shown formatted in tvTotalFile.
     */
    long selectedSize = 0;
    /**
     * Number of flagged children in selected groups; onDeleteClicked only shows the confirmation
     * dialog when this is above zero.
     */
    int selectedFileCount;
    private DuplicateAdapter adapter;
    /**
     * Holds the running ScanTask. startScan only creates a task while this is null, and the scan
     * loops stop as soon as it becomes null or cancelled.
     */
    private AsyncTask currentTask;
    // 1 = images, 2 = videos, 3 = audio
    private int mediaType;
    /**
     * Always equals selectedFileCount after updateSelectionState; this one feeds the "selected"
     * label text.
     */
    private int selectionCount = 0;
    /**
     * Parent nodes from the last scan, each wrapping a list of at least two children with equal
     * checksums; selection, counting and deletion all walk this list.
     */
    private ArrayList<FileModel> groups = new ArrayList<>();
    /**
     * One shared listener instance, so code that sets cbSelectAll itself can detach it, set the
     * state and reattach it without running selectAll or deselectAll.
     */
    CompoundButton.OnCheckedChangeListener selectAllListener = (compoundButton, isChecked) -> {
        onSelectAllChanged(compoundButton, isChecked);
    };
    /**
     * True between onPause and onResume; while it is set, openResultAndFinish skips starting
     * ResultActivity but still finishes.
     */
    boolean paused = false;
    /**
     * Bytes actually removed by deleteSelectedFiles. It stays 0 when the scan found nothing, which
     * also keeps openResultAndFinish from showing the interstitial.
     */
    long deletedSize = 0;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_duplicate_find;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Delete stays hidden until a scan or a selection change shows there is something to
        // delete.
        btnDelete.setVisibility(View.GONE);
        AdUtils.loadBannerAd(rlAds, this);
        setupViews();
    }

    private void setupViews() {
        initState();

        AdUtils.loadInterstitialAd(this);
        ivBack.setVisibility(View.VISIBLE);
        // readMediaType has to run before updateTitles and setupAdapter, because the titles and
        // the scan both branch on mediaType.
        readMediaType();
        tvSelectionItem.setVisibility(View.GONE);
        updateTitles();
        setupAdapter();
        // Without the detach, setChecked would call selectAll on the still empty groups, and
        // updateSelectionState, finding no selection, would uncheck the box again.
        cbSelectAll.setOnCheckedChangeListener(null);
        cbSelectAll.setChecked(true);
        cbSelectAll.setOnCheckedChangeListener(selectAllListener);
    }

    /**
     * An unknown media type, such as the default 0 from readMediaType, leaves all three texts
     * unchanged.
     */
    private void updateTitles() {
        if (mediaType == 1) {
            tvMessage.setText(R.string.duplicate_images_found);
            tvHeaderTitle.setText(R.string.duplicate_images);
            tvinfoText.setText(R.string.image);
        } else if (mediaType == 2) {
            tvMessage.setText(R.string.duplicate_video_found);
            tvHeaderTitle.setText(R.string.duplicate_videos);
            tvinfoText.setText(R.string.video);
        } else if (mediaType == 3) {
            tvMessage.setText(R.string.duplicate_audio_found);
            tvHeaderTitle.setText(R.string.duplicate_audios);
            tvinfoText.setText(R.string.audio);
        }
    }

    private void readMediaType() {
        // A missing extra gives 0, which matches no branch, so loadMediaFiles queries nothing and
        // the scan returns an empty list.
        mediaType = getIntent().getIntExtra(AppConfig.activityKey, 0);
    }

    private void onSelectAllChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    /**
     * Clears both the group flag and every child flag; updateSelectionState then counts nothing,
     * hides delete and unchecks the box.
     */
    private void deselectAll() {
        for (FileModel parent : groups) {
            parent.setSelected(false);
            for (FileModel child : parent.getValue()) {
                child.setChildSelected(false);
            }
        }
        updateSelectionState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks every group and flags all its children except index 0, so each group keeps one copy: a
     * group of three copies ends with two flagged. get(0) needs a non-empty list, which
     * keepDuplicateGroups ensures by keeping only groups larger than one.
     */
    private void selectAll() {
        for (FileModel parent : groups) {
            parent.setSelected(true);
            for (FileModel child : parent.getValue()) {
                child.setChildSelected(true);
            }
            parent.getValue().get(0).setChildSelected(false);
        }
        updateSelectionState();
        tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectionCount));
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the scanning state, builds the adapter with two callbacks tied to this activity's
     * selection state, attaches it and starts the scan. ScanTask.onPostExecute fills the adapter
     * later through setFiles.
     */
    private void setupAdapter() {
        showScanningState();
        adapter = new DuplicateAdapter(this, mediaType) {

            @Override
            protected void onFileChecked(FileModel parent, AppCompatCheckBox checkBox, int groupPosition, boolean isChecked) {
                // A check turns select-all on only if every group reports isSelected, and any
                // uncheck turns it off. The listener is detached around each setChecked, so these
                // updates do not select or clear all groups.
                if (isChecked) {
                    boolean isAllSelected = true;
                    for (FileModel group : groups) {
                        if (!group.isSelected()) {
                            isAllSelected = false;
                        }
                    }
                    cbSelectAll.setOnCheckedChangeListener(null);
                    cbSelectAll.setChecked(isAllSelected);
                    cbSelectAll.setOnCheckedChangeListener(selectAllListener);
                } else {
                    cbSelectAll.setOnCheckedChangeListener(null);
                    cbSelectAll.setChecked(false);
                    cbSelectAll.setOnCheckedChangeListener(selectAllListener);
                }
                // Whatever the select-all outcome, the tapped group's children follow the new
                // state, with the first child left unflagged.
                setChildrenSelected(parent.getValue(), checkBox, isChecked);
            }

            @Override
            protected void onFileSelectionChanged(FileModel fileModel) {
                updateSelectionState();
            }
        };
        rvAllDocument.setAdapter(adapter);
        startScan();
    }

    /**
     * Allows one scan per activity: once currentTask is set, later calls do nothing until
     * onExitConfirmed clears it.
     */
    private void startScan() {
        if (currentTask == null) {
            currentTask = new ScanTask();
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Applies the flag to every child and then clears index 0, so checking a group of four flags
     * three copies and unchecking it flags none. The list must hold at least one child.
     */
    private void setChildrenSelected(List<FileModel> list, AppCompatCheckBox checkBox, boolean isChecked) {
        for (FileModel child : list) {
            child.setChildSelected(isChecked);
        }
        list.get(0).setChildSelected(false);
        adapter.notifyDataSetChanged();
        selectionCount = 0;
        updateSelectionState();
    }

    /**
     * Recounts from scratch instead of adjusting running totals, so it can run after any flag
     * change without drift. Only children of groups whose isSelected is true are counted: with two
     * selected groups of three and two copies after selectAll, the count is 2 + 1 = 3 files.
     */
    private void updateSelectionState() {
        selectedSize = 0;
        selectedFileCount = 0;
        selectionCount = 0;
        boolean isAllSelected = true;
        for (FileModel parent : groups) {

            List<FileModel> childList = parent.getValue();
            if (parent.isSelected()) {
                for (int i = 0, len = childList.size(); i < len; i++) {
                    if (childList.get(i).isChildSelected()) {
                        selectedFileCount++;
                        selectedSize += childList.get(i).getUnReadabeSize();
                        selectionCount++;
                    }
                }
            } else {
                isAllSelected = false;
            }
        }
        tvTotalFile.setText(FileStorageHelper.formatSize(selectedSize));
        // When nothing is counted, the label and delete button hide and select-all is cleared.
        // Otherwise the box is only turned on when every group is selected and is left unchanged
        // when one is not.
        if (selectionCount == 0) {
            tvSelectionItem.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            cbSelectAll.setOnCheckedChangeListener(null);
            cbSelectAll.setChecked(false);
            cbSelectAll.setOnCheckedChangeListener(selectAllListener);
        } else {
            tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectionCount));
            tvSelectionItem.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            if (isAllSelected) {
                cbSelectAll.setOnCheckedChangeListener(null);
                cbSelectAll.setChecked(true);
                cbSelectAll.setOnCheckedChangeListener(selectAllListener);
            }
        }
    }

    /**
     * Hides the results and shows the loading animations. The RecyclerView's empty view shows the
     * scanning text until results arrive.
     */
    private void showScanningState() {
        llScaning.setVisibility(View.VISIBLE);
        llMainView.setVisibility(View.GONE);
        lavIconLoading.setVisibility(View.VISIBLE);
        lavLoading.setVisibility(View.VISIBLE);
        rvAllDocument.setEmptyView(llEmptyViewMain);
        rvAllDocument.setEmptyData(getScanningText(), true);
    }

    /**
     * Returns null for any media type outside 1 to 3.
     */
    private String getScanningText() {
        if (mediaType == 1) {
            return getString(R.string.scanning_duplicate_image);
        } else if (mediaType == 2) {
            return getString(R.string.scanning_duplicate_videos);

        } else if (mediaType == 3) {
            return getString(R.string.scanning_duplicate_audios);
        }
        return null;
    }

    /**
     * Runs the scan off the main thread. It also serves as the ProgressListener for the checksum
     * step, so progress counts reach the scanning bar while checksums are computed.
     */
    private class ScanTask extends AsyncTask<Void, Integer, ArrayList<FileModel>> implements ProgressListener {

        @Override
        protected void onPreExecute() {
            btnDelete.setVisibility(View.GONE);
            // Clearing groups and notifying the adapter empties any list shown before this run.
            groups.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            lavLoading.setVisibility(View.VISIBLE);
            lavIconLoading.setVisibility(View.VISIBLE);
            llScaning.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<FileModel> doInBackground(Void... voids) {
            // The stages run in order on the worker thread: load rows, compute checksums, bucket
            // by checksum, wrap each bucket in a parent node, and keep only buckets with more than
            // one file.
            ArrayList<FileModel> files = loadMediaFiles(DuplicateFindActivity.this);
            files = AppUtils.calculateChecksums(this, files, currentTask);
            HashMap<String, List<FileModel>> groupMap = groupByChecksum(files);
            ArrayList<FileModel> group = collectGroups(groupMap);
            group = keepDuplicateGroups(group);
            // Every copy after the first gets setSelected(true). The child flags used for counting
            // and deletion are set afterwards by selectAll in onPostExecute.
            for (FileModel parent : group) {
                List<FileModel> children = parent.getValue();
                for (int i = 0, len = children.size(); i < len; i++) {
                    if (i != 0) {
                        children.get(i).setSelected(true);
                    }
                }
            }
            return group;
        }

        @Override
        protected void onPostExecute(ArrayList<FileModel> filesGroup) {
            // A null result or a missing adapter leaves the screen in its scanning state.
            if (filesGroup != null && adapter != null) {
                groups = filesGroup;
                if (mediaType == 1) {
                    imageCache.clear();
                    // The old static list is cleared and then replaced by a new ArrayList built
                    // from the result, so the cache and groups are different list objects.
                    imageCache = new ArrayList<>(filesGroup);
                } else if (mediaType == 2) {
                    videoCache.clear();
                    videoCache = new ArrayList<>(filesGroup);
                } else if (mediaType == 3) {
                    audioCache.clear();
                    audioCache = new ArrayList<>(filesGroup);
                }
                adapter.setFiles(groups);
                // selectAll flags every copy but the first as the default offer to the user. It
                // already ends by calling updateSelectionState, so the next call recomputes the
                // same totals.
                selectAll();
                updateSelectionState();
                // With no duplicates the scanning view stays up for one second, and then
                // openResultAndFinish runs with deletedSize still 0.
                if (groups.isEmpty()) {
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            openResultAndFinish();
                        }
                    }.start();
                } else {
                    llMainView.setVisibility(View.VISIBLE);
                    lavLoading.setVisibility(View.GONE);
                    lavIconLoading.setVisibility(View.GONE);
                    llScaning.setVisibility(View.GONE);
                }
                // An empty result also puts the no-duplicates text into the empty view for the
                // short time before the result screen opens.
                if (groups.size() <= 0) {
                    btnDelete.setVisibility(View.GONE);
                    rvAllDocument.setEmptyData(getNoDuplicatesText(), false);
                } else {
                    cbSelectAll.setVisibility(View.VISIBLE);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The final visibility of delete depends only on whether groups is empty.
                if (groups.isEmpty()) {
                    btnDelete.setVisibility(View.GONE);
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public void onProgress(int total, int progress) {
            // Updates are posted with runOnUiThread because the checksum step that reports
            // progress runs inside doInBackground, off the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pbScanning != null) {
                        pbScanning.setMax(total);
                        pbScanning.setProgress(progress);
                        // For progress 12 out of a total of 40, the text reads 12/40.
                        tvNoOfImages.setText(progress + "/" + total);
                    }
                }
            });
        }
    }

    /**
     * Wraps each checksum's list in a parent FileModel. HashMap key order is not defined, so the
     * order of groups can differ between scans. If the task is cancelled or cleared, the loop
     * stops and returns the groups built so far.
     */
    private ArrayList<FileModel> collectGroups(HashMap<String, List<FileModel>> result) {
        ArrayList<FileModel> group = new ArrayList<>();
        for (String key : result.keySet()) {
            if (currentTask == null || currentTask.isCancelled()) {
                break;
            }
            List<FileModel> list = result.get(key);
            FileModel parentNode = new FileModel(list);
            group.add(parentNode);
        }
        return group;
    }

    /**
     * Buckets files by getChecksum and creates a list the first time a checksum appears: for files
     * A, B and C, where A and C share a checksum, the map gets two entries, one holding A and C.
     * HashMap accepts a null key, so all files with a null checksum share one bucket.
     */
    public HashMap<String, List<FileModel>> groupByChecksum(ArrayList<FileModel> files) {
        Logger.info("beforeSize", String.valueOf(files.size()));
        HashMap<String, List<FileModel>> resultMap = new HashMap<>();

        for (FileModel file : files) {
            if (currentTask == null || currentTask.isCancelled()) {
                break;
            }
            if (!resultMap.containsKey(file.getChecksum())) {
                resultMap.put(file.getChecksum(), new ArrayList<>());
            }
            Objects.requireNonNull(resultMap.get(file.getChecksum())).add(file);
        }

        return resultMap;
    }

    /**
     * Queries every row of the chosen external MediaStore collection, with no selection and no
     * sort order, and builds a FileModel for each row whose path points to a non-empty file.
     */
    private ArrayList<FileModel> loadMediaFiles(Activity context) {
        ArrayList<FileModel> files = new ArrayList<>();

        // Determine content URI based on mediaType
        Uri collection = null;
        // These four column names select the cursor indexes read below, so each one must appear in
        // the projection for getColumnIndexOrThrow to find it.
        String sizeColumn = null, pathColumn = null, fileNameColumn = null, idColumn = null;

        String[] projection = new String[]{};

        if (mediaType == 1) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE
            };
            pathColumn = MediaStore.Images.Media.DATA;
            sizeColumn = MediaStore.Images.Media.SIZE;
            fileNameColumn = MediaStore.Images.Media.DISPLAY_NAME;
            idColumn = MediaStore.Images.Media._ID;
        } else if (mediaType == 2) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE
            };
            pathColumn = MediaStore.Video.Media.DATA;
            sizeColumn = MediaStore.Video.Media.SIZE;
            fileNameColumn = MediaStore.Video.Media.DISPLAY_NAME;
            idColumn = MediaStore.Video.Media._ID;
        } else if (mediaType == 3) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION
            };
            pathColumn = MediaStore.Audio.Media.DATA;
            sizeColumn = MediaStore.Audio.Media.SIZE;
            fileNameColumn = MediaStore.Audio.Media.DISPLAY_NAME;
            idColumn = MediaStore.Audio.Media._ID;
        }
        // With an unknown media type, collection stays null and an empty list is returned.
        if (collection != null) {
            Cursor cursor = context.getContentResolver().query(collection, projection, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the cursor.
                int pathIndex = cursor.getColumnIndexOrThrow(pathColumn);
                int sizeIndex = cursor.getColumnIndexOrThrow(sizeColumn);
                int idIndex = cursor.getColumnIndexOrThrow(idColumn);
                int fileNameIndex = cursor.getColumnIndexOrThrow(fileNameColumn);
                if (sizeIndex > 0) {
                    while (cursor.moveToNext()) {
                        // Cancellation through onExitConfirmed ends the loop early, and the cursor
                        // is still closed below.
                        if (currentTask == null || currentTask.isCancelled()) {
                            break;
                        }
                        String filePath = cursor.getString(pathIndex);
                        String id = cursor.getString(idIndex);
                        String filename = cursor.getString(fileNameIndex);
                        File file = new File(filePath);

                        // File.length returns 0 for a path that does not exist, so the length test
                        // on its own already drops missing and empty files. The stored size comes
                        // from the MediaStore SIZE column, not from the file.
                        if (file.length() > 0 && file.exists()) {
                            files.add(new FileModel(id, filePath, filename, FileStorageHelper.formatSize(cursor.getLong(sizeIndex)), cursor.getLong(sizeIndex), false));
                        }

                    }
                }
                cursor.close();
            }
        }
        return files;
    }

    /**
     * While a scan has not finished, back asks for confirmation instead of leaving; with a
     * finished scan or no scan, the default behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            DialogHelper.showExitDialog(this, v -> onExitConfirmed(v), getString(R.string.exit_msg));
            return;
        }
        super.onBackPressed();
    }

    private void onExitConfirmed(View v) {
        if (currentTask != null) {
            // cancel(true) may interrupt the worker thread, and clearing currentTask makes the
            // cancellation checks in the scan loops break. The activity then finishes without
            // opening the result screen.
            currentTask.cancel(true);
            currentTask = null;
        }
        finish();
    }

    /**
     * selectedFileCount reflects the latest updateSelectionState; with nothing selected, a message
     * is shown instead of the dialog.
     */
    private void onDeleteClicked() {
        if (this.selectedFileCount > 0) {
            DialogHelper.showPermissionAlert(this, v -> onDeleteConfirmed(v), getDeleteConfirmationText());
        } else {
            showMessage("Please select at least one item", true);
        }
    }

    /**
     * Deletes the flagged files off the main thread behind the cleaning animation, then waits two
     * seconds before opening the result screen.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llCleanAnimationView.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // After deletion, the static cache for the current type is refilled from groups in
            // place, using addAll on the existing list.
            deleteSelectedFiles();
            if (mediaType == 1) {
                imageCache.clear();
                imageCache.addAll(groups);
            } else if (mediaType == 2) {
                videoCache.clear();
                videoCache.addAll(groups);
            } else if (mediaType == 3) {
                audioCache.clear();
                audioCache.addAll(groups);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            finishAfterDelay(s);
        }

        /**
         * Does nothing if the activity is already finishing, and the null check on
         * llCleanAnimationView comes before openResultAndFinish runs.
         */
        protected void finishAfterDelay(String str) {
            if (!isFinishing()) {
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (llCleanAnimationView != null) {
                            openResultAndFinish();
                            llCleanAnimationView.setVisibility(View.GONE);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * The dialog callback starts a new DeleteTask on the thread pool each time the user confirms.
     */
    private void onDeleteConfirmed(View v) {
        new DeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    protected void onResume() {
        // The paused flag tracks visibility, so openResultAndFinish does not start a new screen
        // after the activity has gone to the background.
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Passes deletedSize and a screen name to ResultActivity: type 1 sends "duplicateImage" and
     * every other type sends "duplicateVideo". The interstitial shows only when some bytes were
     * deleted, and the activity finishes whether or not the result screen was started.
     */
    private void openResultAndFinish() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("size", deletedSize);
        if (mediaType == 1) {
            intent.putExtra("screenName", "duplicateImage");
        } else {
            intent.putExtra("screenName", "duplicateVideo");
        }
        if (!paused) {
            startActivity(intent);
            if (deletedSize > 0) {
                AdUtils.showInterstitialAd(this);
            }

        }
        finish();
    }

    /**
     * Returns an empty string for an unknown media type.
     */
    private String getDeleteConfirmationText() {
        String message = "";
        if (mediaType == 1) {
            message = getString(R.string.image_delete_cofirmation);
        } else if (mediaType == 2) {
            message = getString(R.string.video_delete_confirmaiotn);
        } else if (mediaType == 3) {
            message = getString(R.string.audio_delete_confitmation);
        }
        return message;
    }

    /**
     * Runs on DeleteTask's worker thread and walks groups with the flags from the last selection
     * change.
     */
    private void deleteSelectedFiles() {
        for (FileModel group : groups) {
            for (FileModel item : group.getValue()) {
                // Deletion follows the child flag alone. deletedSize adds the length read from
                // disk just before removal once the delete succeeds, and the scan broadcast lets
                // the media store update its entry for the path.
                if (item.isChildSelected()) {
                    File file = new File(item.getFilePath());
                    long length = file.length();
                    if (file.delete()) {
                        deletedSize += length;
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            }
        }
    }

    /**
     * Keeps only groups with two or more files: checksums with 3, 1 and 2 files leave two groups.
     * This is what allows selectAll and setChildrenSelected to read index 0.
     */
    private ArrayList<FileModel> keepDuplicateGroups(ArrayList<FileModel> group) {
        ArrayList<FileModel> duplicateGroup = new ArrayList<>();
        for (int i = 0, len = group.size(); i < len; i++) {
            if (group.get(i).getValue().size() > 1) {
                duplicateGroup.add(group.get(i));
            }
        }
        return duplicateGroup;
    }

    /**
     * Dispatches the bound delete and back views. ivEnd goes through onBackPressed, so the
     * confirmation for an unfinished scan still applies.
     */
    @OnClick({R.id.btnDelete, R.id.ivEnd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                onDeleteClicked();
                break;
            case R.id.ivEnd:
                onBackPressed();
                break;
        }
    }

    /**
     * Returns null for any media type outside 1 to 3.
     */
    private String getNoDuplicatesText() {
        if (mediaType == 1) {
            return getString(R.string.no_duplicate_image_found);
        } else if (mediaType == 2) {
            return getString(R.string.no_duplicate_video_found);
        } else if (mediaType == 3) {
            return getString(R.string.no_duplicate_audio_found);
        }
        return null;
    }


    /**
     * Reloads the banner ad into rlAds when the clean-complete callback arrives.
     */
    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, this);
    }

    // Nothing to prepare before the views are set up.
    private void initState() {
    }

    /**
     * Supplies this activity as the CleanCompleteListener that the base class asks for.
     */
    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }
}
