/*
 * Answers whether the running process is the app's main one by comparing its process name with the
 * package name. The name comes from Application.getProcessName on Android 9 and later, or else
 * from the system's list of running processes matched by pid.
 */
package com.teltavik.push.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /**
     * True when this process is the app's main one, whose name is the package name.
     */
    public static boolean isMainProcess(Context context) {
        // The package name is on the left because getProcessName can return null, and equals(null)
        // is false, so an unknown name counts as not the main process.
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // Application.getProcessName exists only from Android 9, and a blank result falls through
        // to the process list below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!StringUtils.isBlank(name)) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        // Finds this process's entry by its pid; when no entry matches, the name is unknown and
        // null is returned.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
