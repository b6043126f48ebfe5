/*
 * Lists which permissions from a fixed set the app declares and whether each is granted, turns
 * permission names into readable labels, and opens the permission request screen. Request state is
 * kept per permission name in a static in-memory map that requestPermission writes and the query
 * methods read, so the state lasts only for the process.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syvinor.shake.internal.domain.models.Permission;
import com.syvinor.shake.ui.permissions.RequestPermissionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class PermissionUtils {
    private static final String PERMISSION_REQUESTED = "PERMISSION_REQUESTED";
    private static final String PERMISSION_REQUESTED_ANSWERED = "PERMISSION_REQUESTED_ANSWERED";

    /**
     * Holds the last state set for each permission name; a missing key means no state was set in
     * this process.
     */
    private static final Map<String, String> permissionStates = new HashMap<>();

    public static ArrayList<Permission> getRequestedPermissions(Context context) {
        ArrayList<Permission> result = new ArrayList<>();
        PackageInfo packageInfo;
        try {
            int flags = PackageManager.GET_PERMISSIONS;
            // GET_PERMISSIONS fills requestedPermissions and the parallel
            // requestedPermissionsFlags array, and the loop below reads both at the same index.
            packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, flags);
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                if (isTrackedPermission(packageInfo.requestedPermissions[i])) {
                    Permission permission = new Permission(packageInfo.requestedPermissions[i]);
                    // REQUESTED_PERMISSION_GRANTED is one bit of the flags word, so it is tested
                    // with a mask rather than with equality.
                    permission.setGranted((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0);
                    result.add(permission);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null requestedPermissions array when the package declares
            // no permissions, leaves the list empty or partly filled instead of propagating.
            e.printStackTrace();
        }
        return result;
    }

    // Tracks only dangerous permissions
    private static boolean isTrackedPermission(String permission) {
        // Matches exact, case-sensitive full names; getRequestedPermissions skips any name outside
        // this list.
        switch (permission) {
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
            case "android.permission.CAMERA":
            case "android.permission.READ_CONTACTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.RECORD_AUDIO":
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.READ_PHONE_NUMBERS":
            case "android.permission.CALL_PHONE":
            case "android.permission.ANSWER_PHONE_CALLS":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
            case "android.permission.BODY_SENSORS":
            case "android.permission.SEND_SMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
            case "android.permission.RECEIVE_MMS":
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return true;
            default:
                return false;
        }
    }

    public static boolean wasPermissionAnswered(String permission) {
        // A permission whose state is only PERMISSION_REQUESTED counts as requested but not
        // answered.
        return permissionStates.containsKey(permission) &&
                PERMISSION_REQUESTED_ANSWERED.equals(permissionStates.get(permission));
    }

    public static boolean isPermissionRequested(String permission) {
        return permissionStates.containsKey(permission);
    }

    public static String getPermissionLabel(String permission) {
        // Keeps the text after the last dot, so android.permission.READ_CALL_LOG becomes read call
        // log; a name with no dot is lowercased whole.
        String[] permissionChunks = permission.split("\\.");
        return permissionChunks[permissionChunks.length - 1].replace("_", " ").toLowerCase(Locale.ENGLISH);
    }

    public static boolean isPermissionGranted(String permission) {
        Context context = ShakeState.getApplication();
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setPermissionState(String permission, String state) {
        permissionStates.put(permission, state);
    }

    public static void requestPermission(Context context, String permission) {
        // The state is recorded before the grant check, so the permission reads as requested even
        // when no screen is shown.
        PermissionUtils.setPermissionState(permission, PermissionUtils.PERMISSION_REQUESTED);

        // Runtime requests apply only above API 22; on older devices, or when the permission is
        // already granted, no activity is started.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
            !PermissionUtils.isPermissionGranted(permission)) {
            Intent intent = RequestPermissionActivity.createIntent(context, permission);
            context.startActivity(intent);
        }
    }
}
