/*
 * Single-method callback that passes a boolean success result for an ad load.
 */
package com.cyvelia.cachecleaner.datalayers.serverad;

public interface OnAdLoaded {

    void adLoad(boolean success);
}
