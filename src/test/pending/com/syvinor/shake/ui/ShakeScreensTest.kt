package com.syvinor.shake.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.InvocationData
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.internal.TicketMarkFragment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.view.InkView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShakeScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShakeState.setApplication(app)
        ServiceLocator.register(ShakeThemeLoader(app))
        ServiceLocator.register(ViewModelStore())
    }

    private fun draw(view: View): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        return Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun save(bitmap: Bitmap, file: File): String {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    private val report = ShakeReport()

    private fun open(screen: Int): ShakeActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.setContentView(TextView(host).apply { text = "Host app"; textSize = 40f; setBackgroundColor(Color.CYAN) })
        report.localScreenshot = save(draw(host.window.decorView), File(app.filesDir, "host.png"))
        ServiceLocator.register(InvocationData(report))
        val intent = Intent(app, ShakeActivity::class.java).putExtra("shakeScreen", screen)
        val activity = Robolectric.buildActivity(ShakeActivity::class.java, intent).setup().get()
        idle(activity)
        return activity
    }

    private fun idle(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        draw(activity.window.decorView)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun snap(activity: Activity, name: String) {
        save(draw(activity.window.decorView), File("target/screens/$name.png"))
    }

    private fun screen(activity: ShakeActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.shake_sdk_fragment_container)!!.requireView()

    @Test
    fun newTicketScreenShowsTheFormWithTheHostScreenshot() {
        val activity = open(1)
        val list = screen(activity).findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        assertEquals(4, list.adapter!!.itemCount)
        val files = list.findViewById<RecyclerView>(R.id.shake_sdk_recycler_files)
        assertEquals(2, files.adapter!!.itemCount)
        assertTrue(files.findViewById<View>(R.id.shake_sdk_image_preview) != null)
        snap(activity, "new_ticket")
    }

    @Test
    fun homeScreenShowsItsActions() {
        val activity = open(0)
        val panel = activity.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        val texts = ArrayList<String>()
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(panel)
        assertTrue(texts.toString(), texts.any { it.contains(app.getString(R.string.shake_sdk_home_panel_submit_ticket)) })
        snap(activity, "home")
    }

    @Test
    fun sendButtonStaysOffUntilTheRequiredDescriptionIsTyped() {
        val activity = open(1)
        val view = screen(activity)
        val send = view.findViewById<View>(R.id.shake_sdk_submit_button)
        assertFalse(send.isEnabled)
        view.findViewById<EditText>(R.id.shake_sdk_input_edit_text).setText("It crashed")
        idle(activity)
        assertTrue(send.isEnabled)
        send.performClick()
        idle(activity)
        assertEquals("It crashed", report.title)
        assertEquals(listOf("Ticket type", "Description"), report.customFields!!.map { it.key })
        assertTrue(File(report.localScreenshot!!).exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun markupScreenSavesTheDrawnOnScreenshot() {
        val activity = open(1)
        idle(activity)
        screen(activity).findViewById<RecyclerView>(R.id.shake_sdk_recycler_files).getChildAt(0).performClick()
        idle(activity)
        val mark = activity.supportFragmentManager.findFragmentById(R.id.shake_sdk_fragment_container) as TicketMarkFragment
        val ink = mark.requireView().findViewById<InkView>(R.id.shake_sdk_ink_view)
        val host = File(report.localScreenshot!!).readBytes()
        val t = SystemClock.uptimeMillis()
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300f, 300f, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300f, 300f, 0))
        idle(activity)
        snap(activity, "markup")
        mark.requireView().findViewById<View>(R.id.shake_sdk_submit_button).performClick()
        idle(activity)
        assertNotEquals(host.size, File(report.localScreenshot!!).readBytes().size)
    }
}
