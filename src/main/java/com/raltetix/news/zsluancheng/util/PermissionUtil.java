/*
 * Requests only the runtime permissions that are not yet granted. When nothing is missing, the
 * callback runs at once; otherwise the system dialog is shown and the callback is not called, so
 * the result must be handled in the activity's onRequestPermissionsResult under the given request
 * code.
 */
package com.raltetix.news.zsluancheng.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部授予时直接回调，否则向用户申请（结果回到页面的 onRequestPermissionsResult）。
 */
public class PermissionUtil {
    public static final String PERMISSION_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Ready-made groups for callers: camera capture, gallery access, and capture with audio.
     */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, PERMISSION_WRITE_STORAGE};
    public static final String[] PHOTO_PERMISSIONS = {PERMISSION_READ_STORAGE, PERMISSION_WRITE_STORAGE};
    public static final String[] MEDIA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, PERMISSION_WRITE_STORAGE};

    public interface PermissionCallback {
        void onGranted();
    }

    public static void request(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // Each permission is checked individually, so only the missing ones reach the request.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permission list also counts as fully granted and calls the callback
        // immediately.
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            // Example: with CAMERA_PERMISSIONS where camera is granted but storage is not, only
            // WRITE_EXTERNAL_STORAGE is requested.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        request(activity, requestCode, callback, permissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        request(activity, requestCode, callback, permissions);
    }
}
