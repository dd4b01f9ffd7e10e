/*
 * Callback with no arguments that signals an operation has failed.
 */
package com.cyvelia.cachecleaner.ads;

public interface ErrorListener {
    void onError();
}
