/*
 * Reports RAM and internal storage figures in bytes. RAM comes from an ActivityManager.MemoryInfo
 * refilled on each call. Storage comes from a StatFs on the data directory, re-read with restat
 * before each figure, so values are current rather than fixed at construction time.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryStorageInfo {

    private ActivityManager.MemoryInfo memoryInfo ;
    private ActivityManager activityManager ;
    private File dataDirectory;
    private StatFs statFs;
    private final Context context;

    public MemoryStorageInfo(Context context){
        this.context = context;
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        dataDirectory = Environment.getDataDirectory();
        statFs = new StatFs(dataDirectory.getPath());
    }

    public long getAvailableMemory(){

        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;

    }

    public long getTotalMemory(){
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public long getUsedMemory(){
        // Takes two separate snapshots, so a change in memory between them shifts the result.
        return getTotalMemory()-getAvailableMemory();
    }

    public long getAvailableStorage(){

        statFs.restat(dataDirectory.getPath());
        long availableBlocks = statFs.getAvailableBlocksLong();
        long size = statFs.getBlockSizeLong();
        // Block count times block size: 1,000,000 available blocks of 4096 bytes give
        // 4,096,000,000 bytes.
        return availableBlocks*size;
    }

    public long getTotalStorage(){
        statFs.restat(dataDirectory.getPath());
        long blockCount = statFs.getBlockCountLong();
        long size = statFs.getBlockSizeLong();
        return blockCount*size;
    }

    public long getUsedStorage(){
        // As with getUsedMemory, each operand restats the filesystem separately.
        return getTotalStorage()-getAvailableStorage();
    }
}
