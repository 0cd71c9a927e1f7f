package com.lorreza.luxmeter.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class PermissionUtil {

    /**
     * True when the permission is already granted; otherwise shows the reason, asks the activity
     * for it (the answer comes back to its onRequestPermissionsResult) and returns false.
     */
    public static boolean initPermission(Context context, int reasonRes, String permission, int requestCode) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Toast.makeText(context, reasonRes, Toast.LENGTH_SHORT).show();
        ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
