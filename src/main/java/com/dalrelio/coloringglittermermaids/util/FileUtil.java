package com.dalrelio.coloringglittermermaids.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

/**
 * Storage permission and the files that saving writes.
 */
public class FileUtil {
    /**
     * The request code that StickerScreenActivity.onRequestPermissionsResult handles.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 456;

    /**
     * Set true by the activity where writing is allowed; saving reads it.
     */
    private static boolean permissionWriteGranted;

    public static boolean isPermissionWriteGranted() {
        return permissionWriteGranted;
    }

    public static void setPermissionWriteGranted(boolean permissionWriteGranted) {
        FileUtil.permissionWriteGranted = permissionWriteGranted;
    }

    /**
     * True when the permission is held; else asks for it and returns false.
     */
    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * A new, unused .jpg file in the public Pictures folder, or null when it can't be made.
     */
    public static File getNewFile(Context context, String folder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        try {
            return File.createTempFile("coloring_", ".jpg", dir);
        } catch (IOException e) {
            return null;
        }
    }
}
