/*
 * Plays two roles. As a duplicate set, only value is used; as a file, only the path, name, size
 * and flag fields are used.
 */
package com.cyvelia.cachecleaner.datalayers.model;

import java.util.List;

/**
 * Serves both a duplicate set and one file in it. A set holds its files in value and is selected
 * when all of them are; a file carries its path, name, size, content checksum and whether it is
 * selected for deletion (childSelected).
 */
public class FileModel {

    private List<FileModel> value;
    private String id;
    private String filePath;
    private String fileName;
    /**
     * Text for display; the numeric byte count is kept separately in unReadabeSize.
     */
    private String sizeText;
    private long unReadabeSize;
    private boolean selected;
    /**
     * False until set, whichever constructor built the object.
     */
    private boolean childSelected;
    /**
     * Null until a checksum has been computed and set.
     */
    private String checksum;
    private long time;

    /**
     * Builds a set: the id, path, name and size stay null or 0.
     */
    public FileModel(List<FileModel> value) {
        this.value = value;
    }

    /**
     * Builds one file: value stays null, and childSelected and checksum keep their defaults.
     */
    public FileModel(String id, String filePath, String fileName, String sizeText, long unReadabeSize, boolean selected) {
        this.id = id;
        this.filePath = filePath;
        this.fileName = fileName;
        this.sizeText = sizeText;
        this.unReadabeSize = unReadabeSize;
        this.selected = selected;
    }

    public List<FileModel> getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChildSelected() {
        return childSelected;
    }

    public void setChildSelected(boolean childSelected) {
        this.childSelected = childSelected;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * The file's size in bytes.
     */
    public long getUnReadabeSize() {
        return unReadabeSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
