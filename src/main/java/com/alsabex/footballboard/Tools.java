package com.alsabex.footballboard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class Tools {

    /**
     * true, když je povoleno čtení i zápis externího úložiště; jinak o povolení požádá a vrátí
     * false.
     */
    public static boolean checkPermissionReadWriteExternal(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;

        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
