package com.valderia.core.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class PackageUtil {

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This app's version code, or 0 when it can't be read.
     */
    public static long getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }
}
