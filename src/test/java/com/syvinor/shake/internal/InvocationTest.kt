/*
 * Checks each way of opening the Shake screen in turn inside one test: shake, floating bubble,
 * right-edge pan and a new screenshot. It also covers the intro dialog and the feedback switch.
 * Helpers feed fake accelerometer events, touches and window views through Robolectric shadows.
 * opened consumes the next started-activity intent, so each check only sees launches made since
 * the previous check.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import com.syvinor.shake.ShakeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowWindowManagerImpl

/** ShakeState is process-wide, so the jobs run in order in one started SDK. */
@RunWith(RobolectricTestRunner::class)
class InvocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val config = Shake.getReportConfiguration()
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    private fun resume(): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Dispatches a draw on the decor view and idles the main looper, so work done on draw or
        // posted on resume has run before the test goes on.
        activity.window.decorView.viewTreeObserver.dispatchOnDraw()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun opened(): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity?.component?.className == "com.syvinor.shake.ui.ShakeActivity"
    }

    /**
     * Sensor timestamps in nanoseconds, kept across calls so they only increase.
     */
    private var time = 0L

    /**
     * Each call jumps 1 s, then sends 10 accelerometer readings 50 ms apart, with the magnitude on
     * the x axis.
     */
    private fun shake(magnitude: Float) {
        time += 1_000_000_000L
        repeat(10) {
            time += 50_000_000L
            shadowOf(app.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(magnitude, 0f, 0f))
                    .setTimestamp(time).build()
            )
        }
    }

    /**
     * Presses 5 px from the right edge and moves 295 px left at y 300.
     */
    private fun pan(decor: View) {
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, decor.width - 5f, 300f, 0))
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, decor.width - 300f, 300f, 0))
    }

    /**
     * Searches every view added through the activity's window manager for the report button
     * container; the result is null when no bubble is shown.
     */
    private fun bubble(activity: Activity) = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        .firstNotNullOfOrNull { it.findViewById<View>(R.id.report_button_container) }

    @Test
    fun eachInvocationOpensTheShakeScreenAsConfigured() {
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(accelerometer)
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        config.defaultScreen = ShakeScreen.HOME
        config.isShowFloatingReportButton = true
        config.isInvokeShakeOnRightEdgePan = true
        Shake.setShowIntroMessage(true)
        Shake.start(app, "test-key")

        // With feedback off, none of the inputs opens the screen, adds a bubble or shows a dialog.
        Shake.setUserFeedbackEnabled(false)
        var activity = resume()
        shake(30f)
        pan(activity.window.decorView)
        assertNull(bubble(activity))
        assertEquals(false, opened())
        assertNull(ShadowDialog.getLatestDialog())

        Shake.setUserFeedbackEnabled(true)
        activity = resume()
        val intro = ShadowDialog.getLatestDialog()
        assertEquals(true, intro.isShowing)
        // With the default threshold a shake of 18 does not open the screen and one of 22 does.
        shake(18f)
        assertEquals(false, opened())
        shake(22f)
        assertEquals(true, opened())
        // Opening stops invocation until the next resumed activity.
        activity = resume()
        config.shakingThreshold = 1000
        shake(22f)
        assertEquals(false, opened())

        bubble(activity)!!.performClick()
        assertEquals(true, opened())
        activity = resume()
        pan(activity.window.decorView)
        assertEquals(true, opened())
        resume()

        config.isInvokeShakeOnScreenshot = true
        // Registers ImagesProvider for the media authority and reports a change on an image URI.
        // The launch happens asynchronously, so the check polls up to 100 times at 20 ms.
        Robolectric.setupContentProvider(ImagesProvider::class.java, MediaStore.AUTHORITY)
        app.contentResolver.notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), null)
        var screenshotOpened = false
        repeat(100) { if (!screenshotOpened) { Thread.sleep(20); screenshotOpened = opened() } }
        assertEquals(true, screenshotOpened)

        resume()
        // Resuming again shows no new intro dialog: the latest one is still the first.
        assertSame(intro, ShadowDialog.getLatestDialog())
    }
}

/**
 * Answers any query with one row: the screenshot path for the DATA column and 42L for every other
 * requested column.
 */
class ImagesProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
        addRow(p!!.map { if (it == MediaStore.Images.Media.DATA) "/sdcard/Pictures/Screenshots/Screenshot_1.png" else 42L })
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
