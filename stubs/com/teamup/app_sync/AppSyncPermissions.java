// Stand-in for com.teamup.app_sync.AppSyncPermissions: runtime permission checks and requests (ActivityCompat).
package com.teamup.app_sync;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

public class AppSyncPermissions {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean check_camera_permission(Context ctx) {
        return granted(ctx, Manifest.permission.CAMERA);
    }

    public static boolean check_read_write_permission(Context ctx) {
        return granted(ctx, STORAGE);
    }

    /** Asks for the camera; the answer arrives in onRequestPermissionsResult with requestCode. */
    public static void CAMERA_PERMISSION(Context ctxOrActivity, int requestCode) {
        ActivityCompat.requestPermissions((Activity) ctxOrActivity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /** Asks for storage read and write; the answer arrives in onRequestPermissionsResult with requestCode. */
    public static void READ_WRITE_STORAAGE(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
    }

    /** Asks for those of the permissions not granted yet (request code 1). */
    public static void askPermissions(Context ctxOrActivity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!granted(ctxOrActivity, p)) missing.add(p);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) ctxOrActivity, missing.toArray(new String[0]), 1);
        }
    }

    private static boolean granted(Context ctx, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
