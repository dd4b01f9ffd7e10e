/*
 * Holds one installed app as listed by the app screens. The constructor sets its identity and
 * selection, and the cache scan fills the size and folder fields later through setters.
 */
package com.cyvelia.cachecleaner.datalayers.model;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One installed app: its name, package and icon, whether it is selected (whitelisted), and the
 * cache and data sizes and data folder found by the cache scan.
 */
public class AppDetails {

    /**
     * Set only by the five-argument constructor.
     */
    private int id;
    private String appName;
    private String packageName;
    private Drawable appIcon;
    /**
     * The whitelist mark; it can be flipped later with setSelected.
     */
    private boolean selected;
    /**
     * All four sizes are 0 until the cache scan calls their setters.
     */
    private long cacheSize;
    private long externalCacheSize;
    private long dataSize;
    private long externalDataSize;
    /**
     * Null unless the scan has set a data folder.
     */
    private File file;

    /**
     * Leaves every field null, zero or false until the setters are called.
     */
    public AppDetails() {
    }

    public AppDetails(int id, String appName, String packageName, Drawable appIcon, boolean selected) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.selected = selected;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getExternalCacheSize() {
        return externalCacheSize;
    }

    public void setExternalCacheSize(long externalCacheSize) {
        this.externalCacheSize = externalCacheSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setExternalDataSize(long externalDataSize) {
        this.externalDataSize = externalDataSize;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
