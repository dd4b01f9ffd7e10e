/*
 * Static logging entry points that take a tag and a message; neither method body does anything.
 */
package com.cyvelia.cachecleaner.utils.logging;

public class Logger {

    public static void info(String tag, String message) {
    }

    public static void debug(String tag, String message) {
    }
}
