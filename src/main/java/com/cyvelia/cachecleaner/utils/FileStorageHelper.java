/*
 * Formats byte counts for display and keeps one text file, named by AppConfig.adDataFileName, in
 * the app's private data directory. The write, read and delete methods all build the same path,
 * and I/O failures are printed and swallowed rather than thrown.
 */
package com.cyvelia.cachecleaner.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileStorageHelper {
    public static String formatSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The base-1024 logarithm picks the unit: 1536 bytes gives about 1.06, which truncates to
        // 1, so 1536 / 1024 prints as "1.5 KB".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }



    public static void writeDataFile(Context context,String data){
        // FileWriter opened on a path replaces any existing content rather than appending.
        try (FileWriter fileWriter = new FileWriter(context.getApplicationInfo().dataDir + "/" + AppConfig.adDataFileName)) {
            fileWriter.write(data);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readDataFile(Context context){
        // Stays empty when the file is missing or unreadable, so callers get an empty string
        // instead of an exception; the bytes are decoded with the platform default charset.
        String data = "";
        File file = new File(context.getApplicationInfo().dataDir + "/" + AppConfig.adDataFileName);
        try (FileInputStream inputStream = new FileInputStream(file)) {
            int fileSize = inputStream.available();
            byte[] buffer = new byte[fileSize];
            inputStream.read(buffer);
            data = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void deleteDataFile(Context context){
        File file = new File(context.getApplicationInfo().dataDir + "/" + AppConfig.adDataFileName);
        if (file.exists()) file.delete();
    }
}
