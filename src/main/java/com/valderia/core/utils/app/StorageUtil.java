/*
 * The public getters pass either the data directory or the app's external files directory to two
 * helpers, which read the partition through StatFs. The external directory is null when external
 * storage is not mounted, and the helpers answer 0 for a null or missing directory.
 */
package com.valderia.core.utils.app;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes in bytes of the internal data partition and of the app's external storage; 0 when a
 * storage is not there.
 */
public class StorageUtil {

    public static long getInnerSDcardTotalSize(Context context) {
        return totalSize(Environment.getDataDirectory());
    }

    public static long getInnerSDcardAvailableSize(Context context) {
        return availableSize(Environment.getDataDirectory());
    }

    public static long getExtSDcardTotalSize(Context context) {
        return totalSize(externalDir(context));
    }

    public static long getExtSDcardAvailableSize(Context context) {
        return availableSize(externalDir(context));
    }

    private static File externalDir(Context context) {
        // Any state other than mounted, read-only included, counts as no external storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return context.getExternalFilesDir(null);
    }

    private static long totalSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        // Block count times block size, both as longs: 1000 blocks of 4096 bytes give 4,096,000
        // bytes.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    private static long availableSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        // Counts only the blocks available to apps, not every free block.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
