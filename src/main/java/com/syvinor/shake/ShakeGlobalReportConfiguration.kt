/*
 * The setters split the settings into three groups. The eight feature switches call
 * onGlobalConfigurationChanged, isAutoVideoRecording calls onScreenRecordingConfigurationChanged,
 * and shakingThreshold passes its new value to onShakeThresholdConfigurationChanged. Each setter
 * stores the value before it calls, so the callback sees the new state. The properties from
 * isScreenshotIncluded on notify no one.
 */
package com.syvinor.shake

import androidx.annotation.StringRes
import com.syvinor.shake.actions.ShakeHomeAction
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.ShakeDefaults
import com.syvinor.shake.theme.ShakeTheme

/**
 * The app-wide report configuration; changing a setting tells the running services through the
 * on…Changed callbacks.
 */
abstract class ShakeGlobalReportConfiguration {

    /**
     * Initializers write the backing field directly, so no callback runs during construction. Any
     * later assignment calls back even when the value is unchanged; for example, setting true on a
     * switch that is already true still notifies.
     */
    var isInvokeShakeOnShakeDeviceEvent: Boolean = true
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isShowFloatingReportButton: Boolean = false
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isInvokeShakeOnScreenshot: Boolean = false
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isInvokeShakeOnRightEdgePan: Boolean = false
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isEnableBlackBox: Boolean = true
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isEnableActivityHistory: Boolean = true
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isConsoleLogsEnabled: Boolean = true
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isSensitiveDataRedactionEnabled: Boolean = false
        set(value) { field = value; onGlobalConfigurationChanged() }
    var isAutoVideoRecording: Boolean = false
        set(value) { field = value; onScreenRecordingConfigurationChanged() }
    var shakingThreshold: Int = 600
        set(value) { field = value; onShakeThresholdConfigurationChanged(value) }

    var isScreenshotIncluded: Boolean = true
    var defaultScreen: ShakeScreen = ShakeScreen.NEW
    var shakeOpenListener: ShakeOpenListener? = null
    var theme: ShakeTheme? = ShakeDefaults.createTheme()
    @StringRes var homeSubtitle: Int? = null
    var homeSubtitleValue: String? = null
    /**
     * The setter stores the list that ShakeDefaults.applyDefaultIcons returns, which need not be
     * the list that was assigned. The initial default list does not go through it.
     */
    var homeActions: ArrayList<ShakeHomeAction> = ShakeDefaults.createDefaultActions()
        set(value) { field = ShakeDefaults.applyDefaultIcons(value) }
    /**
     * The form is prepared first and stored afterwards; the initial form from createFeedbackForm
     * is not passed through prepareForm.
     */
    var shakeForm: ShakeForm = ShakeDefaults.createFeedbackForm()
        set(value) { ShakeDefaults.prepareForm(value); field = value }

    abstract fun onGlobalConfigurationChanged()

    abstract fun onScreenRecordingConfigurationChanged()

    abstract fun onShakeThresholdConfigurationChanged(newShakeThreshold: Int)
}
