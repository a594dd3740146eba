/*
 * A request takes the top activity from AppStatus, stores the callbacks in a single field, may
 * show a rationale dialog, and then calls ActivityCompat.requestPermissions with REQUEST_CODE.
 * onRequestPermissionsResult sorts the permissions into denied and permanently denied and calls
 * exactly one callback. Only one request is tracked at a time: a second request before the first
 * result replaces the first one's callbacks.
 */
package com.velrono.android.base.general.runtimepermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velrono.android.base.general.system.AppStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions from the activity on top; its result comes back through
 * BaseSherlockActivity.onRequestPermissionsResult.
 */
public class PermissionManager {

    public static final int REQUEST_CODE = 0x7E01;

    public interface PermissionCallbacks {
        /** Some were denied, none of them for good. */
        void onSomePermissionsDenied(List<String> deniedPermissions, List<String> permanentlyDeniedPermissions);

        /** Some were denied, at least one for good (the system will not ask again). */
        void onSomePermissionsPermanentlyDenied(List<String> permissions, List<String> deniedPermissions, List<String> permanentlyDeniedPermissions);

        void onAllPermissionsGranted();
    }

    private static PermissionManager sInstance;
    /**
     * Set only between a request and its result, and cleared before the callback runs, so a result
     * is delivered once and any later result with this code is ignored.
     */
    private PermissionCallbacks mCallbacks;

    /**
     * The single instance is created lazily under the class lock, so two threads can't both create
     * it.
     */
    public static synchronized PermissionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PermissionManager();
        }
        return sInstance;
    }

    /**
     * Stops at the first permission that is not granted; with no permissions passed it returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Shows the rationale first when the system says so; no activity on top counts as denied. */
    public void requestPermissions(int rationaleResId, PermissionCallbacks callbacks, final String... permissions) {
        // When no activity is on top, mCallbacks is left as it was and the callbacks passed in are
        // told at once.
        final Activity activity = AppStatus.defaultStatusObj().getTopActiveActivity();
        if (activity == null) {
            callbacks.onSomePermissionsDenied(Arrays.asList(permissions), new ArrayList<String>());
            return;
        }
        mCallbacks = callbacks;
        // The flags are ORed, so the rationale is shown if the system suggests it for any one of
        // the permissions.
        boolean showRationale = false;
        for (String permission : permissions) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale) {
            // Cancel feeds an empty grant array to onRequestPermissionsResult, so every permission
            // counts as denied there. Those the system would not explain again also count as
            // permanent.
            new AlertDialog.Builder(activity)
                    .setMessage(rationaleResId)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onRequestPermissionsResult(activity, REQUEST_CODE, permissions, new int[0]))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    /** A permission without a grant result (the request was cancelled) counts as denied. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallbacks == null) {
            return;
        }
        // The callbacks are taken and the field cleared before anything is called out, so a
        // callback that starts a new request keeps its own callbacks.
        PermissionCallbacks callbacks = mCallbacks;
        mCallbacks = null;
        List<String> denied = new ArrayList<>();
        List<String> permanentlyDenied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Example: permissions [CAMERA, LOCATION] with grantResults [GRANTED] makes LOCATION
            // denied, because index 1 is not below length 1.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A denied permission for which the system no longer offers a rationale is treated
                // as permanently denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    permanentlyDenied.add(permissions[i]);
                }
            }
        }
        // Example: denied [CAMERA] with permanent [] calls onSomePermissionsDenied. Permanent
        // [CAMERA] calls onSomePermissionsPermanentlyDenied, with every requested permission as
        // the first list.
        if (denied.isEmpty()) {
            callbacks.onAllPermissionsGranted();
        } else if (permanentlyDenied.isEmpty()) {
            callbacks.onSomePermissionsDenied(denied, permanentlyDenied);
        } else {
            callbacks.onSomePermissionsPermanentlyDenied(Arrays.asList(permissions), denied, permanentlyDenied);
        }
    }
}
