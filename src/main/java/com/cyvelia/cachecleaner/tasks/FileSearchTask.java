/*
 * Runs one MediaFileScanner search on the AsyncTask background thread, choosing the scanner method
 * by the category string given at construction. Only the first scanner passed to execute is used,
 * and its result list is the task's result.
 */
package com.cyvelia.cachecleaner.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvelia.cachecleaner.utils.MediaFileScanner;

import java.io.File;
import java.util.ArrayList;

public class FileSearchTask extends AsyncTask<MediaFileScanner, String,
        ArrayList<File>> {

    private Context context;
    private String category;
    @SuppressLint("StaticFieldLeak")
    private AsyncTask owner;

    protected FileSearchTask(Context context, String category) {
        this.context = context;
        this.category = category;
        this.owner = this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<File> doInBackground(MediaFileScanner... mediaFileScanners) {
        return search(mediaFileScanners);
    }

    /**
     * Overridable step between doInBackground and the category switch.
     */
    protected ArrayList<File> search(MediaFileScanner... mediaFileScanners) {
        return searchByCategory(mediaFileScanners);
    }

    private ArrayList<File> searchByCategory(
            MediaFileScanner[] mediaFileScanners) {
        // A null category throws NullPointerException here, as Java's switch on strings does.
        switch (category) {
            case ".apk":
                // An empty scanner array throws ArrayIndexOutOfBoundsException at index 0.
                return mediaFileScanners[0].findApkFiles(owner, context);

            // findAudioFiles takes context first, unlike the other scanner calls.
            case "audio":
                return mediaFileScanners[0].findAudioFiles(context, owner);

            case "document":
                return mediaFileScanners[0].findDocuments(owner, context);


            case "video":
                return mediaFileScanners[0].findVideos(owner, context);

        }
        // Any category not matched above, including unknown strings, falls through to findImages.
        return mediaFileScanners[0].findImages(owner, context);

    }

}
