/*
 * Callback with no arguments that signals a cleaning run has finished.
 */
package com.cyvelia.cachecleaner.ads;

public interface CleanCompleteListener {
    void onComplete();
}
