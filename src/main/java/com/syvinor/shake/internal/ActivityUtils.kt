/*
 * Classifies an activity by comparing its class name with three SDK screens, opens links in an
 * external viewer, and asks the system whether a given service class is running. Each check takes
 * the activity or context as an argument and keeps no state between calls.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.syvinor.shake.ui.ChatLauncherActivity
import com.syvinor.shake.ui.ShakeActivity
import com.syvinor.shake.ui.permissions.RequestPermissionActivity

/**
 * Helper object for checking the current Activity, checking running services and opening the browser.
 */
internal object ActivityUtils {

    /**
     * Compares the activity's localClassName with the full class name; a null activity yields null
     * on the left side, so the result is false.
     */
    @JvmStatic
    fun isChatLauncherActivity(activity: Activity?): Boolean =
        activity?.localClassName == ChatLauncherActivity::class.java.name

    @JvmStatic
    fun isRequestPermissionActivity(activity: Activity?): Boolean =
        activity?.localClassName == RequestPermissionActivity::class.java.name

    @JvmStatic
    fun isShakeActivity(activity: Activity?): Boolean =
        activity?.localClassName == ShakeActivity::class.java.name

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; the URL is parsed as given, without any
     * check.
     */
    fun openUrl(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Reached only when no app can handle the intent: the user sees a long toast and the
            // exception is logged. Other exceptions are not caught.
            Toast.makeText(
                context,
                " You don't have any browser to open the web page",
                Toast.LENGTH_LONG
            ).show()
            Logger.debugWithThrowable("No browser installed on the device.", e)
        }
    }

    /**
     * True when the activity is none of the three SDK screens. A null activity fails all three
     * checks, so it counts as another activity and returns true.
     */
    @JvmStatic
    fun isOtherActivity(activity: Activity?): Boolean {
        return !isShakeActivity(activity) &&
            !isChatLauncherActivity(activity) &&
            !isRequestPermissionActivity(activity)
    }

    /**
     * Scans the running-service list and returns true at the first entry whose class name matches;
     * an empty list or no match gives false.
     */
    @JvmStatic
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for the list with no practical cap on its size.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
