package com.syvinor.shake.ui

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import com.syvinor.shake.ShakeScreen
import com.syvinor.shake.internal.ApiClient
import com.syvinor.shake.internal.ChatFragment
import com.syvinor.shake.internal.ItemAdapter
import com.syvinor.shake.internal.NewChatFragment
import com.syvinor.shake.internal.NewTicketFragment
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.internal.TicketItemComponent
import com.syvinor.shake.internal.TicketMarkFragment
import com.syvinor.shake.internal.shake.recording.ScreenRecordingService
import com.syvinor.shake.internal.view.InkView
import com.syvinor.shake.stub.BackendStandIn
import com.syvinor.shake.ui.permissions.RequestPermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

// The Shake screen as a host app reaches it: Shake.start, a host activity, then Shake.show.
// Each screen is also saved under target/screens to look at.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShakeScreensTest {
    private val server = BackendStandIn("key-1")
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: ActivityController<Activity>

    @Before
    fun setUp() {
        server.start("127.0.0.1", 0)
        ApiClient.baseUrl = server.apiUrl()
        ApiClient.socketUrl = server.socketUrl()
        // Clears the started flag so the Shake.start call below runs again in this test's
        // application.
        ShakeState.setStarted(false)
        Shake.setUserFeedbackEnabled(true)
        Shake.start(app, "key-1")
        Shake.setMetadata("plan", "pro")
        host = Robolectric.buildActivity(Activity::class.java).setup()
        host.get().setContentView(TextView(host.get()).apply { text = "Host app"; textSize = 40f; setBackgroundColor(Color.CYAN) })
        idle()
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(what: String, condition: () -> Boolean) {
        // 400 rounds of idle, check and a 25 ms sleep give about ten seconds, and each idle lets
        // main-thread callbacks from background work run.
        repeat(400) { idle(); if (condition()) return; Thread.sleep(25) }
        throw AssertionError("timed out: $what")
    }

    /** Calls [show] and builds the ShakeActivity it starts. */
    private fun open(show: () -> Unit): ShakeActivity {
        show()
        // peek leaves the intent in place, so the next line can still take it.
        await("ShakeActivity started") { shadowOf(app).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(ShakeActivity::class.java.name, intent.component!!.className)
        // Drawing right away gives every view a measured size before the test clicks or looks up
        // child views.
        return Robolectric.buildActivity(ShakeActivity::class.java, intent).setup().get().also { draw(it) }
    }

    private fun draw(activity: Activity): Bitmap {
        idle()
        val view = activity.window.decorView
        // Exact specs force a 480 by 800 window, so layout does not depend on the emulated
        // display.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        // The idle after painting runs any work posted during the draw.
        return Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)); idle() }
    }

    private fun snap(activity: Activity, name: String) {
        // The path is relative to the working directory the tests run in.
        File("target/screens").mkdirs()
        FileOutputStream("target/screens/$name.png").use { draw(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun fragment(activity: ShakeActivity) = activity.supportFragmentManager.findFragmentById(R.id.shake_sdk_fragment_container)

    private fun screen(activity: ShakeActivity): View = fragment(activity)!!.requireView()

    private fun files(activity: ShakeActivity) =
        screen(activity).findViewById<RecyclerView>(R.id.shake_sdk_recycler_files)

    @Test
    fun showOpensTheNewTicketFormAndSendingStoresTheIssueReport() {
        val activity = open { Shake.show() }
        val screenshot = File(ServiceLocator.getInvocationData()!!.screenshot!!)
        // Point (5, 300) lies inside the cyan host view, so the saved screenshot shows the host as
        // it was when show was called.
        assertEquals(Color.CYAN, BitmapFactory.decodeFile(screenshot.path).getPixel(5, 300))
        snap(activity, "new_ticket")
        assertTrue(files(activity).findViewById<View>(R.id.shake_sdk_image_preview) != null)

        val send = screen(activity).findViewById<View>(R.id.shake_sdk_submit_button)
        // Send stays disabled until the description field has text, and turns enabled after the
        // idle.
        assertFalse(send.isEnabled)
        screen(activity).findViewById<EditText>(R.id.shake_sdk_input_edit_text).setText("It crashed")
        idle()
        assertTrue(send.isEnabled)
        send.performClick()
        await("issue report stored") { server.tickets().isNotEmpty() }

        val report = server.tickets().single().getAsJsonObject("report")
        assertTrue(report.toString(), report.getAsJsonArray("customFields").any { it.asJsonObject.get("value").asString == "It crashed" })
        assertTrue(report.get("remoteScreenshot").asString.endsWith(server.uploads().single().fileName()))
        assertTrue(report.get("metadata").asString.contains("\"plan\":\"pro\""))
        assertTrue(report.has("device") && report.has("os") && report.has("activityHistory"))
        // A user report must not be stored as a crash report.
        assertTrue(server.crashReports().isEmpty())
        assertTrue(activity.isFinishing)
    }

    /** Taps the home panel's button labelled [label] as a user does. */
    private fun tapHomeButton(activity: ShakeActivity, label: Int) {
        // Searches depth first for a TextView whose trimmed text equals the label string.
        fun find(v: View): View? = if (v is TextView && v.text.trim() == app.getString(label)) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var button = find(activity.findViewById(R.id.shake_sdk_recycler_ui))!!
        // Climbs to the first ancestor with a click listener, since the label view itself may not
        // handle clicks.
        while (!button.hasOnClickListeners()) button = button.parent as View
        // Moves the shadow clock on two seconds so this click is well apart in time from any
        // earlier one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        button.performClick()
    }

    @Test
    fun homeSubmitsATicketListedUnderItsTextAndStartsAChatShowingItsMessage() {
        Shake.registerUser("dave")
        await("user connected to the chat socket") { server.connectedUsers().isNotEmpty() }
        var activity = open { Shake.show(ShakeScreen.HOME) }
        // HOME arrives in the intent as screen 0.
        assertEquals(0, activity.intent.getIntExtra("shakeScreen", -1))
        snap(activity, "home")
        tapHomeButton(activity, R.string.shake_sdk_home_panel_submit_ticket)
        await("new ticket form") { fragment(activity) is NewTicketFragment }
        draw(activity)
        screen(activity).findViewById<EditText>(R.id.shake_sdk_input_edit_text).setText("Need an invoice copy")
        idle()
        screen(activity).findViewById<View>(R.id.shake_sdk_submit_button).performClick()
        await("ticket stored") { server.tickets().isNotEmpty() }

        // Opens the screen again to see the list after the ticket was stored.
        activity = open { Shake.show(ShakeScreen.HOME) }
        val list = activity.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        await("ticket listed under its text") {
            (list.adapter as ItemAdapter).currentList.filterIsInstance<TicketItemComponent>().map { it.title } == listOf("Need an invoice copy")
        }
        draw(activity)
        tapHomeButton(activity, R.string.shake_sdk_new_chat_title)
        await("new chat screen") { fragment(activity) is NewChatFragment }
        draw(activity)
        screen(activity).findViewById<EditText>(R.id.shake_sdk_send_message_input).setText("Is there a dark mode?")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        screen(activity).findViewById<View>(R.id.shake_sdk_send_message_button).performClick()
        await("chat open") { fragment(activity) is ChatFragment }
        val title = screen(activity).findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        // Once the chat opens, its toolbar title shows the first message sent.
        await("chat shows its message") { title.text == "Is there a dark mode?" }
        snap(activity, "new_chat")
    }

    @Test
    fun showChatWithoutARegisteredUserHidesTheBubbleAndFallsBackToHome() {
        // With screenshots enabled, resuming the host makes the screenshot bubble appear.
        ShakeState.setScreenshotEnabled(true)
        resumeHost()
        assertNotNull(bubble(R.id.screenshot_button_container))
        val activity = open { Shake.show(ShakeScreen.CHAT) }
        // CHAT without a registered user arrives as screen 0, as HOME does, and no fragment is
        // placed in the container.
        assertEquals(0, activity.intent.getIntExtra("shakeScreen", -1))
        assertEquals(null, fragment(activity))
        // Showing the Shake screen removed the bubble from the host.
        assertNull(bubble(R.id.screenshot_button_container))
    }

    @Test
    fun markupScreenSavesTheDrawnOnScreenshot() {
        val activity = open { Shake.show() }
        // Reads the screenshot bytes before any drawing, to compare with the upload at the end.
        val original = File(ServiceLocator.getInvocationData()!!.screenshot!!).readBytes()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // The first file item is the screenshot preview, and tapping it opens the markup screen.
        files(activity).getChildAt(0).performClick()
        draw(activity)
        val mark = fragment(activity) as TicketMarkFragment
        val ink = mark.requireView().findViewById<InkView>(R.id.shake_sdk_ink_view)
        val t = SystemClock.uptimeMillis()
        // One stroke is drawn from (50, 50) to (300, 300) with a down, move and up event.
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300f, 300f, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300f, 300f, 0))
        snap(activity, "markup")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        mark.requireView().findViewById<View>(R.id.shake_sdk_submit_button).performClick()
        draw(activity)

        screen(activity).findViewById<EditText>(R.id.shake_sdk_input_edit_text).setText("Drawn")
        idle()
        screen(activity).findViewById<View>(R.id.shake_sdk_submit_button).performClick()
        await("issue report stored") { server.tickets().isNotEmpty() }
        // The uploaded image differs from the original capture, so the stroke was saved into it.
        assertFalse(original.contentEquals(server.uploads().single().data()))
    }

    /** The host's floating bubble button with this id, while it shows. */
    private fun bubble(id: Int): View? = Shadow.extract<ShadowWindowManagerImpl>(host.get().windowManager).views
        .firstNotNullOfOrNull { it.findViewById<View>(id) }?.takeIf { it.visibility == View.VISIBLE }

    private fun resumeHost() {
        // Pausing and resuming runs the host's resume callbacks again, and dispatchOnDraw fires
        // any draw listeners on its view tree.
        host.pause().resume()
        host.get().window.decorView.viewTreeObserver.dispatchOnDraw()
        idle()
    }

    /** Opens the form, picks item [index] of its "Add attachment" sheet and returns to the host. */
    private fun pickAttachmentOption(index: Int) {
        val activity = open { Shake.show() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // The last child of the files list holds the add attachment button.
        files(activity).let { it.getChildAt(it.childCount - 1) }.findViewById<View>(R.id.shake_sdk_button_attachment_root).performClick()
        idle()
        val items = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)
        // The dialog list is measured and laid out by hand so that view holders exist for its
        // items.
        items.measure(0, 0)
        items.layout(0, 0, 480, 800)
        items.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Picking an option finishes the Shake screen and hands control back to the host.
        assertTrue(activity.isFinishing)
        resumeHost()
    }

    /** Answers the screen capture consent that the bubble asked for. */
    private fun consent(result: Int) {
        await("consent asked") { shadowOf(app).peekNextStartedActivity() != null }
        // Builds the consent activity from the intent the bubble started, then answers the capture
        // request that activity started for a result.
        val ask = Robolectric.buildActivity(RequestPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val capture = shadowOf(ask.get()).nextStartedActivityForResult
        shadowOf(ask.get()).receiveResult(capture.intent, result, Intent())
        // Clears started activities so later awaits do not see this consent request.
        shadowOf(app).clearNextStartedActivities()
        resumeHost()
    }

    @Test
    fun takeAScreenshotShowsTheBubbleWhoseTapReportsTheHostScreenAsItIsThen() {
        // Option 0 is the screenshot choice, and it leaves a screenshot bubble over the host.
        pickAttachmentOption(0)
        // The host changes to magenta after the bubble appears, so the screenshot must reflect the
        // screen at tap time and not the earlier cyan.
        host.get().setContentView(TextView(host.get()).apply { setBackgroundColor(Color.MAGENTA) })
        idle()
        val form = open { bubble(R.id.screenshot_button_container)!!.performClick() }
        assertEquals(1, form.intent.getIntExtra("shakeScreen", -1))
        val pixel = BitmapFactory.decodeFile(ServiceLocator.getInvocationData()!!.screenshot!!).getPixel(5, 300)
        // High red, high blue and low green match magenta.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) > 200 && Color.green(pixel) < 60)
        resumeHost()
        assertNull(bubble(R.id.screenshot_button_container))
    }

    @Test
    fun recordTheScreenRecordsAfterConsentUntilTheBubbleIsTappedAgain() {
        // Automatic video recording is turned on for this test and turned off again at its end, so
        // later tests see the default.
        Shake.getReportConfiguration().isAutoVideoRecording = true
        pickAttachmentOption(1)
        bubble(R.id.recording_button_container)!!.performClick()
        // A refused consent must not start the recording service.
        consent(Activity.RESULT_CANCELED)
        assertNull(shadowOf(app).nextStartedService)

        bubble(R.id.recording_button_container)!!.performClick()
        consent(Activity.RESULT_OK)
        val started = shadowOf(app).nextStartedService
        assertEquals(ScreenRecordingService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(ScreenRecordingService::class.java, started).create().startCommand(0, 1)
        // Lists the recording service as running in the activity manager shadow, so later checks
        // of running services find it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            this.service = ComponentName(app, ScreenRecordingService::class.java)
        }))
        resumeHost()
        // videoPath is private and is read by reflection, then three bytes are written so a video
        // file exists there.
        val video = File(ScreenRecordingService::class.java.getDeclaredField("videoPath").apply { isAccessible = true }.get(service.get()) as String)
        video.writeBytes(byteArrayOf(1, 2, 3))

        open {
            bubble(R.id.recording_button_container)!!.performClick()
            // Tapping the bubble again stops the service, and destroying it ends the recording
            // before the form opens.
            await("recording stopped") { shadowOf(app).nextStoppedService != null }
            service.destroy()
        }
        // The invocation data must point at the file the service recorded to.
        assertEquals(video.path, ServiceLocator.getInvocationData()!!.video)
        Shake.getReportConfiguration().isAutoVideoRecording = false
    }
}
