/*
 * Robolectric tests that feed the SDK's recorders (logs, network requests, notifications and
 * touches) and check what reaches ShakeDatabase and the built activity history. They also check
 * how privacy filters, redaction, body trimming, the activity-history flag and private-view
 * masking change what is stored or drawn. Each test builds its collaborators from the shared
 * fields: one database, one PrivacyManager and one single-thread executor that several recorders
 * write through. Writes queued on that executor are only sure to be stored after awaitWrites, so
 * every test records first, then waits, then reads.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.sun.net.httpserver.HttpServer
import com.syvinor.shake.LogLevel
import com.syvinor.shake.internal.domain.models.NotificationEvent
import com.syvinor.shake.network.NetworkRequestBuilder
import com.syvinor.shake.privacy.NetworkRequestsFilter
import com.syvinor.shake.privacy.NotificationEventsFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ActivityHistoryRecordingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = ShakeDatabase(app, DbObservables())
    private val privacy = PrivacyManager()
    /**
     * One worker thread, so recorders given this executor store in the order they submit. Since
     * awaitWrites shuts it down, nothing may be recorded through it after that call within a test.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val timestampSupplier = TimestampSupplier()

    /**
     * Builds a FeatureFlagProvider from a JDK dynamic proxy where every call returns whether the
     * called method's name is among the given names. So flags("isActivityHistoryEnabled") turns on
     * just that flag, and flags() reads every flag as false.
     */
    private fun flags(vararg on: String) = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(FeatureFlagProvider::class.java)
    ) { _, method, _ -> method.name in on } as FeatureFlagProvider

    private fun dispatcher(flags: FeatureFlagProvider) =
        NetworkRequestDispatcher(db, flags, privacy, NetworkRequestSanitizer(), DataRedactor())

    private fun notifications(flags: FeatureFlagProvider) = NotificationEventTracker(
        db, timestampSupplier, flags, privacy, executor, DataRedactor(), ThreadPoolHolder(timestampSupplier)
    )

    /**
     * The caller builds the content view from the activity. The activity is then driven to visible
     * and the main looper idled, so layout and posted work are done before views are located or
     * touched.
     */
    private fun startActivity(content: (Activity) -> View): Activity {
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        controller.get().setContentView(content(controller.get()))
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * shutdown lets already queued writes run but takes no new ones, and the wait gives them up to
     * 5 seconds.
     */
    private fun awaitWrites() {
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
    }

    @Test
    fun recordedEventsEndUpInTheHistoryNewestFirst() {
        val flags = flags("isActivityHistoryEnabled")
        val touchTracker = TouchTracker(db, flags, privacy)
        ActivityTouchTracker(app, touchTracker).registerCallbacks()
        val networkTracker = dispatcher(flags)
        val logs = LogEventRecorder(db, timestampSupplier, flags, executor)
        val notificationTracker = notifications(flags)
        val builder = ActivityHistoryBuilder(
            SystemEventsRecorder(flags, db, executor), touchTracker, networkTracker,
            ActivityEventsManager(db, flags), logs, ConsoleLogDumper(db), notificationTracker, flags
        )

        logs.record(LogLevel.INFO, "first log")
        // The pause keeps the two log timestamps apart, so newest-first order is decided by time
        // and "second log" must come out before "first log".
        SystemClock.sleep(2)
        logs.record(LogLevel.ERROR, "second log")
        networkTracker.dispatchRequest(
            NetworkRequestBuilder().setUrl("https://example.com/built").setMethod("GET").setStatusCode("200").build(), true
        )
        // Port 0 lets the system pick a free port, read back through server.address.port. The
        // handler answers 201 with a JSON body and content type that the recorded request must
        // carry.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/items") { exchange ->
            val body = "{\"ok\":true}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(201, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val connection = URL("http://127.0.0.1:${server.address.port}/items").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write("{\"name\":\"a\"}".toByteArray()) }
            val response = connection.inputStream.bufferedReader().readText()
            // Records a request made through a real HttpURLConnection, passing the sent and
            // received bodies. It is recorded after the built request, so it is item 0 in the
            // history.
            networkTracker.logHttpRequest(connection, "{\"name\":\"a\"}", response)
        } finally {
            server.stop(0)
        }
        notificationTracker.record(NotificationEvent(-1, "Title", "Text"))
        val activity = startActivity { Button(it).apply { text = "Send" } }
        val button = (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)
        // Takes the button's on-screen origin and adds 10 to both coordinates, so the touch falls
        // inside the button rather than on its edge.
        val (x, y) = IntArray(2).also { button.getLocationOnScreen(it) }.map { it + 10f }
        val time = SystemClock.uptimeMillis()
        // The DOWN/UP pair goes in at the window callback, where a real touch enters; the recorded
        // touch must carry the button text "Send" as its property.
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        awaitWrites()

        val history = builder.buildActivityHistory()

        assertEquals(listOf("second log", "first log"), history.logEvents.map { it.message })
        assertEquals(listOf("ERROR", "INFO"), history.logEvents.map { it.level })
        val local = history.networkRequests[0]
        assertEquals("POST", local.method)
        assertEquals("201", local.statusCode)
        assertEquals("{\"ok\":true}", local.responseBody)
        // The header is looked up as "Content-type", the casing in which the JDK server's Headers
        // class sends names.
        assertEquals("application/json", local.responseHeaders["Content-type"])
        assertEquals("https://example.com/built", history.networkRequests[1].url)
        assertEquals("Title", history.notificationEvents.single().title)
        assertEquals("Send", history.touchEvents.single().property)
        // The touch was made last, so its timestamp is at least that of the newest network
        // request.
        assertTrue(history.touchEvents[0].timestamp!! >= history.networkRequests[0].timestamp!!)
    }

    @Test
    fun filtersActOnWhatIsStored() {
        val flags = flags("isActivityHistoryEnabled")
        // The network filter drops any request whose URL contains "secret" by returning null and
        // sets "299" as the status of the rest. The notification filter changes the title in
        // place. The assertions read stored data, so both filters must apply before storing.
        privacy.filterRegistry.update(NetworkRequestsFilter { if (it.url!!.contains("secret")) null else it.setStatusCode("299") })
        privacy.filterRegistry.update(NotificationEventsFilter { it.title = "Changed"; it })
        val networkTracker = dispatcher(flags)

        networkTracker.dispatchRequest(NetworkRequestBuilder().setUrl("https://example.com/secret").build(), true)
        networkTracker.dispatchRequest(NetworkRequestBuilder().setUrl("https://example.com/open").build(), true)
        notifications(flags).record(NotificationEvent(-1, "Original", "Text"))
        awaitWrites()

        assertEquals(listOf("https://example.com/open"), networkTracker.networkRequests.map { it.url })
        assertEquals("299", networkTracker.networkRequests[0].statusCode)
        assertEquals("Changed", db.getNotificationEvents().single().title)
    }

    @Test
    fun sensitiveDataIsRedactedOnlyWhenRedactionIsOn() {
        // A factory, so each dispatcher gets its own fresh request and header map.
        val request = {
            NetworkRequestBuilder().setUrl("https://example.com/login")
                .setRequestHeaders(mutableMapOf("authorization" to "Bearer abc123"))
                .setRequestBody("{\"user\":\"john.doe@example.com\"}").build()
        }
        dispatcher(flags("isActivityHistoryEnabled")).dispatchRequest(request(), true)
        dispatcher(flags("isActivityHistoryEnabled", "isSensitiveDataRedactionEnabled")).dispatchRequest(request(), true)
        notifications(flags("isActivityHistoryEnabled", "isSensitiveDataRedactionEnabled"))
            .record(NotificationEvent(-1, "Mail from john.doe@example.com", "Text"))
        awaitWrites()

        // Destructuring expects exactly two stored requests, with the unredacted one first. In the
        // redacted copy the header key comes out capitalised as "Authorization", and the e-mail
        // address in the body and in the notification title becomes "data_redacted".
        val (plain, redacted) = db.getNetworkRequests()
        assertEquals("Bearer abc123", plain.requestHeaders["authorization"])
        assertEquals("data_redacted", redacted.requestHeaders["Authorization"])
        assertFalse(redacted.requestBody!!.contains("john.doe@example.com"))
        assertTrue(redacted.requestBody!!.contains("data_redacted"))
        assertEquals("Mail from data_redacted", db.getNotificationEvents().single().title)
    }

    @Test
    fun aBodyOverTheLimitIsCutBeforeACharacterItWouldSplit() {
        dispatcher(flags("isActivityHistoryEnabled")).dispatchRequest(
            NetworkRequestBuilder().setUrl("https://example.com/upload").setRequestBody("a" + "é".repeat(51200)).build(), true
        )
        awaitWrites()

        assertEquals("a" + "é".repeat(51199), db.getNetworkRequests().single().requestBody)
    }

    @Test
    fun nothingIsRecordedWhenActivityHistoryIsOff() {
        // With no names given, every flag reads false, isActivityHistoryEnabled included.
        val flags = flags()
        dispatcher(flags).dispatchRequest(NetworkRequestBuilder().setUrl("https://example.com").build(), true)
        LogEventRecorder(db, timestampSupplier, flags, executor).record(LogLevel.INFO, "log")
        awaitWrites()

        assertTrue(db.getNetworkRequests().isEmpty())
        assertTrue(db.getLogs().isEmpty())
    }

    @Test
    fun privateViewsChangeWhatTheRendererMasks() {
        // lateinit because the buttons are only created inside the content lambda that
        // startActivity runs.
        lateinit var top: Button
        lateinit var bottom: Button
        val activity = startActivity {
            top = Button(it)
            bottom = Button(it)
            LinearLayout(it).apply {
                orientation = LinearLayout.VERTICAL
                addView(top, 200, 100)
                addView(bottom, 200, 100)
            }
        }
        val renderer = PrivateViewRenderer(activity, privacy)
        // Each call draws onto a fresh white 480×800 bitmap and samples one pixel 10 px inside
        // each button's screen position. A pixel that is no longer white counts as masked. The
        // buttons are 200×100 and stacked, so each sample lands in its own button.
        fun masked(): List<Boolean> {
            val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            renderer.drawPrivateViews(bitmap)
            return listOf(top, bottom).map {
                val location = IntArray(2).also { l -> it.getLocationOnScreen(l) }
                bitmap.getPixel(location[0] + 10, location[1] + 10) != Color.WHITE
            }
        }

        // Masking follows the current contents of privateViews on every draw: both buttons are
        // masked, then only bottom after top is removed, then none after clear.
        privacy.privateViews.add(top, bottom)
        assertEquals(listOf(true, true), masked())
        privacy.privateViews.remove(top)
        assertEquals(listOf(false, true), masked())
        privacy.privateViews.clear()
        assertEquals(listOf(false, false), masked())
    }
}
