/*
 * Renders a recorded log and network request through ActivityHistoryFragment, then opens the
 * request in ActivityHistoryDetailFragment. The history is built from real recorders and wrapped
 * in a ShakeReport. A ReportViewModel made from that report is put in the ViewModelStore
 * registered with ServiceLocator before the fragment is added. HostActivity stands in as
 * BaseFragmentListener and keeps each detail-screen request, whose title and details are then
 * handed to the detail fragment as arguments.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.LogLevel
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.network.NetworkRequestBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ActivityHistoryScreenTest {

    /**
     * The SDK theme is set before super.onCreate, so the fragments' views inflate with it. Only
     * openDetailScreen does anything: it stores its title resource and details so the test can
     * pass them on.
     */
    class HostActivity : FragmentActivity(), BaseFragmentListener {
        val opened = mutableListOf<Pair<Int, ArrayList<Any?>>>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.shake_sdk_AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun openDetailScreen(title: Int, details: ArrayList<Any?>) {
            opened.add(title to details)
        }

        override fun onClose() {}
        override fun onBack() {}
        override fun onRecordScreen() {}
        override fun onGrabScreenshot() {}
        override fun onAttachment(attachment: Attachment) {}
        override fun onNavigateInspect() {}
        override fun onFinish() {}
        override fun openChatScreen(ticketId: String) {}
        override fun closeScreen() {}
    }

    /**
     * Collects the text of every TextView under a view, depth first, so a row can be checked for
     * the strings it shows whatever its layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun screenListsRecordedEventsAndOpensOneInDetail() {
        val app = RuntimeEnvironment.getApplication()
        ShakeState.setApplication(app)
        ServiceLocator.register(ViewModelStore())
        val db = ShakeDatabase(app, DbObservables())
        // Proxy flag provider that answers true only for isActivityHistoryEnabled.
        val flags = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FeatureFlagProvider::class.java)) { _, m, _ ->
            m.name == "isActivityHistoryEnabled"
        } as FeatureFlagProvider
        val executor = Executors.newSingleThreadExecutor()
        val privacy = PrivacyManager()
        val logs = LogEventRecorder(db, TimestampSupplier(), flags, executor)
        val network = NetworkRequestDispatcher(db, flags, privacy, NetworkRequestSanitizer(), DataRedactor())
        logs.record(LogLevel.WARN, "cart emptied")
        // Keeps the request's timestamp after the log's, so the request is the newer item.
        SystemClock.sleep(5)
        network.dispatchRequest(
            NetworkRequestBuilder().setUrl("https://example.com/cart").setMethod("DELETE").setStatusCode("204").build(), true
        )
        // Drains queued writes before the history is read from the database.
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        val report = ShakeReport()
        report.activityHistory = ActivityHistoryBuilder(
            SystemEventsRecorder(flags, db, executor), TouchTracker(db, flags, privacy), network, ActivityEventsManager(db, flags),
            logs, ConsoleLogDumper(db), NotificationEventTracker(db, TimestampSupplier(), flags, privacy, executor, DataRedactor(), ThreadPoolHolder(TimestampSupplier())),
            flags
        ).buildActivityHistory()
        // get creates the ReportViewModel from this report inside the registered store, so it
        // exists there before the fragment is created.
        ViewModelProvider(ServiceLocator.getViewModelStore(), ViewModelFactories.createReportViewModelFactory(report))
            .get(ReportViewModel::class.java)

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ActivityHistoryFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)

        // Three items: the request at position 1 and the log at position 2, newest first, with
        // position 0 holding a row other than these two events.
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(texts(list.getChildAt(1)).containsAll(listOf("DELETE https://example.com/cart", "204")))
        assertTrue(texts(list.getChildAt(2)).containsAll(listOf("cart emptied", "WARN")))

        SystemClock.sleep(1500)
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the request row must lead to exactly one openDetailScreen call, titled with the
        // network filter string.
        val (title, details) = activity.opened.single()
        assertEquals(R.string.shake_sdk_history_filter_network, title)

        val detail = ActivityHistoryDetailFragment()
        // Passes the captured title and details under the argument keys the detail fragment reads.
        detail.arguments = Bundle().apply {
            putSerializable("detailFragment", details)
            putInt("detailFragmentTitle", title)
        }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, detail).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val detailTexts = texts(detail.requireView().findViewById(R.id.shake_sdk_recycler_ui))
        // The detail list shows the screen heading plus the request's URL, method and status.
        assertTrue(detailTexts.containsAll(listOf("Network requests", "https://example.com/cart", "DELETE", "204")))
    }
}
