package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import com.syvinor.shake.ShakeScreen
import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.stub.BackendStandIn
import com.syvinor.shake.ui.ChatLauncherActivity
import com.syvinor.shake.ui.ShakeActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

// Tickets, chat and chat notifications against the backend stand-in, with the SDK started as a
// host app starts it.
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val server = BackendStandIn(KEY)
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val tag by lazy { app.getString(R.string.shake_sdk_chat_notifications_channel_id) }

    @Before
    fun setUp() {
        // Port 0 lets the system choose a port; apiUrl and socketUrl then carry the chosen one.
        server.start("127.0.0.1", 0)
        ApiClient.baseUrl = server.apiUrl()
        ApiClient.socketUrl = server.socketUrl()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 1200 times with 25 ms sleeps, about 30 s. The main looper is idled on each pass,
     * so main-thread work posted from background threads runs before the condition is checked. On
     * timeout it throws with the given label.
     */
    private fun await(what: String, condition: () -> Boolean) {
        repeat(1200) { shadowOf(Looper.getMainLooper()).idle(); if (condition()) return; Thread.sleep(25) }
        throw AssertionError("timed out: $what")
    }

    private fun newTicket(userId: String, title: String): String {
        val c = URL(server.apiUrl() + "api/2.0/issue_tracking/apps").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty(BackendStandIn.API_KEY_HEADER, KEY)
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"appUserId":"$userId","title":"$title"}""".toByteArray()) }
        return c.inputStream.bufferedReader().readText().substringAfter("\"id\":\"").substringBefore("\"")
    }

    private fun ticketRead(id: String) = server.tickets().first { it.get("id").asString == id }.get("read").asBoolean

    private fun chat(activity: ShakeActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.shake_sdk_fragment_container) as ChatFragment

    private fun chatItems(fragment: ChatFragment) =
        (fragment.requireView().findViewById<RecyclerView>(R.id.shake_sdk_chat_screen_recyclerview).adapter as ItemAdapter).currentList

    @Test
    fun ticketsChatAndNotifications() {
        // Every count passed to the unread listener is appended, so the last entry is the current
        // one.
        val unread = mutableListOf<Int>()
        Shake.setUserFeedbackEnabled(true)
        Shake.start(app, KEY)
        Shake.setUnreadChatMessagesListener { unread.add(it) }
        Shake.registerUser("end-1")
        await("user connected to the chat socket") { server.connectedUsers().isNotEmpty() }
        val userId = server.users().keys.single()

        val first = newTicket(userId, "First")
        // Gives the two tickets different creation times, so "Second" is listed before "First".
        Thread.sleep(5)
        val second = newTicket(userId, "Second")
        server.postSupportReply(second, "Hi from support")

        // Home screen: both tickets, newest first.
        val home = Robolectric.buildActivity(ShakeActivity::class.java).setup()
        val list = home.get().findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        await("tickets listed") {
            (list.adapter as ItemAdapter).currentList.filterIsInstance<TicketItemComponent>().map { it.title } == listOf("Second", "First")
        }
        await("unread count raised") { unread.lastOrNull() == 1 }

        // Opening a ticket shows its messages and marks it read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        val row = (list.adapter as ItemAdapter).currentList.indexOfFirst { it is TicketItemComponent }
        // The clock is moved 2 s forward before each click in this test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        await("chat open") { home.get().supportFragmentManager.findFragmentById(R.id.shake_sdk_fragment_container) is ChatFragment }
        val chat = chat(home.get())
        await("support message shown") { chatItems(chat).any { it is ChatRecipientMessageItem && it.text == "Hi from support" } }
        await("ticket read on the server") { ticketRead(second) }
        await("unread count cleared") { unread.last() == 0 }

        // An empty reply cannot be sent; a reply is stored on the server and shown as sent.
        val input = chat.requireView().findViewById<EditText>(R.id.shake_sdk_send_message_input)
        val send = chat.requireView().findViewById<ImageButton>(R.id.shake_sdk_send_message_button)
        input.setText("   ")
        // Whitespace-only input leaves the send button disabled.
        assertFalse(send.isEnabled)
        input.setText("Thanks")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        send.performClick()
        await("reply stored") { server.messages().any { it.get("message").asString == "Thanks" && it.get("sender_id").asString == userId } }
        await("reply shown as sent") {
            // Sent state means no status resource and not failed.
            chatItems(chat).any { it is ChatMessageItem && it.text == "Thanks" && it.statusResId == null && !it.failed }
        }

        // With the chat closed, a support reply arrives over the socket, raises the unread count and
        // posts a notification.
        home.pause().stop().destroy()
        server.postSupportReply(second, "Any news?")
        await("notification posted") { notifications.getNotification(tag, second.hashCode()) != null }
        await("unread count raised") { unread.last() == 1 }
        assertFalse(ticketRead(second))
        // Captured now, so it can be checked after the next notification is posted that this reply
        // action still targets the second ticket.
        val secondReply = notifications.getNotification(tag, second.hashCode())!!.actions[0].actionIntent

        // Tapping it opens that chat and marks it read on the server.
        val tap = shadowOf(notifications.getNotification(tag, second.hashCode())!!.contentIntent).savedIntent
        // The tapped notification's saved intent starts ChatLauncherActivity. The activity it then
        // starts must carry the ticket id, and that intent reopens ShakeActivity.
        Robolectric.buildActivity(ChatLauncherActivity::class.java, tap).setup()
        var started: android.content.Intent? = null
        await("chat screen started") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(second, started!!.getStringExtra("ticketId"))
        val reopened = Robolectric.buildActivity(ShakeActivity::class.java, started).setup()
        await("chat reopened") { chatItems(chat(reopened.get())).any { it is ChatRecipientMessageItem && it.text == "Any news?" } }
        await("ticket read again") { ticketRead(second) }

        // showChatNotification posts one for a given ticket.
        Shake.showChatNotification(ChatNotification(first, "First", "Hello", userId))
        await("notification for the ticket") { notifications.getNotification(tag, first.hashCode()) != null }
        // The earlier notification still replies to its own ticket.
        assertEquals(second, shadowOf(secondReply).savedIntent.getStringExtra("ticket_id"))

        // show(CHAT) for a registered user builds a report and opens the default Shake screen.
        Shake.show(ShakeScreen.CHAT)
        await("Shake screen started") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(99, started!!.getIntExtra("shakeScreen", 0))
    }

    @Test
    fun aSocketStillConnectingIsClosedWhenReplacedOrDisconnected() {
        Shake.start(app, KEY)
        val fetch = ServiceLocator.getFetchChatNotificationsUseCase()
        val socket = ChatWebSocket(server.socketUrl(), FetchTicketsCallback(fetch), TicketFetchTrigger(fetch))
        socket.connect("first")
        socket.connect("second")
        await("second connected") { server.connectedUsers().contains("second") }
        socket.disconnect()
        socket.connect("third")
        socket.disconnect()
        Thread.sleep(1000)
        assertEquals(emptySet<String>(), server.connectedUsers())
    }

    companion object {
        const val KEY = "chat-key"
    }
}
