/*
 * Lists the image or video files found on the device, lets the user select some and delete them,
 * then opens ResultActivity with the number of bytes freed. onCreate loads a banner and calls
 * initViews, which reads the "isPhoto" extra, sets the titles and starts a FileSearchTask while an
 * animation shows. Each file found becomes a FileDataModel in models. An empty result opens the
 * result screen after one second; otherwise a grid adapter is attached. Selection lives in each
 * model's selected flag plus selectedCount, kept in step by item callbacks and by the select-all
 * and deselect-all tasks. A delete runs DeleteTask, which deletes the selected files, sums
 * freedSize and opens the result screen two seconds later.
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
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.tasks.FileSearchTask;
import com.cyvelia.cachecleaner.adapter.ImageVIdeoItemAdapter;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.datalayers.model.FileDataModel;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.MediaFileScanner;

import java.io.File;
import java.util.ArrayList;

public class PhotoVideoActivity extends BaseActivity implements CleanCompleteListener {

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
    @BindView(R.id.llCleanAnimationView)
    LinearLayout llCleanAnimationView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tvDetails)
    AppCompatTextView tvDetails;
    @BindView(R.id.tvSelectionItem)
    AppCompatTextView tvSelectionItem;
    /**
     * Set from the "isPhoto" extra; it picks the search type, the titles, the span count, the
     * empty text and how an item is opened.
     */
    boolean isPhoto;
    AsyncTask loadTask;
    /**
     * Replaced by the search result; models is rebuilt from it.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * Backs the adapter and is read by the position callbacks; the select, deselect and delete
     * tasks walk it on background threads.
     */
    ArrayList<FileDataModel> models = new ArrayList<>();
    /**
     * Kept in a field so the item callback can detach it and reattach the same instance.
     */
    CompoundButton.OnCheckedChangeListener checkListener = (buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked);
    MediaFileScanner fileOpener;
    private ImageVIdeoItemAdapter adapter;
    /**
     * Changed by one per item toggle, set to models.size() when select-all finishes, and reset to
     * 0 by deselect-all and before a delete; back only leaves the screen while it is 0.
     */
    private int selectedCount = 0;
    /**
     * Bytes credited by deleteSelectedFiles, passed to ResultActivity as "size".
     */
    long freedSize = 0;
    /**
     * Lets openResultScreen skip starting ResultActivity while paused; the activity still
     * finishes.
     */
    boolean isPaused = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_photo_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdUtils.loadBannerAd(rlAds, this);

        initViews();
    }

    private void initViews() {
        readIntent();
        btnDelete.setVisibility(View.GONE);
        fileOpener = new MediaFileScanner();
        cbSelectAll.setOnCheckedChangeListener(checkListener);
        ivBack.setVisibility(View.VISIBLE);
        // The label starts with a count of 0 and is hidden until something is selected.
        tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
        if (selectedCount == 0) {
            tvSelectionItem.setVisibility(View.GONE);
        }
        if (isPhoto) {
            tvDetails.setText("Photo(s) found");
            tvHeaderTitle.setText(getString(R.string.photos));
        } else {
            tvDetails.setText("Video(s) found");
            tvHeaderTitle.setText(getString(R.string.videos_file));
        }

        loadFiles();

    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    public void selectAll() {
        // The selection runs off the main thread, after any earlier select or deselect. The
        // button is shown at once, but selectedCount and the label only change in onSelectAllDone.
        new SelectAllTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
        btnDelete.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.ivEnd, R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // The dialog's callback receives a view and starts the delete.
                DialogHelper.showPermissionAlert(this, v -> startDelete(v),"");
                break;
            case R.id.ivEnd:
                onBackPressed();
                break;
        }
    }

    private void startDelete(View v) {
        // Runs on the thread pool, not the serial executor that the select and deselect tasks
        // share.
        new DeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * Runs on DeleteTask's background thread. freedSize adds the size recorded at scan time, not a
     * size read after deleting, and only for a file that was deleted.
     */
    private void deleteSelectedFiles() {
        for (FileDataModel model : models) {
            if (model.isSelected()) {
                if (model.getFile().delete()) {
                    freedSize += model.getFileSize();
                }
                // Sent for every selected file, even one whose delete failed, so the media index
                // rescans that path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(model.getFile())));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // With a selection, back clears it instead of leaving; unchecking the box also reaches
        // deselectAll through checkListener while the listener is attached.
        if (selectedCount > 0) {
            cbSelectAll.setChecked(false);
            deselectAll();
        } else {
            super.onBackPressed();
        }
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

    private void openResultScreen() {

        Intent i = new Intent(PhotoVideoActivity.this, ResultActivity.class);
        i.putExtra("size", freedSize);
        if (isPhoto) {
            i.putExtra("screenName", "image");
        } else {
            i.putExtra("screenName", "video");
        }

        if (!isPaused) {
            startActivity(i);
            // The interstitial is shown only after a delete that freed bytes, never on the
            // empty-result path where freedSize stays 0.
            if (freedSize > 0) {
                AdUtils.showInterstitialAd(PhotoVideoActivity.this);
            }
        }
        finish();
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        // Returns this activity, so onComplete reloads the banner into rlAds.
        return this;
    }

    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, this);
    }

    public void deselectAll() {

        // On the serial executor, a deselect queued after a select runs after it, so the last
        // request wins.
        new DeselectAllTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);

        btnDelete.setVisibility(View.GONE);
        tvSelectionItem.setVisibility(View.GONE);

    }


    private void readIntent() {
        // A missing extra defaults to photos.
        isPhoto = getIntent().getBooleanExtra("isPhoto", true);
    }

    private void loadFiles() {

        String type = isPhoto ? "image" : "video";
        llMainView.setVisibility(View.GONE);
        llAnimationView.setVisibility(View.VISIBLE);

        // onPostExecute is sent to onFilesFound, which still calls the superclass's onPostExecute
        // before building the models; a MediaFileScanner is the execute argument.
        loadTask = new FileSearchTask(PhotoVideoActivity.this, type) {
            @Override
            protected void onPostExecute(ArrayList<File> o) {
                onFilesFound(o);
            }

            protected void onFilesFound(ArrayList<File> o) {
                super.onPostExecute(o);
                files = o;
                models.clear();
                for (File file : files) {
                    FileDataModel model = new FileDataModel();
                    model.setFile(file);
                    // The size is read once here; a later delete credits this value.
                    model.setFileSize(file.length());
                    model.setFilePath(file.getAbsolutePath());
                    models.add(model);
                }

                if (models.isEmpty()) {

                    // With no files, the search animation stays one second before the result
                    // screen opens with 0 bytes freed.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            openResultScreen();
                        }
                    }.start();

                } else {
                    llMainView.setVisibility(View.VISIBLE);
                    llAnimationView.setVisibility(View.GONE);
                    // Shows the number of files found.
                    tvSizeOfSelectedFile.setText(String.valueOf(models.size()));
                    setupAdapter();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new MediaFileScanner());


    }

    private void setupAdapter() {
        // The adapter gets 1 for photos and 2 for videos, while the grid itself always has 4
        // columns.
        int spanCount = isPhoto ? 1 : 2;
        adapter = new ImageVIdeoItemAdapter(models, PhotoVideoActivity.this, spanCount) {
            @Override
            protected void onItemCheckChanged(int pos, boolean checked) {
                // With 3 models, checking two gives a count of 2 and the box stays unchecked;
                // checking the third gives 3, which equals models.size(), so the box is checked
                // without running select-all.
                models.get(pos).setSelected(checked);
                if (checked) {
                    PhotoVideoActivity.this.selectedCount++;
                } else {
                    PhotoVideoActivity.this.selectedCount--;
                }
                // Detach the listener so syncing the checkbox does not trigger select/deselect all
                cbSelectAll.setOnCheckedChangeListener(null);
                if (PhotoVideoActivity.this.selectedCount == 0) {
                    btnDelete.setVisibility(View.GONE);
                    cbSelectAll.setChecked(false);
                    PhotoVideoActivity.this.tvSelectionItem.setVisibility(View.GONE);
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                    cbSelectAll.setChecked(PhotoVideoActivity.this.selectedCount == models.size());
                    tvSelectionItem.setVisibility(View.VISIBLE);
                    PhotoVideoActivity.this.tvSelectionItem.setText(String.format(getString(R.string.d_selected),
                            PhotoVideoActivity.this.selectedCount));
                }

                cbSelectAll.setOnCheckedChangeListener(checkListener);
            }

            @Override
            protected void onItemSelected(int pos) {
                // A tap opens the item: photos by File, videos by absolute path.
                FileDataModel model = models.get(pos);
                if (isPhoto) {
                    fileOpener.openImage(PhotoVideoActivity.this, model.getFile());
                } else {
                    fileOpener.openVideo(PhotoVideoActivity.this, model.getFilePath());
                }
            }
        };

        final GridLayoutManager layoutManager = new GridLayoutManager(PhotoVideoActivity.this, 4);

        rvLargeFileList.setLayoutManager(layoutManager);
        rvLargeFileList.setAdapter(adapter);
        // The empty view's text matches the media type.
        rvLargeFileList.setEmptyView(llEmptyViewMain);
        if (isPhoto) {
            rvLargeFileList.setEmptyData(getString(R.string.no_image_found), false);
        } else {
            rvLargeFileList.setEmptyData(getString(R.string.no_video_found), false);
        }

    }

    @SuppressLint("StaticFieldLeak")
    class DeleteTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return deleteInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDeleteDone((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The clean animation replaces the list for as long as the delete runs. The selection
            // is handed to the delete, so back no longer clears it meanwhile.
            llCleanAnimationView.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
            selectedCount = 0;
        }

        protected String deleteInBackground(String... voids) {
            deleteSelectedFiles();
            return null;
        }

        protected void onDeleteDone(String o) {
            // No result screen is scheduled once the activity is finishing.
            if (!isFinishing()) {
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Unbinding sets this field to null, so after that the result screen is
                        // not opened.
                        if (llCleanAnimationView != null) {
                            openResultScreen();
                            llCleanAnimationView.setVisibility(View.GONE);
                        }
                    }
                }.start();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class DeselectAllTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return deselectAllInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDeselectDone((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String deselectAllInBackground(String... voids) {
            for (FileDataModel model : models) {
                model.setSelected(false);
            }
            return null;
        }

        protected void onDeselectDone(String o) {
            // Runs on the main thread after every model is cleared; setItems hands the same list
            // back so the adapter redraws its checkboxes.
            selectedCount = 0;
            tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
            adapter.setItems(models);
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SelectAllTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return selectAllInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSelectAllDone((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String selectAllInBackground(String... voids) {
            for (FileDataModel model : models) {
                model.setSelected(true);
            }
            return null;
        }

        protected void onSelectAllDone(String o) {
            // A select-all that finishes while the activity is closing leaves the views alone.
            if (!isFinishing()) {
                adapter.setItems(models);
                // Every model is now selected, so the count is the list size; for 12 files, 12.
                selectedCount = models.size();
                tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
                tvSelectionItem.setVisibility(View.VISIBLE);
            }

        }
    }
}
