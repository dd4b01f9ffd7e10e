/*
 * Callback that reports progress and speed, both as plain integers.
 */
package com.cyvelia.cachecleaner.ads;

public interface ProgressListener {
    void onProgress(int progress, int speed);
}
