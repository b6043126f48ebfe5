/*
 * Drives report invocation and two notice dialogs from activity lifecycle events.
 * onActivityResumed passes the activity to InvokeManager, waits for the content view to be drawn,
 * and then decides whether invocation runs fully, runs restricted, or stays stopped.
 * onActivityPaused stops invocation and clears the activity. After a ticket is submitted, a saved
 * or sent notice is shown instead of starting invocation, and a main-looper Handler starts
 * invocation two seconds later unless a pause drops that callback first. A one-time intro dialog
 * lists the enabled invocation methods and is guarded by a stored preference flag.
 */
package com.syvinor.shake.internal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import java.lang.ref.WeakReference

internal class ShakeDialogCoordinator(
    private val featureFlags: FeatureFlagProvider,
    private val invocationData: InvocationData,
    private val invokeManager: InvokeManager
) {

    /**
     * While this observer reports a crash dialog showing, resumed activities keep invocation
     * stopped.
     */
    var shakePrompt: CrashDetectionObserver? = null
    private var ticketDialog: ShakeDialog? = null
    private var introDialog: ShakeDialog? = null
    /**
     * Bound to the main looper so the timeout runs on the UI thread. Pause also uses it to cancel
     * pending timeouts.
     */
    private val ticketDialogTimeout = Handler(Looper.getMainLooper())

    /**
     * True only if the intro flag is on, the SDK is started, the prompt was never marked shown,
     * and at least one invocation method is enabled, so the intro always has something to list.
     */
    private fun isShakePromptEligible(activity: Activity) =
        featureFlags.isIntroPromptEnabled()
                && ShakeState.isStarted()
                && !SharedPrefs.getBoolean(activity, "is_prompt_shown")
                && (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent
                || Shake.getReportConfiguration().isShowFloatingReportButton
                || Shake.getReportConfiguration().isInvokeShakeOnScreenshot
                || Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan)

    fun onActivityResumed(activity: Activity) {
        // The activity is handed over before the flag check, so InvokeManager holds it even when
        // invocation is disabled.
        invokeManager.setActivity(WeakReference(activity))

        if (!featureFlags.isInvocationEnabled()) {
            return
        }

        val contentView = activity.findViewById<View>(android.R.id.content)
        if (contentView == null) {
            return
        }

        // Nothing below runs until the content view has been drawn.
        OneShotDrawListener.create(contentView, object : OneShotDrawListener.DrawCallback {
            override fun onPreDraw() {
            }

            override fun onDrawn() {
                if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot) {
                    requestStoragePermission(activity)
                }

                if (isShakePromptEligible(activity)) {
                    // The flag is stored before the dialog is shown, so the intro appears at most
                    // once even if the activity is recreated.
                    SharedPrefs.putBoolean(activity, "is_prompt_shown", true)
                    showIntroDialog(activity)
                }

                // Checked in order: Shake's own screen, a showing crash dialog, and any activity
                // not counted as "other" each keep invocation stopped. Only the remaining
                // activities may start it.
                if (ActivityUtils.isShakeActivity(activity)) {
                    ShakeState.setShakeScreenShown(true)
                    invokeManager.stop()
                } else if (shakePrompt != null && shakePrompt!!.isCrashDialogShowing) {
                    ShakeState.setShakeScreenShown(false)
                    invokeManager.stop()
                } else if (!ActivityUtils.isOtherActivity(activity)) {
                    ShakeState.setShakeScreenShown(false)
                    invokeManager.stop()
                } else {
                    ShakeState.setShakeScreenShown(false)

                    if (invocationData.isTicketSubmitted()) {
                        // A pending ticket notice takes priority. Invocation is then started by
                        // the dialog timeout rather than here.
                        showTicketSavedDialog(activity)
                        invocationData.setTicketSubmitted(false)
                    } else if (ShakeState.isScreenRecording() || ShakeState.isReporting()) {
                        // While a screen recording or report is in progress, only restricted
                        // invocation starts.
                        invokeManager.startRestricted()
                    } else {
                        invokeManager.start()
                    }
                }
            }
        })
    }

    private fun requestStoragePermission(activity: Activity) {
        // The permission is requested only below Android 13, and only when it is neither granted
        // nor already requested, so the user is asked at most once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            && !PermissionUtils.isPermissionGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            && !PermissionUtils.isPermissionRequested(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            PermissionUtils.requestPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    fun onActivityPaused(activity: Activity?) {
        if (ActivityUtils.isShakeActivity(activity)) {
            ShakeState.setShakeScreenShown(false)
        }

        // Invocation is stopped and the activity dropped on every pause, whatever the activity;
        // a pending ticket notice timeout is dropped too, so it cannot start invocation again.
        ticketDialogTimeout.removeCallbacksAndMessages(null)
        invokeManager.stop()
        invokeManager.setActivity(null)
    }

    /**
     * Closes the ticket notice and starts the full invocation that onActivityResumed skipped while
     * the notice was pending.
     */
    private fun onTicketDialogTimeout() {
        ticketDialog?.dismiss()
        invokeManager.start()
    }

    fun dismissDialogs(activity: Activity?) {
        // Each dialog is dismissed and released only when it is showing and the activity is not
        // finishing. Otherwise the reference is kept.
        if (ticketDialog != null && ticketDialog!!.isShowing
            && activity != null && !activity.isFinishing
        ) {
            ticketDialog?.dismiss()
            ticketDialog = null
        }

        if (introDialog != null && introDialog!!.isShowing
            && activity != null && !activity.isFinishing
        ) {
            introDialog?.dismiss()
            introDialog = null
        }
    }

    fun showTicketSavedDialog(context: Context) {
        val title: String
        val message: String

        // Without a connection the ticket is described as saved, and with one as sent.
        if (!NetworkUtils.isConnected(context)) {
            title = context.resources.getString(R.string.shake_sdk_dialog_ticket_saved_title)
            message = context.resources.getString(R.string.shake_sdk_dialog_ticket_saved_message)
        } else {
            title = context.resources.getString(R.string.shake_sdk_dialog_ticket_sent_title)
            message = context.resources.getString(R.string.shake_sdk_dialog_ticket_sent_message)
        }

        val alertDialog = AlertDialog(title, message, isDismissible = true)
        ticketDialog = alertDialog.create(context)
        ticketDialog?.show()

        // dialog will timeout in 2sec
        ticketDialogTimeout.postDelayed({ onTicketDialogTimeout() }, 2000)
    }

    private fun showIntroDialog(context: Context) {
        val sb = StringBuilder()

        val items = mutableListOf<String>()
        if (Shake.getReportConfiguration().isInvokeShakeOnShakeDeviceEvent) {
            items.add(context.getString(R.string.shake_sdk_dialog_intro_shake_invocation))
        }
        if (Shake.getReportConfiguration().isShowFloatingReportButton) {
            items.add(context.getString(R.string.shake_sdk_dialog_intro_button_invocation))
        }
        if (Shake.getReportConfiguration().isInvokeShakeOnScreenshot) {
            items.add(context.getString(R.string.shake_sdk_dialog_intro_screenshot_invocation))
        }
        if (Shake.getReportConfiguration().isInvokeShakeOnRightEdgePan) {
            items.add(context.getString(R.string.shake_sdk_dialog_intro_edge_invocation))
        }

        // Joins the items as a spoken list. For A, B, C: index 0 gives "A", index 1 gives ", B",
        // and the last index gives the localized "or" string followed by "C". A single item is
        // appended alone.
        items.forEachIndexed { index, item ->
            if (index > 0 && index != items.size - 1) {
                sb.append(", ")
            } else if (index > 0 && index == items.size - 1) {
                sb.append(context.getString(R.string.shake_sdk_dialog_intro_or))
            }
            sb.append(item)
        }


        val title = context.getString(R.string.shake_sdk_dialog_intro_title)
        // The joined list fills the message's format argument.
        val message = context.getString(
            R.string.shake_sdk_dialog_intro_message,
            sb.toString()
        )

        val alertDialog = AlertDialog(
            title,
            message,
            positiveButtonTitle = context.getString(R.string.shake_sdk_dialog_intro_button),
            isDismissible = true
        )

        introDialog = alertDialog.create(context)
        introDialog?.show()
    }
}
