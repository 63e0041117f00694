/*
 * Provides boolean gates that callers check before using the camera, storage, media files,
 * notifications or system settings. Each method checks a single permission. The camera and storage
 * checks have both an Activity and a Fragment overload. The Fragment overload checks against the
 * Context but sends the request through the fragment, so the answer reaches that fragment. The
 * rationale strings passed to EasyPermissions are what the user sees if the system asks for an
 * explanation before the dialog. hasPostNotificationPermission stands apart: it only reads state
 * and never prompts.
 */
package com.media.thainovel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each check returns true when the permission is already held. Otherwise it starts the system
 * request and returns false, and the answer arrives later through EasyPermissions (for write
 * settings, the system settings screen opens and the answer is read on the next check). Request codes:
 * 1 storage, 3 camera, 4 write settings, 5 images, 6 video, 7 audio, 8 notifications.
 */
public class PermissionUtil {

    /**
     * The request is made on the activity, so the activity's onRequestPermissionsResult receives
     * request code 3.
     */
    @AfterPermissionGranted(3)
    public static boolean checkCameraPermission(Activity context) {
        String[] perms = { Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(context,
                    "ขออนุญาตกล้อง  เพื่อให้มีประสบการณ์การใช้แอปดีที่สุด" ,
                    3, perms);
            return false;
        }
    }

    /**
     * context is used only for the check; the request goes through the fragment, so both should
     * belong to the same screen.
     */
    @AfterPermissionGranted(3)
    public static boolean checkCameraPermission(Context context, Fragment fragment) {
        String[] perms = { Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(fragment,
                    "ขออนุญาตกล้อง  เพื่อให้มีประสบการณ์การใช้แอปดีที่สุด" ,
                    3, perms);
            return false;
        }
    }
    /**
     * Both storage overloads use code 1, so one result handler serves either entry point.
     */
    @AfterPermissionGranted(1)
    public static boolean checkSDCardPermission(Context context, Fragment fragment) {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(fragment,
                    "ขออนุญาตจัดเก็บการ์ด sd   เพื่อให้มีประสบการณ์การใช้แอปดีที่สุด\n" ,
                    1, perms);
            return false;
        }
    }

    @AfterPermissionGranted(1)
    public static boolean checkSDCardPermission(Activity context) {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(context,
                    "ขออนุญาตจัดเก็บการ์ด sd   เพื่อให้มีประสบการณ์การใช้แอปดีที่สุด\n" ,
                    1, perms);
            return false;
        }
    }



    @AfterPermissionGranted(4)
    public static boolean checkWriteSettingPermission(Activity context) {
        // Below API 23 (M) the write-settings permission needs no runtime grant, so the method
        // returns true without calling canWrite, which first exists at that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            return  true;
        } else {
            // Only the system settings screen grants it
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            // No permission dialog or result callback follows; the caller must call this method
            // again after the user returns to see the new state.
            context.startActivity(intent);
            return false;
        }
    }

    @AfterPermissionGranted(5)
    public static boolean checkReadMediaImagesPermission(Activity context) {
        // READ_MEDIA_IMAGES is the image-only media permission introduced at API 33; the video and
        // audio checks below follow the same steps with codes 6 and 7.
        String[] perms = { Manifest.permission.READ_MEDIA_IMAGES};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(context,
                    "ขออนุญาการใช้ภาพ    เพื่อให้มีประสบการณ์การใช้แอปดีที่สุด" ,
                    5, perms);
            return false;
        }
    }

    @AfterPermissionGranted(6)
    public static boolean checkReadMediaVideoPermission(Activity context) {
        String[] perms = { Manifest.permission.READ_MEDIA_VIDEO};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(context,
                    "请求视频权限" ,
                    6, perms);
            return false;
        }
    }

    @AfterPermissionGranted(7)
    public static boolean checkReadMediAudioPermission(Activity context) {
        String[] perms = { Manifest.permission.READ_MEDIA_AUDIO};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(context,
                    "请求音频文件权限" ,
                    7, perms);
            return false;
        }
    }

    @AfterPermissionGranted(8)
    public static boolean checkPostNotificationPermission(Activity context) {
        // POST_NOTIFICATIONS is requested at runtime only from API 33 on.
        String[] perms = { Manifest.permission.POST_NOTIFICATIONS};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return  true;
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(context,
                    "ขออนุญาการแจ้งเดือน  เพื่อให้ได้บริการที่เป็นส่วนตัวยิ่งขึ้น" ,
                    8, perms);
            return false;
        }
    }

    /**
     * Reads the app-level notification switch from NotificationManagerCompat without showing any
     * prompt. The user can turn that switch off in system settings, so it can return false even
     * when nothing is requested.
     */
    public static boolean hasPostNotificationPermission(Context context){
        if(NotificationManagerCompat.from(context).areNotificationsEnabled()){
            return true;
        }
        return false;
    }

}
