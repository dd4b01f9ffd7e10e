package com.cyvelia.cachecleaner.datalayers.model;

import java.io.File;
import java.util.Comparator;

/**
 * One scanned file with its size, size text and checked state. totalSize and remainingSize are set
 * only through their setters.
 */
public class JunkScannerModel {

    private File file;
    private long filesize;
    private String fileSizeString;
    private boolean isChecked;
    private long totalSize;
    private long remainingSize;

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getFileSizeString() {
        return fileSizeString;
    }

    public void setFileSizeString(String fileSizeString) {
        this.fileSizeString = fileSizeString;
    }

    public JunkScannerModel() {
    }

    public JunkScannerModel(File file, long filesize, String fileSizeString, boolean isChecked) {
        this.file = file;
        this.filesize = filesize;
        this.fileSizeString = fileSizeString;
        this.isChecked = isChecked;
    }

    /**
     * This constructor leaves fileSizeString null.
     */
    public JunkScannerModel(File file, long size, boolean isChecked) {
        this.file = file;
        this.filesize = size;
        this.isChecked = isChecked;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getRemainingSize() {
        return remainingSize;
    }

    public void setRemainingSize(long remainingSize) {
        this.remainingSize = remainingSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public static Comparator<JunkScannerModel> sortBySize = new Comparator<JunkScannerModel>() {

        public int compare(JunkScannerModel o1, JunkScannerModel o2) {

            // Sorts largest first by the file's length on disk, not the stored filesize, in whole
            // 1000-byte steps: 1000 and 1999 bytes compare equal. A missing file has length 0 and
            // sorts last.
            Integer kilobytes2 = (int) (o2.getFile().length() / 1000);
            Integer kilobytes1 = (int) (o1.getFile().length() / 1000);
            return kilobytes2.compareTo(kilobytes1);
        }
    };

    public static Comparator<JunkScannerModel> sortBySize50100 = new Comparator<JunkScannerModel>() {

        public int compare(JunkScannerModel o1, JunkScannerModel o2) {

            long size1 = o1.getFilesize();
            long size2 = o2.getFilesize();
            // 52428800 is 50 * 1048576 (50 MiB) and 104857600 is 100 MiB. The order is descending
            // when both sizes lie in that inclusive range and ascending otherwise, so smaller
            // files come first, then the band from largest down, then larger files. Example: o1
            // at 60 MiB and o2 at 70 MiB gives a positive result, so the larger file comes first.
            if (size1 >= 52428800 && size1 <= 104857600 && size2 >= 52428800 && size2 <= 104857600)
                return Long.valueOf(size2).compareTo(size1);
            else
                return Long.valueOf(size1).compareTo(size2);
        }
    };

    public static Comparator<JunkScannerModel> sortBySize2050 = new Comparator<JunkScannerModel>() {

        public int compare(JunkScannerModel o1, JunkScannerModel o2) {

            long size1 = o1.getFilesize();
            long size2 = o2.getFilesize();
            // Bounds are 20 MiB (20 * 1048576) and 50 MiB, both inclusive. The order is descending
            // only when both sizes lie in the band.
            if (size1 >= 20971520 && size1 <= 52428800 && size2 >= 20971520 && size2 <= 52428800)
                return Long.valueOf(size2).compareTo(size1);
            else
                return Long.valueOf(size1).compareTo(size2);
        }
    };

    public static Comparator<JunkScannerModel> sortBySize1020 = new Comparator<JunkScannerModel>() {

        public int compare(JunkScannerModel o1, JunkScannerModel o2) {

            long size1 = o1.getFilesize();
            long size2 = o2.getFilesize();
            // Bounds are 10 MiB (10485760) and 20 MiB, both inclusive. The order is descending
            // only when both sizes lie in the band.
            if (size1 >= 10485760 && size1 <= 20971520 && size2 >= 10485760 && size2 <= 20971520)
                return Long.valueOf(size2).compareTo(size1);
            else
                return Long.valueOf(size1).compareTo(size2);
        }
    };
}
