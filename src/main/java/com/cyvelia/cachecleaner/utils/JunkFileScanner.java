/*
 * Walks a directory tree recursively and collects files at or above a fixed byte size, reporting
 * each find to a listener along with the running total. The list and the total are instance fields
 * shared by every recursive call, so results accumulate across calls on the same instance.
 */
package com.cyvelia.cachecleaner.utils;

import com.cyvelia.cachecleaner.ads.ItemFoundListener;
import com.cyvelia.cachecleaner.datalayers.model.JunkScannerModel;
import com.cyvelia.cachecleaner.utils.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class JunkFileScanner {

    private ArrayList<JunkScannerModel> junkFiles;
    /**
     * Running byte sum of every reported file; it is never reset.
     */
    private long totalSize;

    public JunkFileScanner(){
        junkFiles = new ArrayList<>();
    }
    public ArrayList<JunkScannerModel> scanDirectory(File directory, ItemFoundListener listener) {


        File[] listFile = directory.listFiles();

        if (listFile != null) {
            for (File file : listFile) {
                if (file != null) {
                    if (file.isDirectory()) {
                        // Hidden directories and any directory named Android, in any letter case,
                        // are not descended into.
                        if (file.getName().startsWith(".")) {
                            continue;
                        }
                        if (file.getName().equalsIgnoreCase("Android")) {
                            continue;
                        }
                        scanDirectory(file , listener);
                    } else {
                        // Only large files are reported
                        if (file.length()>= 100857600L){
                            JunkScannerModel model = new JunkScannerModel();
                            Logger.info("FileSize", AppUtils.formatBytes(file.length()));
                           model.setFile(file);
                           model.setFilesize(file.length());
                           model.setChecked(false);
                           totalSize+=file.length();
                           // The listener receives the cumulative total, both formatted and raw,
                           // not this file's own size.
                           listener.onItemFound(AppUtils.formatSizeMetric((double) totalSize) , file.getAbsolutePath(), totalSize);
                           junkFiles.add(model);
                        }
                    }
                }
            }
        }
        // Each recursive level re-sorts the shared list, and the outermost call's sort decides the
        // order that is returned.
        Collections.sort(junkFiles, JunkScannerModel.sortBySize);
        return junkFiles;
    }
}
