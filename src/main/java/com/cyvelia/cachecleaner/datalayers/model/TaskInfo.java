/*
 * Plain public fields for one running app; all start as null, false or 0 until the scan fills
 * them.
 */
package com.cyvelia.cachecleaner.datalayers.model;

/**
 * One running app that the booster may stop: its package, whether it is a user (not system) app,
 * whether it is checked for stopping, and its memory in bytes.
 */
public class TaskInfo {
    public String packageName;
    public boolean isUserApp;
    public boolean isChecked;
    public long appMemory;
}
