/*
 * Describes one file in a media list. The file, its size and its path are set separately by
 * whoever builds the entry.
 */
package com.cyvelia.cachecleaner.datalayers.model;

import java.io.File;

/**
 * One file in a media list: the file, its size and path, whether it is selected, and its duration
 * in milliseconds once an adapter has read it.
 */
public class FileDataModel {

    private File file;
    /**
     * Stored as given, not read from the file, so it stays 0 unless set.
     */
    private long fileSize;
    private String filePath;
    private boolean selected;
    /**
     * Stays 0 until an adapter reads the duration and sets it.
     */
    private long time;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
