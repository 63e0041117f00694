package com.media.thainovel.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for camera shots and their crops, in the app's external Pictures folder
 * (shared through the FileProvider "com.media.thainovel.fileProvider").
 */
public class CameraFileUtil {

    public static File createImageFile() {
        return createImageFile(false);
    }

    /**
     * A new empty .jpg file; crop true names it as a crop. Returns null when external storage
     * is not available or the file cannot be made.
     */
    public static File createImageFile(boolean crop) {
        File dir = AppUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try {
            dir.mkdirs();
            return File.createTempFile((crop ? "CROP_" : "IMG_") + time + "_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
