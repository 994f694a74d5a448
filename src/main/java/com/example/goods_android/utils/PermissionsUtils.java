/*
 * Checks a set of runtime permissions for an activity through one shared instance.
 * checkPermissions collects the ones not yet granted, asks for just those with request code 100,
 * or calls passPermissions at once when none remain. After a request, the outcome goes to the
 * activity's onRequestPermissionsResult, and nothing in this class calls either listener method.
 */
package com.example.goods_android.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check: passPermissions when everything is already granted, otherwise the
 * missing permissions are requested from the user.
 */
public class PermissionsUtils {

    private static PermissionsUtils permissionsUtils;
    private final int mRequestCode = 100;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    public void checkPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // An empty permissions array leaves the list empty and goes straight to passPermissions.
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(context, deniedPermissions.toArray(new String[0]), mRequestCode);
        } else {
            permissionsResult.passPermissions();
        }
    }

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }
}
