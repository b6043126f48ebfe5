package com.syvinor.shake.internal

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syvinor.shake.R
import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.stub.BackendStandIn
import com.syvinor.shake.ui.ShakeActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

// The report path as Shake.start wires it, driven through the public Shake calls against the
// backend stand-in. Shake and the classes it needs are reached by name.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportPathTest {
    private val server = BackendStandIn("key-1")
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var secret: View

    /**
     * Takes the first public method with this name and argument count whose parameter types accept
     * every argument. A null argument or a primitive parameter counts as a match, because a boxed
     * value never passes isInstance against a primitive class. The method is invoked with a null
     * receiver, so only static methods can be reached this way.
     */
    private fun call(type: String, method: String, vararg args: Any?): Any? =
        Class.forName("com.syvinor.shake.$type").methods.first { m ->
            m.name == method && m.parameterCount == args.size &&
                m.parameterTypes.zip(args).all { (t, a) -> a == null || t.isPrimitive || t.isInstance(a) }
        }.invoke(null, *args)

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, so the API and socket URLs are read from the
        // server only after it has started.
        server.start("127.0.0.1", 0)
        call("internal.ApiClient", "setBaseUrl", server.apiUrl())
        call("internal.ApiClient", "setSocketUrl", server.socketUrl())
        // Clears the started flag so the start call in the next lines runs against this test's
        // fresh application.
        call("internal.ShakeState", "setStarted", false)
        call("Shake", "start", app, "key-1")
        call("Shake", "setUserFeedbackEnabled", true)
        call("Shake", "setMetadata", "plan", "pro")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        secret = View(activity).apply { setBackgroundColor(Color.RED) }
        activity.setContentView(FrameLayout(activity).apply {
            setBackgroundColor(Color.GREEN)
            addView(secret, FrameLayout.LayoutParams(100, 100))
        })
        // Runs pending main looper work so layout and lifecycle callbacks are done before any
        // report captures the screen.
        idle()
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun silentReport(title: String) =
        call("Shake", "silentReport", title, null, ShakeReportConfiguration().apply { video = false })

    private fun await(what: String, condition: () -> Boolean) {
        // Allows up to 200 rounds, each 50 ms of sleep plus one idle, which is about ten seconds.
        // Idling every round lets main-thread callbacks posted by background work run; without it,
        // any condition that depends on them would never turn true.
        repeat(200) { idle(); if (condition()) return; Thread.sleep(50) }
        fail("timed out: $what")
    }

    private fun awaitReport(): JsonObject {
        await("issue report on the server") { server.tickets().isNotEmpty() }
        return server.tickets().first().getAsJsonObject("report")
    }

    /** Colours of the uploaded screenshot in the middle of the secret view and near its far corner. */
    private fun uploadedColours(): Pair<Int, Int> {
        val bytes = server.uploads().single().data()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // getLocationOnScreen gives the secret view's top-left corner, and adding 50 lands in the
        // centre of the 100-pixel view. A point 5 pixels in from the bitmap's bottom-right edge
        // lies outside that view, on the green frame.
        val at = IntArray(2).also { secret.getLocationOnScreen(it) }
        return bitmap.getPixel(at[0] + 50, at[1] + 50) to bitmap.getPixel(bitmap.width - 5, bitmap.height - 5)
    }

    /**
     * The thresholds are loose, so pure red (255, 0, 0) passes isRed, and so does a colour that
     * shifted a little.
     */
    private fun isRed(c: Int) = Color.red(c) > 200 && Color.green(c) < 60
    private fun isGreen(c: Int) = Color.green(c) > 200 && Color.red(c) < 60

    @Test
    fun silentReportUploadsScreenshotMetadataDeviceInfoAndHistoryWithoutScreen() {
        silentReport("Crash on save")
        val report = awaitReport()
        assertEquals("Crash on save", report.getAsJsonArray("customFields")[0].asJsonObject.get("value").asString)
        // Links the report to the one upload by checking that its screenshot reference ends with
        // the uploaded file name.
        assertTrue(report.get("remoteScreenshot").asString.endsWith(server.uploads().single().fileName()))
        val (secretColour, background) = uploadedColours()
        assertTrue(isRed(secretColour) && isGreen(background))
        assertTrue(report.get("metadata").asString.contains("\"plan\":\"pro\""))
        assertEquals("Android", report.get("platform").asString)
        assertTrue(report.has("device") && report.has("os"))
        assertTrue(report.has("blackBox") && report.has("activityHistory"))
        // No started activity shows that a silent report sends without opening any Shake screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun privateViewIsBlankInUploadedScreenshot() {
        call("Shake", "addPrivateView", arrayOf(secret))
        silentReport("Private")
        awaitReport()
        val (secretColour, background) = uploadedColours()
        // A masked view reads as neither red nor green, while the frame around it must still read
        // as green.
        assertTrue(!isRed(secretColour) && !isGreen(secretColour) && isGreen(background))
    }

    @Test
    fun silentReportSendsNothingWhenFeedbackIsDisabled() {
        call("Shake", "setUserFeedbackEnabled", false)
        silentReport("Crash on save")
        // Nothing is expected to arrive, so there is nothing to poll for; the test waits a fixed
        // second and then checks that no issue POST was made.
        Thread.sleep(1000)
        idle()
        assertTrue(server.requests().none { it.path().endsWith("/issue_tracking/apps") && it.method() == "POST" })
    }

    @Test
    fun failedUploadsKeepOneRetryThreadAlive() {
        // Counts only live threads with this exact name. Subtracting the count taken before lets
        // threads left over from earlier tests in the same JVM pass unnoticed.
        fun retryThreads() = Thread.getAllStackTraces().keys.count { it.name == "RetryWorkerThread" && it.isAlive }
        val before = retryThreads()
        server.setFailStatus(500)
        silentReport("First")
        silentReport("Second")
        await("both uploads tried") { server.requests().size >= 2 }
        Thread.sleep(500)
        // At most one retry thread above the baseline may remain. For example, with a baseline of
        // 1 and two new threads of which one has ended, 2 - 1 = 1 passes.
        await("earlier retry threads ended") { retryThreads() - before <= 1 }
    }

    @Test
    fun homeListsOnlyTheUsersTicketsUnderTheirTextAndSentInThePast() {
        // This report goes out before any user is registered, so it must not appear in the user's
        // list later.
        silentReport("Before any user")
        awaitReport()
        call("Shake", "registerUser", "end-1")
        await("user connected to the chat socket") { server.connectedUsers().isNotEmpty() }
        silentReport("Map does not load")
        await("second report sent") { server.tickets().size == 2 }
        val list = Robolectric.buildActivity(ShakeActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        val rows = { (list.adapter as ItemAdapter).currentList.filterIsInstance<TicketItemComponent>() }
        // Exactly one row must be listed, titled with the second report's text, which leaves out
        // the report sent before registration.
        await("only the user's ticket listed under its text") { rows().map { it.title } == listOf("Map does not load") }
        // The time text itself is the failure message, so a wrong value shows up in the output.
        assertTrue(rows().single().time, rows().single().time.endsWith("ago"))
    }
}
