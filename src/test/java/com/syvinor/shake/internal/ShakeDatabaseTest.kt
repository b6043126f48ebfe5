/*
 * Tests the SQLite helper behind ShakeDao under Robolectric. A fresh database must have the
 * expected twelve tables. A database left at an older version must upgrade to the same columns as
 * a fresh one. Every kind of event, ticket, user, chat message and participant written through the
 * DAO must come back intact. The helper is built by reflection with a new DbObservables each time.
 * Schemas are compared as maps from table name to a sorted list of "name type" entries, so the
 * comparison ignores column order but not column names or declared types.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShakeDatabaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One fixed timestamp string is shared by every event, so each read-back can compare it
     * exactly.
     */
    private val ts = "2026-01-02T03:04:05.000006+0000"
    /**
     * The tests assume the helper's database file has this name; openAt and deleteDatabase use it
     * to reach that same file.
     */
    private val name = "shake"

    // Built by name.
    private fun open(): SQLiteOpenHelper {
        val cls = Class.forName("com.syvinor.shake.internal.ShakeDatabase")
        // The constructor is looked up by its exact parameter types, Context and DbObservables.
        return cls.getConstructor(Context::class.java, DbObservables::class.java)
            .newInstance(context, DbObservables()) as SQLiteOpenHelper
    }

    private fun schema(db: SQLiteDatabase): Map<String, List<String>> {
        val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // android_metadata is created by Android and sqlite_sequence by SQLite itself, so neither
        // is part of the app's schema and both are excluded.
        return tables.filter { it != "android_metadata" && it != "sqlite_sequence" }.associateWith { t ->
            db.rawQuery("PRAGMA table_info($t)", null)
                .use { c -> generateSequence { if (c.moveToNext()) c.getString(1) + " " + c.getString(2) else null }.toList().sorted() }
        }
    }

    private fun currentSchema(): Map<String, List<String>> {
        val dao = open()
        val schema = schema(dao.readableDatabase)
        dao.close()
        // Deleting the file means the next open starts from nothing, so currentSchema leaves no
        // database behind.
        context.deleteDatabase(name)
        return schema
    }

    /**
     * Opens a plain helper at the given version whose onCreate runs the caller's SQL and whose
     * onUpgrade does nothing. Touching writableDatabase forces creation and records the version
     * before the file is closed, ready for ShakeDatabase to upgrade.
     */
    private fun openAt(version: Int, create: (SQLiteDatabase) -> Unit) {
        object : SQLiteOpenHelper(context, name, null, version) {
            override fun onCreate(db: SQLiteDatabase) = create(db)
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.apply { writableDatabase; close() }
    }

    @Test
    fun freshDatabaseCreatesEveryTable() {
        assertEquals(
            setOf(
                "touch_events", "network_requests", "view_controller_history_events", "system_events",
                "log_events", "notification_events", "console_log_events", "tickets", "users",
                "branding", "chat_messages", "chat_participants"
            ),
            currentSchema().keys
        )
    }

    @Test
    fun upgradeFromOldVersionsReachesCurrentSchema() {
        val expected = currentSchema()

        // A version 1 file holding only touch_events, which ShakeDatabase must upgrade through
        // every later step to match the fresh schema.
        openAt(1) { it.execSQL("CREATE TABLE touch_events (id INTEGER PRIMARY KEY, class_name TEXT, property TEXT, `view` TEXT, timestamp TEXT)") }
        open().apply { assertEquals(expected, schema(readableDatabase)); close() }
        context.deleteDatabase(name)

        // Version 12: chat_messages without read; its rows count as read after the upgrade.
        open().apply { writableDatabase; close() }
        // Flag 0 is OPEN_READWRITE, and the file is opened without any helper, so no create or
        // upgrade runs.
        SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, 0).apply {
            execSQL("DROP TABLE chat_messages")
            execSQL("CREATE TABLE chat_messages (id TEXT PRIMARY KEY, body TEXT, synced INTEGER, failed INTEGER, ticket_id TEXT, timestamp TEXT, sender_id TEXT)")
            execSQL("INSERT INTO chat_messages (id, ticket_id) VALUES ('m', 't')")
            // With the stored version set to 12, the next ShakeDatabase open runs its upgrade from
            // 12.
            version = 12
            close()
        }
        val dao = open()
        assertEquals(expected, schema(dao.readableDatabase))
        // The row inserted without a read column comes back with read equal to 1.
        assertEquals(1, (dao as ShakeDao).getChatMessage("m")!!.read)
    }

    @Test
    fun eventsWrittenThroughDaoAreReadBack() {
        val dao = open() as ShakeDao
        dao.insertTouchEvent(TouchEvent().apply {
            className = "Button"; property = "send"; propertyType = TouchEvent.PropertyType.TEXT; touchType = "tap"; timestamp = ts
        })
        dao.insertNetworkRequest(NetworkRequest().apply {
            method = "POST"; statusCode = "201"; url = "https://host/x"; requestBody = "{}"; responseBody = "ok"
            requestHeaders = mapOf("A" to "1"); responseHeaders = mapOf("B" to "2"); duration = 1.5f; timestamp = ts
        })
        dao.insertSystemEvent(SystemEvent().apply { state = "BACKGROUND"; timestamp = ts })
        dao.insertLogEvent(LogEvent().apply { message = "hello"; level = "INFO"; timestamp = ts })
        dao.insertNotificationEvent(NotificationEventResource().apply { title = "T"; description = "D"; timestamp = ts })
        dao.insertActivityEvent(ActivityEvent().apply { activity = "MainActivity"; method = "onResume"; timestamp = ts })
        dao.insertConsoleLogEvents(listOf(ConsoleLogEvent().apply { message = "console"; timestamp = ts }))
        // An event without a timestamp is not stored.
        dao.insertLogEvent(LogEvent().apply { message = "no time" })

        dao.touchEvents.single().run { assertEquals(listOf("Button", "send", TouchEvent.PropertyType.TEXT, "tap", ts), listOf(className, property, propertyType, touchType, timestamp)) }
        dao.networkRequests.single().run {
            // The header maps and the float duration have to survive the round trip unchanged,
            // along with the plain strings.
            assertEquals(listOf("POST", "201", "https://host/x", "{}", "ok", mapOf("A" to "1"), mapOf("B" to "2"), 1.5f, ts),
                listOf(method, statusCode, url, requestBody, responseBody, requestHeaders, responseHeaders, duration, timestamp))
        }
        dao.systemEvents.single().run { assertEquals(listOf("BACKGROUND", ts), listOf(state, timestamp)) }
        // single also proves that the log without a timestamp was dropped and only one log was
        // stored.
        dao.logs.single().run { assertEquals(listOf("hello", "INFO", ts), listOf(message, level, timestamp)) }
        dao.notificationEvents.single().run { assertEquals(listOf("T", "D", ts), listOf(title, description, timestamp)) }
        dao.activityEvents.single().run { assertEquals(listOf("MainActivity", "onResume", ts), listOf(activity, method, timestamp)) }
        dao.consoleLogEvents.single().run { assertEquals(listOf("console", ts), listOf(message, timestamp)) }
        dao.deleteConsoleLogEvents()
        // After the delete, the console log table reads back empty.
        assertEquals(0, dao.consoleLogEvents.size)
    }

    @Test
    fun ticketsUsersAndChatAreReadBack() = runBlocking {
        val dao = open() as ShakeDao
        dao.insertTickets(listOf(
            DbTicket().apply { id = "t1"; title = "Old"; time = "1"; type = "bug"; screenshot = "s"; lastActivity = "a1"; syncedRead = 1 },
            DbTicket().apply { id = "t2"; title = "New"; time = "2"; lastActivity = "a2" }
        ))
        dao.updateTicketSyncedRead("t1", false)
        dao.updateTicketLastActivity("t1", "a3")
        // Both tickets count as unsynced after the update, and this query lists them in the
        // opposite order to observeTickets.
        assertEquals(listOf("t1", "t2"), dao.observeTickets().first().map { it.id })
        assertEquals(listOf("t2", "t1"), dao.unsyncedTickets.map { it.id })
        // syncedRead false is stored as 0, and lastActivity shows the later a3 value.
        dao.getTicket("t1")!!.run { assertEquals(listOf("Old", "1", "bug", "s", "a3", 0), listOf(title, time, type, screenshot, lastActivity, syncedRead)) }

        dao.insertUser(DbUser().apply { id = 1; userId = "u"; endUserId = "e"; metadata = mapOf("k" to "v"); isSynced = true })
        // first takes the flow's current value, which is the stored user with its metadata map and
        // synced flag.
        dao.observeUser().first()!!.run { assertEquals(listOf(1, "u", "e", mapOf("k" to "v"), true), listOf(id, userId, endUserId, metadata, isSynced)) }
        dao.deleteUser()
        // Once the user is deleted, the user property reads null.
        assertEquals(null, dao.user)

        dao.insertChatMessages(listOf(
            DbChatMessage().apply { id = "m1"; body = "hi"; ticketId = "t1"; senderId = "p1"; timestamp = "1"; synced = 1 },
            DbChatMessage().apply { id = "m2"; body = "other"; ticketId = "t2"; timestamp = "2"; failed = 1 }
        ))
        // Replaces the m1 row with a message whose id is m9, so m1 is no longer found under t1.
        dao.updateChatMessage("m1", DbChatMessage().apply { id = "m9"; body = "hi"; ticketId = "t1"; senderId = "p1"; timestamp = "1"; synced = 1 })
        dao.updateMessagesRead("t1")
        // read becomes 1 through updateMessagesRead, while synced and failed keep their inserted
        // values.
        dao.getMessagesForTicket("t1").single().run { assertEquals(listOf("m9", "hi", "p1", 1, 0, 1), listOf(id, body, senderId, synced, failed, read)) }
        // All messages are observed across tickets, m9 before m2.
        assertEquals(listOf("m9", "m2"), dao.observeAllChatMessages().first().map { it.id })

        dao.insertChatParticipants(listOf(DbChatParticipant().apply { id = "p1"; name = "Ann"; role = "MOBILE_SDK" }))
        dao.observeChatParticipants().first().single().run { assertEquals(listOf("p1", "Ann", "MOBILE_SDK"), listOf(id, name, role)) }
        dao.deleteAllChatParticipants()
        // Deleting every participant leaves the list empty.
        assertEquals(0, dao.chatParticipants.size)
    }
}
