/*
 * Opens the Shake activity in one of several modes. Each entry point follows the same order:
 * cancel the registration task's scope, stop if the feature flag is off, reset state, fill the
 * three invocationData slots, then start the activity with a screen code. The coroutine-based
 * entry points build on IO and switch to Main for resetting and launching. prepareReport and
 * openTicket fall back to resetReport for unregistered users.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.content.Intent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.ui.ShakeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ReportController(

    private val screenProvider: ScreenProvider,

    private val featureFlagProvider: FeatureFlagProvider,

    private val touchTracker: TouchTracker,

    private val screenRecordingManager: ScreenRecordingManager,

    private val invocationData: InvocationData,

    private val reportBuilder: ShakeReportCollector,

    private val registerAppUseCase: RegisterAppUseCase,

    private val userRepository: UserRepository
) {
    /**
     * Notified on every resetState; when null, nothing is notified.
     */
    private var listener: ReportControllerListener? = null

    private val scope = CoroutineScope(Dispatchers.IO)

    fun prepareReport() {
        scope.launch {
            // An unregistered user gets the empty report screen instead; resetReport runs on Main
            // because it resets state and starts an activity.
            if (!userRepository.isRegistered()) {
                withContext(Dispatchers.Main) { resetReport() }
                return@launch
            }
            registerAppUseCase.cancelScope()
            if (!featureFlagProvider.isActive()) return@launch

            withContext(Dispatchers.Main) {
                resetState()
            }
            // Recording and logs are always requested here; only the screenshot depends on the
            // feature flag.
            val result = reportBuilder.buildReport(
                withScreenshot = featureFlagProvider.isScreenshotIncluded(),
                withRecording = true,
                withReport = true
            )
            // Written before openShakeScreen so the data is already in place when the activity is
            // started.
            invocationData.video = result.video
            invocationData.screenshot = result.screenshot
            invocationData.report = result.report

            // Open Shake activity with previously set data
            withContext(Dispatchers.Main) {
                openShakeScreen(99)
            }
        }
    }

    fun setListener(listener: ReportControllerListener?) {
        this.listener = listener
    }

    /**
     * Clears all three report slots and opens screen 0 with an empty ticket id; it is also the
     * fallback for unregistered users.
     */
    fun resetReport() {
        registerAppUseCase.cancelScope()
        if (!featureFlagProvider.isActive()) return
        resetState()
        invocationData.video = null
        invocationData.screenshot = null
        invocationData.report = null
        openShakeScreen(0)
    }

    /**
     * Nothing is captured here: the slots are cleared and screen 3 is opened with the given ticket
     * id.
     */
    fun openTicket(ticketId: String) {
        scope.launch {
            if (!userRepository.isRegistered()) {
                withContext(Dispatchers.Main) { resetReport() }
                return@launch
            }
            registerAppUseCase.cancelScope()
            if (!featureFlagProvider.isActive()) return@launch

            withContext(Dispatchers.Main) {
                resetState()
            }
            invocationData.video = null
            invocationData.screenshot = null
            invocationData.report = null
            withContext(Dispatchers.Main) {
                openShakeScreen(3, ticketId)
            }
        }
    }

    /**
     * The report is already built by the caller, so this runs synchronously without the coroutine
     * scope and opens screen 1.
     */
    fun saveReportAndOpen(screenshot: String, video: String, report: ShakeReport) {
        registerAppUseCase.cancelScope()
        if (!featureFlagProvider.isActive()) return
        resetState()
        // Set data to be shown in the Shake activity
        invocationData.video = video
        invocationData.screenshot = screenshot
        invocationData.report = report
        // Open Shake activity with previously set report data
        openShakeScreen(1)
    }

    /**
     * Skips the registration check and passes false to resetState, so an ongoing recording keeps
     * running while the chosen parts are built.
     */
    fun prepareReportWithOptions(includeScreenshot: Boolean, includeVideo: Boolean, includeLogs: Boolean) {
        scope.launch {
            registerAppUseCase.cancelScope()
            if (!featureFlagProvider.isActive()) return@launch

            withContext(Dispatchers.Main) {
                resetState(false)
            }
            val result = reportBuilder.buildReport(includeScreenshot, includeVideo, includeLogs)

            // Set data to be shown in the Shake activity
            invocationData.video = result.video
            invocationData.screenshot = result.screenshot
            invocationData.report = result.report
            // Open Shake activity with previously set report data
            withContext(Dispatchers.Main) {
                openShakeScreen(1)
            }
        }
    }

    private fun resetState(stopRecording: Boolean = true) {
        // Marks a reset in progress in the shared state before the listener and touch tracker are
        // cleared.
        ShakeState.setIsResetting(true)
        listener?.reset()
        touchTracker.clear()

        if (stopRecording) {
            screenRecordingManager.stopRecording(null)
        }
    }

    /**
     * ticketId defaults to empty, so every intent carries both extras, under the keys shakeScreen
     * and ticketId.
     */
    private fun openShakeScreen(shakeScreen: Int, ticketId: String = "") {
        Logger.debug("Opening Shake.")
        // Getting context
        val context = screenProvider.getActivityReference()?.get()
            ?: ShakeState.getApplication()
        // If neither a live activity nor the application is available, nothing is opened and no
        // flags change.
        context?.let {
            Logger.debug("Context found.")
            val intent = Intent(context, ShakeActivity::class.java).apply {
                putExtra("shakeScreen", shakeScreen)
                putExtra("ticketId", ticketId)
            }
            // Open from Application will open the Shake/new task
            if (it is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The open listener fires here only when both chat and tickets are disabled.
            if (!featureFlagProvider.isChatEnabled() && !featureFlagProvider.isTicketsEnabled()) {
                ShakeState.getGlobalConfiguration()?.shakeOpenListener?.onShakeOpen()
            }
            // All four flags are cleared just before startActivity, whichever screen is being
            // opened.
            ShakeState.setIsOpening(false)
            ShakeState.setIsOpened(false)
            // The bubble's screenshot and recording buttons, asked for from the form, are done.
            ShakeState.setScreenshotEnabled(false)
            ShakeState.setScreenRecording(false)
            // Opening ShakeActivity
            context.startActivity(intent)
        }
    }
}
