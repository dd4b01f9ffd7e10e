/*
 * Splits milliseconds into hours, minutes and seconds by integer division, dropping any part below
 * a second.
 */
package com.cyvelia.cachecleaner.utils;

import java.util.Locale;

/**
 * Formats a media duration.
 */
public class TimeUtils {

    /**
     * "m:ss" below an hour, "h:mm:ss" from an hour on; for example 125000 ms gives "2:05".
     */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // 3725000 ms is 3725 s, which splits into 1 h, 2 min and 5 s and gives "1:02:05"; only
            // the leading field is left unpadded.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
