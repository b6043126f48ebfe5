package com.syvinor.shake.internal

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.gson.JsonObject
import com.syvinor.shake.Shake
import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.stub.BackendStandIn
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportPathTest {
    private val server = BackendStandIn("key-1")
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity
    private lateinit var secret: View

    @Before
    fun setUp() {
        server.start("127.0.0.1", 0)
        ApiClient.baseUrl = server.apiUrl()
        ApiClient.socketUrl = server.socketUrl()
        ShakeState.setStarted(false)
        Shake.start(app, "key-1")
        Shake.setUserFeedbackEnabled(true)
        Shake.setMetadata("plan", "pro")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        secret = View(activity).apply { setBackgroundColor(Color.RED) }
        activity.setContentView(FrameLayout(activity).apply {
            setBackgroundColor(Color.GREEN)
            addView(secret, FrameLayout.LayoutParams(100, 100))
        })
        idle()
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun buildReport(): ShakeReport {
        val built = runBlocking { ServiceLocator.getShakeReportCollector()!!.buildReport(withRecording = false) }
        return built.report!!.apply { localScreenshot = built.screenshot }
    }

    private fun upload(report: ShakeReport) = ServiceLocator.getTicketManager()!!.sendReport(report, null)

    private fun awaitTicket(): JsonObject {
        repeat(200) {
            idle()
            server.tickets().firstOrNull()?.let { return it.getAsJsonObject("report") }
            Thread.sleep(50)
        }
        fail("no issue report on the server")
        throw AssertionError()
    }

    /** Colour in the middle of the secret view and near the far corner of a stored screenshot. */
    private fun colours(bytes: ByteArray): Pair<Int, Int> {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val x = ViewUtils.getScreenX(secret) + 50
        val y = ViewUtils.getScreenY(secret) + 50
        return bitmap.getPixel(x, y) to bitmap.getPixel(bitmap.width - 5, bitmap.height - 5)
    }

    private fun isRed(c: Int) = Color.red(c) > 200 && Color.green(c) < 60
    private fun isGreen(c: Int) = Color.green(c) > 200 && Color.red(c) < 60

    @Test
    fun builtReportIsUploadedWithScreenshotMetadataDeviceInfoAndHistory() {
        val report = buildReport()
        val (secretColour, background) = colours(File(report.localScreenshot!!).readBytes())
        assertTrue(isRed(secretColour) && isGreen(background))
        assertEquals("Android", report.platform)
        assertNotNull(report.device)
        assertNotNull(report.blackBox)
        assertNotNull(report.activityHistory)
        assertTrue(report.metadata!!.contains("\"plan\":\"pro\""))

        upload(report)
        val sent = awaitTicket()
        val upload = server.uploads().single()
        assertTrue(sent.get("remoteScreenshot").asString.endsWith(upload.fileName()))
        assertTrue(sent.get("metadata").asString.contains("pro"))
        assertEquals(report.os, sent.get("os").asString)
        assertTrue(sent.has("activityHistory") && sent.has("blackBox"))
        assertTrue(isGreen(colours(upload.data()).second))
    }

    @Test
    fun privateViewIsBlankInUploadedScreenshot() {
        Shake.addPrivateView(secret)
        upload(buildReport())
        awaitTicket()
        val (secretColour, background) = colours(server.uploads().single().data())
        assertTrue(!isRed(secretColour) && !isGreen(secretColour) && isGreen(background))
    }

    @Test
    fun silentReportIsSentWithoutScreen() {
        Shake.silentReport("Crash on save", null, ShakeReportConfiguration().apply { video = false })
        val sent = awaitTicket()
        assertEquals("Crash on save", sent.getAsJsonArray("customFields")[0].asJsonObject.get("value").asString)
        assertEquals(1, server.uploads().size)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun silentReportSendsNothingWhenFeedbackIsDisabled() {
        Shake.setUserFeedbackEnabled(false)
        Shake.silentReport("Crash on save", null, ShakeReportConfiguration())
        Thread.sleep(1000)
        idle()
        assertTrue(server.requests().none { it.path().endsWith("/issue_tracking/apps") && it.method() == "POST" })
    }
}
