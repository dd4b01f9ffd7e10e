/*
 * Callback that receives a found file's path, its directory and its size.
 */
package com.cyvelia.cachecleaner.ads;

public interface ItemFoundListener {
    void onItemFound(String filePath, String directory, long size);
}
