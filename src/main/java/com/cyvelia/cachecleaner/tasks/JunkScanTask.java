package com.cyvelia.cachecleaner.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvelia.cachecleaner.ads.ItemFoundListener;
import com.cyvelia.cachecleaner.datalayers.model.JunkScannerModel;
import com.cyvelia.cachecleaner.utils.JunkFileScanner;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a progress bar while a JunkFileScanner walks rootDir. Matches go to listener, and the
 * result list is returned from the background thread.
 */
public class JunkScanTask extends AsyncTask<JunkFileScanner, String,
        ArrayList<JunkScannerModel>> {
    private File rootDir;
    ItemFoundListener listener;
    ProgressBar progressBar;

    public JunkScanTask(File rootDir, ItemFoundListener listener, ProgressBar progressBar) {
        this.rootDir = rootDir;
        this.listener = listener;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so the bar is visible before scanning
        // starts.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<JunkScannerModel> doInBackground(JunkFileScanner... junkFileScanners) {
        return scanJunk(junkFileScanners);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        reportProgress(values);
    }

    /**
     * A new JunkFileScanner is made for every scan, scanning rootDir with listener.
     */
    protected ArrayList<JunkScannerModel> scanJunk(JunkFileScanner... junkFileScanners) {
        return new JunkFileScanner().scanDirectory(rootDir, listener);
    }

    protected void reportProgress(String... progress) {
        super.onProgressUpdate(progress);
    }
}
