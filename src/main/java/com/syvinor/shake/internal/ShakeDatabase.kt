/*
 * Stores the SDK's captured diagnostics (touch, network, activity, system, log, notification and
 * console events) and its support data (user, tickets, chat messages, participants) in one SQLite
 * database, and hands them back as lists, single rows or Flows. Each write opens the helper's
 * connection, copies model fields into ContentValues and inserts or updates; batch writes run
 * inside one transaction that endTransactionQuietly closes. After a user, ticket, chat message or
 * participant write, the code toggles the matching DbObservables signal. The private Flow classes
 * turn each signal value into a fresh query, so collectors get a full re-read rather than a diff.
 * Event inserts skip rows without a timestamp and then prune the table to its newest rows. Each
 * read and write method catches and logs its own exceptions, so callers see an empty list, null or
 * a silent no-op instead of an error.
 */
package com.syvinor.shake.internal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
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
import com.syvinor.shake.internal.utils.DBUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Serves as the SQLiteOpenHelper that owns schema creation and migration and also as the ShakeDao
 * implementation. dbObservables supplies the Boolean signal flows that the write methods toggle
 * and that the Flow wrappers at the bottom of the class collect.
 */
internal class ShakeDatabase(context: Context, private val dbObservables: DbObservables) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), ShakeDao {

    /**
     * Shared Gson for user metadata and network header maps. serializeNulls keeps map entries
     * whose value is null in the stored JSON instead of dropping them.
     */
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    /**
     * Runs only when no database file exists yet. It must produce the same schema that the full
     * onUpgrade chain reaches at DATABASE_VERSION, so any table change added as an upgrade step
     * needs a matching change here.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // A failure in any statement skips the remaining creates and is only logged. Because the
        // exception does not leave onCreate, the helper still commits and records DATABASE_VERSION
        // with some tables missing.
        try {
            createTouchEventsTable(db)
            createNetworkRequestsTable(db)
            createViewControllerHistoryTable(db)
            // Drops the table created two lines above and builds it again with property_type and
            // touch_type, so a fresh install ends with the same touch_events layout as an upgraded
            // one. Removing the earlier create would make this DROP throw, because the table would
            // not exist.
            recreateTouchEventsTable(db)
            createSystemEventsTable(db)
            createLogEventsTable(db)
            createNotificationEventsTable(db)
            createConsoleLogEventsTable(db)
            // Creates tickets with last_activity and synced_read, the same layout that upgradeTo12
            // leaves behind.
            createTicketsTable(db)
            createUsersTable(db)
            createBrandingTable(db)
            // chat_messages gets its read column here, so upgradeTo13 never has to alter a freshly
            // created database.
            createChatMessagesTable(db)
            createChatParticipantsTable(db)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to create database.", e)
        }
    }

    /**
     * Each step tests oldVersion itself, and the steps run in ascending order, so one call can
     * migrate across several versions. For example, from oldVersion 9 the steps for 10, 11 and 12
     * run, and step 13 is skipped because it matches only exactly 12. newVersion is not consulted.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // As in onCreate, the first exception ends the chain and is only logged, so the later
        // steps do not run for that open.
        try {
            upgradeTo2(db, oldVersion)
            upgradeTo3(db, oldVersion)
            upgradeTo4(db, oldVersion)
            upgradeTo5(db, oldVersion)
            upgradeTo6(db, oldVersion)
            upgradeTo7(db, oldVersion)
            upgradeTo8(db, oldVersion)
            upgradeTo9(db, oldVersion)
            upgradeTo10(db, oldVersion)
            upgradeTo11(db, oldVersion)
            upgradeTo12(db, oldVersion)
            upgradeTo13(db, oldVersion)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to upgrade database.", e)
        }
    }

    // ---------------------------------------------------------
    // Migrations
    // ---------------------------------------------------------

    private fun upgradeTo2(db: SQLiteDatabase, oldVersion: Int) {
        // Every upgradeToN guards on oldVersion < N, so a database that is already at N or above
        // passes through unchanged.
        if (oldVersion < 2) {
            // Plain CREATE TABLE without IF NOT EXISTS, so it relies on the guard to avoid running
            // against a database that already has network_requests.
            createNetworkRequestsTable(db)
        }
    }

    private fun upgradeTo3(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 3) {
            createViewControllerHistoryTable(db)
        }
    }

    private fun upgradeTo4(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 4) {
            // Replaces touch_events with the property_type/touch_type layout and discards every
            // touch row stored under the earlier layout.
            recreateTouchEventsTable(db)
        }
    }

    private fun upgradeTo5(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 5) {
            // Adds system_events, which insertSystemEvent and getSystemEvents use.
            createSystemEventsTable(db)
        }
    }

    private fun upgradeTo6(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 6) {
            // Adds log_events, which insertLogEvent and getLogs use.
            createLogEventsTable(db)
        }
    }

    private fun upgradeTo7(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 7) {
            // Adds notification_events, which insertNotificationEvent and getNotificationEvents
            // use.
            createNotificationEventsTable(db)
        }
    }

    private fun upgradeTo8(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 8) {
            // Repeats the drop-and-create of step 4, so a database starting below version 4 goes
            // through both steps and loses its touch rows each time.
            recreateTouchEventsTable(db)
        }
    }

    private fun upgradeTo9(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 9) {
            // Adds console_log_events, which the console log methods use.
            createConsoleLogEventsTable(db)
        }
    }

    private fun upgradeTo10(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 10) {
            // For a database below 10, step 11 rebuilds this table at once and step 12 drops it
            // again. The tickets layout that survives is therefore the one from step 12.
            createTicketsTable(db)
            // users is created only here and in onCreate. No later step alters it.
            createUsersTable(db)
        }
    }

    private fun upgradeTo11(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 11) {
            // branding is created here and in onCreate. No method in this class reads or writes
            // it.
            createBrandingTable(db)
            // Rebuilds tickets without last_activity and synced_read, which deletes all ticket
            // rows. A database stored at version 11 has this narrower layout until step 12
            // replaces it.
            recreateTicketsTable(db)
        }
    }

    private fun upgradeTo12(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 12) {
            // Drops tickets without IF EXISTS, relying on step 10, step 11 or an earlier install
            // having created it. All ticket rows are discarded and the table is rebuilt below with
            // the full layout.
            db.execSQL("DROP TABLE $TABLE_TICKETS")

            // The chat tables are created with the read column of step 13.
            createChatMessagesTable(db)
            createChatParticipantsTable(db)
            // Rebuilds tickets with last_activity and synced_read, matching what onCreate
            // produces.
            createTicketsTable(db)
        }
    }

    private fun upgradeTo13(db: SQLiteDatabase, oldVersion: Int) {
        // Only a version-12 chat_messages lacks read; step 12 creates the table with it.
        if (oldVersion == 12) {
            // DEFAULT 1 fills the new column for every message already stored at version 12, so
            // those messages read back with read = 1. Messages inserted later take their read
            // value from the insert methods.
            db.execSQL(
                "ALTER TABLE $TABLE_CHAT_MESSAGES " +
                        "ADD COLUMN $KEY_CHAT_MESSAGE_READ INTEGER " +
                        "DEFAULT 1"
            )
        }
    }

    // ---------------------------------------------------------
    // Tables
    // ---------------------------------------------------------

    private fun createTouchEventsTable(db: SQLiteDatabase) {
        // Layout with a view column. onCreate replaces it immediately through
        // recreateTouchEventsTable, so no row is written under this shape by the code here.
        db.execSQL(
            "CREATE TABLE $TABLE_TOUCH_EVENTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY, " +
                    "$KEY_TOUCH_EVENT_CLASS_NAME TEXT, " +
                    "$KEY_TOUCH_EVENT_PROPERTY TEXT, " +
                    "`view` TEXT, " +
                    "$KEY_TOUCH_EVENT_TIMESTAMP TEXT" +
                    ")"
        )
    }

    /**
     * The header columns hold JSON text from DBUtils.toJson. duration is declared FLOAT and read
     * back with getFloat. Like every event table, it has the id and timestamp columns that
     * keepNewestRows needs.
     */
    private fun createNetworkRequestsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_NETWORK_REQUESTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY, " +
                    "$KEY_NETWORK_REQUEST_METHOD TEXT, " +
                    "$KEY_NETWORK_REQUEST_STATUS_CODE TEXT, " +
                    "$KEY_NETWORK_REQUEST_URL TEXT, " +
                    "$KEY_NETWORK_REQUEST_REQ_BODY TEXT, " +
                    "$KEY_NETWORK_REQUEST_REQ_HEADERS TEXT," +
                    "$KEY_NETWORK_REQUEST_RES_BODY TEXT, " +
                    "$KEY_NETWORK_REQUEST_RES_HEADERS TEXT," +
                    "$KEY_NETWORK_REQUEST_TIMESTAMP TEXT, " +
                    "$KEY_NETWORK_REQUEST_DURATION FLOAT" +
                    ")"
        )
    }

    /**
     * Backs the activity event methods: view_controller holds ActivityEvent.activity, and method
     * holds ActivityEvent.method.
     */
    private fun createViewControllerHistoryTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_VIEW_CONTROLLER_HISTORY_EVENTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY, " +
                    "$KEY_VIEW_CONTROLLER_HISTORY_EVENT_VIEW_CONTROLLER TEXT, " +
                    "$KEY_VIEW_CONTROLLER_HISTORY_EVENT_METHOD TEXT, " +
                    "$KEY_VIEW_CONTROLLER_HISTORY_EVENT_TIMESTAMP TEXT" +
                    ")"
        )
    }

    /**
     * Needs touch_events to exist, because DROP TABLE has no IF EXISTS. Otherwise the statement
     * throws and the enclosing onCreate or onUpgrade stops at this point.
     */
    private fun recreateTouchEventsTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE $TABLE_TOUCH_EVENTS")
        db.execSQL(
            "CREATE TABLE $TABLE_TOUCH_EVENTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY," +
                    "$KEY_TOUCH_EVENT_CLASS_NAME TEXT," +
                    "$KEY_TOUCH_EVENT_PROPERTY TEXT," +
                    "$KEY_TOUCH_EVENT_PROPERTY_TYPE TEXT," +
                    "$KEY_TOUCH_EVENT_TOUCH_TYPE TEXT," +
                    "$KEY_TOUCH_EVENT_TIMESTAMP TEXT" +
                    ")"
        )
    }

    /**
     * Keeps the id plus timestamp pair that pruning expects. title and description are free text.
     */
    private fun createNotificationEventsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_NOTIFICATION_EVENTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY, " +
                    "$KEY_NOTIFICATION_EVENT_TITLE TEXT, " +
                    "$KEY_NOTIFICATION_EVENT_DESCRIPTION TEXT, " +
                    "$KEY_NOTIFICATION_EVENT_TIMESTAMP TEXT" +
                    ")"
        )
    }

    /**
     * level is stored as TEXT, exactly as LogEvent.level provides it.
     */
    private fun createLogEventsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_LOG_EVENTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY, " +
                    "$KEY_LOG_EVENT_MESSAGE TEXT, " +
                    "$KEY_LOG_EVENT_LEVEL TEXT, " +
                    "$KEY_LOG_EVENT_TIMESTAMP TEXT" +
                    ")"
        )
    }

    /**
     * state is the only payload column, stored as TEXT next to the timestamp used for pruning.
     */
    private fun createSystemEventsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_SYSTEM_EVENTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY, " +
                    "$KEY_SYSTEM_EVENT_STATE TEXT, " +
                    "$KEY_SYSTEM_EVENT_TIMESTAMP TEXT" +
                    ")"
        )
    }

    /**
     * This is the only event table filled in batches, through insertConsoleLogEvents.
     */
    private fun createConsoleLogEventsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_CONSOLE_LOG_EVENTS (" +
                    "$KEY_ID INTEGER PRIMARY KEY, " +
                    "$KEY_CONSOLE_LOG_EVENT_MESSAGE TEXT, " +
                    "$KEY_CONSOLE_LOG_EVENT_TIMESTAMP TEXT" +
                    ")"
        )
    }

    /**
     * The ticket id is a TEXT primary key, so insertTickets with CONFLICT_REPLACE overwrites any
     * ticket that has the same id. synced_read holds the integer the insert or update methods
     * write.
     */
    private fun createTicketsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_TICKETS (" +
                    "$KEY_TICKET_ID TEXT PRIMARY KEY, " +
                    "$KEY_TICKET_SCREENSHOT TEXT, " +
                    "$KEY_TICKET_TIME TEXT, " +
                    "$KEY_TICKET_TITLE TEXT, " +
                    "$KEY_TICKET_TYPE TEXT, " +
                    "$KEY_TICKET_LAST_RELEVANT_MESSAGE TEXT, " +
                    "$KEY_TICKET_SYNCED_READ INTEGER" +
                    ")"
        )
    }

    /**
     * Called only from step 11. Its DROP also needs the table to exist.
     */
    private fun recreateTicketsTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE $TABLE_TICKETS")
        db.execSQL(
            "CREATE TABLE $TABLE_TICKETS (" +
                    "$KEY_TICKET_ID TEXT PRIMARY KEY, " +
                    "$KEY_TICKET_SCREENSHOT TEXT, " +
                    "$KEY_TICKET_TIME TEXT, " +
                    "$KEY_TICKET_TITLE TEXT, " +
                    "$KEY_TICKET_TYPE TEXT" +
                    ")"
        )
    }

    /**
     * id is an INTEGER primary key taken from DbUser.id, not assigned by SQLite. metadata holds
     * JSON text, and synced holds 1 or 0.
     */
    private fun createUsersTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_USERS (" +
                    "$KEY_USER_ID INTEGER PRIMARY KEY, " +
                    "$KEY_USER_SYNCED INTEGER, " +
                    "$KEY_USER_BACKEND_ID TEXT, " +
                    "$KEY_USER_END_USER_ID TEXT, " +
                    "$KEY_USER_METADATA TEXT" +
                    ")"
        )
    }

    /**
     * Primary key is TEXT, next to color and slogan text columns.
     */
    private fun createBrandingTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_BRANDING (" +
                    "$KEY_BRANDING_ID TEXT PRIMARY KEY, " +
                    "$KEY_BRANDING_COLOR TEXT, " +
                    "$KEY_BRANDING_SLOGAN TEXT" +
                    ")"
        )
    }

    /**
     * read must stay in this statement, because upgradeTo13 adds it only to databases at exactly
     * version 12.
     */
    private fun createChatMessagesTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_CHAT_MESSAGES (" +
                    "$KEY_CHAT_MESSAGE_ID TEXT PRIMARY KEY, " +
                    "$KEY_CHAT_MESSAGE_BODY TEXT, " +
                    "$KEY_CHAT_MESSAGE_SYNCED INTEGER, " +
                    "$KEY_CHAT_MESSAGE_FAILED INTEGER, " +
                    "$KEY_CHAT_MESSAGE_READ INTEGER, " +
                    "$KEY_CHAT_MESSAGE_TICKET_ID TEXT, " +
                    "$KEY_CHAT_MESSAGE_TIMESTAMP TEXT, " +
                    "$KEY_CHAT_MESSAGE_SENDER_ID TEXT" +
                    ")"
        )
    }

    /**
     * Participants are keyed by their TEXT id, so insertChatParticipants replaces a participant
     * that has the same id.
     */
    private fun createChatParticipantsTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_CHAT_PARTICIPANTS (" +
                    "$KEY_CHAT_PARTICIPANT_ID TEXT PRIMARY KEY, " +
                    "$KEY_CHAT_PARTICIPANT_NAME TEXT, " +
                    "$KEY_CHAT_PARTICIPANT_ROLE TEXT" +
                    ")"
        )
    }

    /**
     * Compares the calling thread's Looper with the main Looper and only logs on a match. The
     * database call still goes ahead, so this is a diagnostic, not a guard.
     */
    private fun assertNotOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.debug("Calling database on main thread!")
        }
    }

    // ---------------------------------------------------------
    // Users
    // ---------------------------------------------------------

    override fun observeUser(): Flow<DbUser?> {
        // Each toggle of the user signal re-runs getUser, so collectors receive the current row,
        // or null, after every insertUser or deleteUser.
        return UserFlow(dbObservables.observeUser())
    }

    /**
     * Delete User.
     *
     */
    override fun deleteUser() {
        // Deletes every row in users rather than one id, then toggles the user signal so UserFlow
        // collectors re-read and receive null.
        try {
            val db = writableDatabase
            db.delete(TABLE_USERS, null, null)
            dbObservables.observeUser().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to delete user.", e)
        }
    }

    /**
     * Get [DbUser].
     *
     * @return user
     */
    override fun getUser(): DbUser? {
        // Returns null when the table is empty or the query throws. If several rows exist, only
        // the first row the cursor yields is mapped.
        var user: DbUser? = null

        try {
            val db = readableDatabase
            val cursor = db.query(TABLE_USERS, null, null, null, null, null, null)

            // cursor.use closes the cursor even when a column read throws, before the outer catch
            // logs the error.
            cursor.use {
                if (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getInt(cursor.getColumnIndex(KEY_USER_ID))
                    val backendId = cursor.getString(cursor.getColumnIndex(KEY_USER_BACKEND_ID))
                    val endUserId = cursor.getString(cursor.getColumnIndex(KEY_USER_END_USER_ID))
                    // The metadata JSON goes back into a map through DBUtils with the shared Gson,
                    // the reverse of the toJson call in insertUser.
                    val metadata =
                        DBUtils.parseMap(gson, cursor.getString(cursor.getColumnIndex(KEY_USER_METADATA)))
                    // insertUser stores 1 or 0 here, and any stored value other than 1 reads back
                    // as false.
                    val synced = cursor.getInt(cursor.getColumnIndex(KEY_USER_SYNCED)) == 1

                    user = DbUser()
                    user.id = id
                    user.userId = backendId
                    user.endUserId = endUserId
                    user.metadata = metadata
                    user.isSynced = synced
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get user.", e)
        }

        return user
    }

    /**
     * Insert user.
     *
     * @param user User instance
     */
    override fun insertUser(user: DbUser) {
        // CONFLICT_REPLACE is keyed on id. Inserting a user whose id already exists replaces that
        // row instead of failing, so inserting id 1 twice leaves one row holding the second call's
        // values.
        try {
            val db = writableDatabase

            val values = ContentValues()
            values.put(KEY_USER_ID, user.id)
            values.put(KEY_USER_BACKEND_ID, user.userId)
            values.put(KEY_USER_END_USER_ID, user.endUserId)
            values.put(KEY_USER_METADATA, DBUtils.toJson(gson, user.metadata))
            values.put(KEY_USER_SYNCED, if (user.isSynced) 1 else 0)
            db.insertWithOnConflict(
                TABLE_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE
            )

            // Reached only when the write did not throw. A failed insert is logged without
            // signalling collectors.
            dbObservables.observeUser().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert user.", e)
        }
    }

    // ---------------------------------------------------------
    // Tickets
    // ---------------------------------------------------------

    override fun observeTickets(): Flow<List<DbTicket>> {
        // TicketsFlow calls getTickets on every value of the tickets signal, giving collectors the
        // whole ordered list each time.
        return TicketsFlow(dbObservables.observeTickets())
    }

    override fun observeTicket(ticketId: String): Flow<DbTicket?> {
        // Shares the tickets signal with observeTickets, so any ticket write, not only one for
        // ticketId, triggers a getTicket query for this id.
        return TicketFlow(dbObservables.observeTickets(), ticketId)
    }

    /**
     * Delete all [DbTicket] rows.
     *
     */
    override fun deleteAllTickets() {
        try {
            val db = writableDatabase
            // Clears every ticket, then toggles the tickets signal so both TicketsFlow and
            // TicketFlow collectors re-read, and get an empty list or null.
            db.delete(TABLE_TICKETS, null, null)
            dbObservables.observeTickets().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to clear tickets.", e)
        }
    }

    /**
     * Insert all [tickets] instances.
     *
     * @param tickets list of DB ticket instances.
     */
    override fun insertTickets(tickets: List<DbTicket>) {
        // Returns before the thread check, the transaction and the toggle, so an empty list
        // changes nothing and signals no one.
        if (tickets.isEmpty()) {
            return
        }

        assertNotOnMainThread()

        // Declared outside try so the finally block can end a transaction that began before an
        // exception was thrown.
        var db: SQLiteDatabase? = null
        try {
            db = writableDatabase
            // One transaction covers the batch. If any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row written by this call.
            db.beginTransaction()
            tickets.forEach { ticket ->
                val values = ContentValues()
                values.put(KEY_TICKET_ID, ticket.id)
                values.put(KEY_TICKET_SCREENSHOT, ticket.screenshot)
                values.put(KEY_TICKET_TIME, ticket.time)
                values.put(KEY_TICKET_TITLE, ticket.title)
                values.put(KEY_TICKET_TYPE, ticket.type)
                values.put(KEY_TICKET_LAST_RELEVANT_MESSAGE, ticket.lastActivity)
                values.put(KEY_TICKET_SYNCED_READ, ticket.syncedRead)
                // Replace on the TEXT id means re-inserting a ticket overwrites all its columns,
                // including synced_read and last_activity, with the new object's values.
                db.insertWithOnConflict(
                    TABLE_TICKETS, null, values, SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // Marks the batch for commit. The commit itself happens in endTransactionQuietly, in
            // the finally block.
            db.setTransactionSuccessful()
            dbObservables.observeTickets().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert tickets.", e)
        } finally {
            endTransactionQuietly(db)
        }
    }

    /**
     * Get ticket.
     *
     * @param ticketId ticket ID
     */
    override fun getTicket(ticketId: String): DbTicket? {
        // Returns null when no row has ticketId or the query throws. Because id is the primary
        // key, at most one row can match.
        var ticket: DbTicket? = null

        try {
            val db = readableDatabase
            db.query(
                TABLE_TICKETS, null, "$KEY_TICKET_ID = ?", arrayOf(ticketId), null, null, null
            ).use { cursor ->

                if (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(KEY_TICKET_ID))
                    val screenshot = cursor.getString(cursor.getColumnIndex(KEY_TICKET_SCREENSHOT))
                    val time = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TIME))
                    val title = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TITLE))
                    val type = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TYPE))
                    val lastActivity =
                        cursor.getString(cursor.getColumnIndex(KEY_TICKET_LAST_RELEVANT_MESSAGE))
                    // Copied as the raw integer, with no conversion to Boolean, unlike the user's
                    // synced flag.
                    val syncedRead = cursor.getInt(cursor.getColumnIndex(KEY_TICKET_SYNCED_READ))

                    ticket = DbTicket()
                    ticket.id = id
                    ticket.screenshot = screenshot
                    ticket.time = time
                    ticket.title = title
                    ticket.type = type
                    ticket.lastActivity = lastActivity
                    ticket.syncedRead = syncedRead
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get ticket.", e)
        }

        return ticket
    }

    /**
     * Get list of tickets.
     *
     * @return list of tickets
     */
    override fun getTickets(): List<DbTicket> {
        // Sorted by last_activity descending as text, so the newest activity comes first only
        // while the stored strings sort in time order.
        assertNotOnMainThread()

        val tickets: MutableList<DbTicket> = ArrayList()

        try {
            val db = readableDatabase
            db.query(
                TABLE_TICKETS,
                null,
                null,
                null,
                null,
                null,
                "$KEY_TICKET_LAST_RELEVANT_MESSAGE DESC"
            ).use { cursor ->
                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(KEY_TICKET_ID))
                    val screenshot = cursor.getString(cursor.getColumnIndex(KEY_TICKET_SCREENSHOT))
                    val time = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TIME))
                    val title = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TITLE))
                    val type = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TYPE))
                    val lastActivity =
                        cursor.getString(cursor.getColumnIndex(KEY_TICKET_LAST_RELEVANT_MESSAGE))
                    val syncedRead = cursor.getInt(cursor.getColumnIndex(KEY_TICKET_SYNCED_READ))

                    val ticket = DbTicket()
                    ticket.id = id
                    ticket.screenshot = screenshot
                    ticket.time = time
                    ticket.title = title
                    ticket.type = type
                    ticket.lastActivity = lastActivity
                    ticket.syncedRead = syncedRead

                    tickets.add(ticket)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get tickets.", e)
        }

        return tickets
    }

    /**
     * Get list of unsynced tickets.
     *
     * @return list of tickets whose read state is not synced
     */
    override fun getUnsyncedTickets(): List<DbTicket> {
        assertNotOnMainThread()

        val tickets: MutableList<DbTicket> = ArrayList()

        try {
            val db = readableDatabase
            // Selects rows whose synced_read equals 0, newest time first. The column's INTEGER
            // affinity makes the text argument compare as the number 0, so rows written with false
            // or 0 match and rows holding NULL do not.
            db.query(
                TABLE_TICKETS,
                null,
                "$KEY_TICKET_SYNCED_READ = ?",
                arrayOf("0"),
                null,
                null,
                KEY_TICKET_TIME + " DESC"
            ).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(KEY_TICKET_ID))
                    val screenshot = cursor.getString(cursor.getColumnIndex(KEY_TICKET_SCREENSHOT))
                    val time = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TIME))
                    val title = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TITLE))
                    val type = cursor.getString(cursor.getColumnIndex(KEY_TICKET_TYPE))
                    val lastActivity =
                        cursor.getString(cursor.getColumnIndex(KEY_TICKET_LAST_RELEVANT_MESSAGE))
                    val syncedRead = cursor.getInt(cursor.getColumnIndex(KEY_TICKET_SYNCED_READ))

                    val ticket = DbTicket()
                    ticket.id = id
                    ticket.screenshot = screenshot
                    ticket.time = time
                    ticket.title = title
                    ticket.type = type
                    ticket.lastActivity = lastActivity
                    ticket.syncedRead = syncedRead

                    tickets.add(ticket)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get unsynced tickets.", e)
        }

        return tickets
    }

    /**
     * Update ticket last activity time.
     *
     * @param ticketId The ticket id
     * @param lastActivity The last activity time string
     */
    override fun updateTicketLastActivity(ticketId: String, lastActivity: String) {
        // Updates only last_activity on the row with ticketId. If no ticket has that id, nothing
        // changes, but the tickets signal still toggles.
        assertNotOnMainThread()

        try {
            val db = writableDatabase
            val cv = ContentValues()
            cv.put(KEY_TICKET_LAST_RELEVANT_MESSAGE, lastActivity)
            db.update(TABLE_TICKETS, cv, "$KEY_TICKET_ID = ?", arrayOf(ticketId))
            dbObservables.observeTickets().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to update ticket last activity.", e)
        }
    }

    /**
     * Update ticket read synced.
     *
     * @param ticketId The ticket id
     * @param isRead The read synced value
     */
    override fun updateTicketSyncedRead(ticketId: String, isRead: Boolean) {
        assertNotOnMainThread()

        try {
            val db = writableDatabase
            val cv = ContentValues()
            // ContentValues keeps the Boolean, and SQLite binding writes it as 1 or 0, the values
            // getUnsyncedTickets compares against.
            cv.put(KEY_TICKET_SYNCED_READ, isRead)
            db.update(TABLE_TICKETS, cv, "$KEY_TICKET_ID = ?", arrayOf(ticketId))
            dbObservables.observeTickets().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to update ticket read synced.", e)
        }
    }

    // ---------------------------------------------------------
    // Chat messages
    // ---------------------------------------------------------

    override fun observeChatMessages(ticketId: String): Flow<List<DbChatMessage>> {
        // Collects the single all-messages signal and filters by ticketId in SQL, so a message
        // write for any ticket re-runs this ticket's query as well.
        return TicketChatMessagesFlow(dbObservables.observeAllChatMessages(), ticketId)
    }

    override fun observeAllChatMessages(): Flow<List<DbChatMessage>> {
        // Each signal value re-reads the whole chat_messages table through getAllChatMessages.
        return AllChatMessagesFlow(dbObservables.observeAllChatMessages())
    }

    /**
     * Delete all [DbChatMessage] rows.
     *
     */
    override fun deleteAllMessages() {
        // Removes every message of every ticket, then toggles the all-messages signal that both
        // message Flow types collect.
        try {
            val db = writableDatabase
            db.delete(TABLE_CHAT_MESSAGES, null, null)
            dbObservables.observeAllChatMessages().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to clear chat messages.", e)
        }
    }

    /**
     * Insert all [chatMessages] instances.
     *
     * @param chatMessages list of DB chat message instances.
     */
    override fun insertChatMessages(chatMessages: List<DbChatMessage>) {
        // An empty list returns at once: no transaction, no toggle.
        if (chatMessages.isEmpty()) {
            return
        }

        assertNotOnMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = writableDatabase
            // All messages in the batch commit or roll back together.
            db.beginTransaction()
            chatMessages.forEach { message ->
                val values = ContentValues()
                values.put(KEY_CHAT_MESSAGE_ID, message.id)
                values.put(KEY_CHAT_MESSAGE_BODY, message.body)
                values.put(KEY_CHAT_MESSAGE_SYNCED, message.synced)
                values.put(KEY_CHAT_MESSAGE_FAILED, message.failed)
                values.put(KEY_CHAT_MESSAGE_READ, message.read)
                values.put(KEY_CHAT_MESSAGE_TICKET_ID, message.ticketId)
                values.put(KEY_CHAT_MESSAGE_TIMESTAMP, message.timestamp)
                values.put(KEY_CHAT_MESSAGE_SENDER_ID, message.senderId)

                // Replace on the message id, so a message already stored under the same id is
                // overwritten entirely, including its read, synced and failed values.
                db.insertWithOnConflict(
                    TABLE_CHAT_MESSAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            db.setTransactionSuccessful()
            dbObservables.observeAllChatMessages().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert chat messages.", e)
        } finally {
            endTransactionQuietly(db)
        }
    }

    /**
     * Insert chat message instance.
     *
     * @param chatMessage DB chat message instance.
     */
    override fun insertChatMessage(chatMessage: DbChatMessage) {
        // Single-row form of insertChatMessages, with the same column mapping and replace-on-id
        // rule but no transaction and no main-thread check.
        try {
            val db = writableDatabase
            val values = ContentValues()
            values.put(KEY_CHAT_MESSAGE_ID, chatMessage.id)
            values.put(KEY_CHAT_MESSAGE_BODY, chatMessage.body)
            values.put(KEY_CHAT_MESSAGE_SYNCED, chatMessage.synced)
            values.put(KEY_CHAT_MESSAGE_FAILED, chatMessage.failed)
            values.put(KEY_CHAT_MESSAGE_READ, chatMessage.read)
            values.put(KEY_CHAT_MESSAGE_TICKET_ID, chatMessage.ticketId)
            values.put(KEY_CHAT_MESSAGE_TIMESTAMP, chatMessage.timestamp)
            values.put(KEY_CHAT_MESSAGE_SENDER_ID, chatMessage.senderId)

            db.insertWithOnConflict(
                TABLE_CHAT_MESSAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE
            )

            dbObservables.observeAllChatMessages().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert chat message.", e)
        }
    }

    /**
     * Update chat message instance.
     *
     * @param messageIdToDelete id of the message that is replaced
     * @param newMessage DB chat message instance.
     */
    override fun updateChatMessage(messageIdToDelete: String, newMessage: DbChatMessage) {
        // Swaps one message row for another inside one transaction. For example, it deletes the
        // row with id "a" and inserts the new message under id "b". If the insert throws, the
        // rollback keeps "a".
        assertNotOnMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = writableDatabase
            db.beginTransaction()

            // delete old one
            db.delete(TABLE_CHAT_MESSAGES, "$KEY_CHAT_MESSAGE_ID = ?", arrayOf(messageIdToDelete))

            // insert updated one
            val values = ContentValues()
            values.put(KEY_CHAT_MESSAGE_ID, newMessage.id)
            values.put(KEY_CHAT_MESSAGE_BODY, newMessage.body)
            values.put(KEY_CHAT_MESSAGE_SYNCED, newMessage.synced)
            values.put(KEY_CHAT_MESSAGE_FAILED, newMessage.failed)
            values.put(KEY_CHAT_MESSAGE_READ, newMessage.read)
            values.put(KEY_CHAT_MESSAGE_TICKET_ID, newMessage.ticketId)
            values.put(KEY_CHAT_MESSAGE_TIMESTAMP, newMessage.timestamp)
            values.put(KEY_CHAT_MESSAGE_SENDER_ID, newMessage.senderId)
            // When newMessage.id equals messageIdToDelete, the delete has already removed the row
            // and this simply inserts it again. When another row holds newMessage.id, the replace
            // overwrites it.
            db.insertWithOnConflict(
                TABLE_CHAT_MESSAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE
            )

            db.setTransactionSuccessful()
            dbObservables.observeAllChatMessages().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to update chat message.", e)
        } finally {
            endTransactionQuietly(db)
        }
    }

    /**
     * Update chat message read.
     *
     * @param ticketId The ticket id
     */
    override fun updateMessagesRead(ticketId: String) {
        // Sets read = 1 on every message of the ticket, whatever its sender. Rows of other tickets
        // are untouched, and the all-messages signal toggles even when no row matched.
        assertNotOnMainThread()

        try {
            val db = writableDatabase
            val cv = ContentValues()
            cv.put(KEY_CHAT_MESSAGE_READ, 1)
            db.update(TABLE_CHAT_MESSAGES, cv, "$KEY_CHAT_MESSAGE_TICKET_ID = ?", arrayOf(ticketId))
            dbObservables.observeAllChatMessages().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to update chat message read.", e)
        }
    }

    /**
     * Not part of the overridden set, but AllChatMessagesFlow calls it on each signal value. Rows
     * come back ordered by timestamp text, ascending, which is oldest first only for sortable
     * timestamps.
     */
    fun getAllChatMessages(): List<DbChatMessage> {
        assertNotOnMainThread()

        val list = ArrayList<DbChatMessage>()

        try {
            val db = readableDatabase

            db.query(
                TABLE_CHAT_MESSAGES, null, null, null, null, null,
                "${KEY_CHAT_MESSAGE_TIMESTAMP} ASC"
            ).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_ID))
                    val body = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_BODY))
                    val synced = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_SYNCED))
                    val failed = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_FAILED))
                    val read = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_READ))
                    val ticketId = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_TICKET_ID))
                    val timestamp = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_TIMESTAMP))
                    val senderId = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_SENDER_ID))

                    val message = DbChatMessage()
                    message.id = id
                    message.body = body
                    message.synced = synced
                    message.failed = failed
                    message.read = read
                    message.ticketId = ticketId
                    message.timestamp = timestamp
                    message.senderId = senderId

                    list.add(message)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get chat messages.", e)
        }

        return list
    }

    /**
     * Same mapping as getAllChatMessages, limited to one ticket's rows and ordered by timestamp
     * text ascending. The query runs again on each TicketChatMessagesFlow signal.
     */
    override fun getMessagesForTicket(ticketId: String): List<DbChatMessage> {
        assertNotOnMainThread()

        val list = ArrayList<DbChatMessage>()

        try {
            val db = readableDatabase

            db.query(
                TABLE_CHAT_MESSAGES, null, "$KEY_CHAT_MESSAGE_TICKET_ID = ?",
                arrayOf(ticketId), null, null, "${KEY_CHAT_MESSAGE_TIMESTAMP} ASC"
            ).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_ID))
                    val body = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_BODY))
                    val synced = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_SYNCED))
                    val failed = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_FAILED))
                    val read = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_READ))
                    // Named apart from the ticketId parameter so the stored value, not the
                    // argument, is copied into the message.
                    val messageTicketId = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_TICKET_ID))
                    val timestamp = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_TIMESTAMP))
                    val senderId = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_SENDER_ID))

                    val message = DbChatMessage()
                    message.id = id
                    message.body = body
                    message.synced = synced
                    message.failed = failed
                    message.read = read
                    message.ticketId = messageTicketId
                    message.timestamp = timestamp
                    message.senderId = senderId

                    list.add(message)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get chat messages.", e)
        }

        return list
    }

    /**
     * Returns null when no row has messageId or the query throws. The id is the primary key, so at
     * most one row can match.
     */
    override fun getChatMessage(messageId: String): DbChatMessage? {
        var message: DbChatMessage? = null

        try {
            val db = readableDatabase
            db.query(
                TABLE_CHAT_MESSAGES, null, "$KEY_CHAT_MESSAGE_ID = ?", arrayOf(messageId),
                null, null, null
            ).use { cursor ->
                if (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_ID))
                    val body = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_BODY))
                    val synced = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_SYNCED))
                    val failed = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_FAILED))
                    val read = cursor.getInt(cursor.getColumnIndex(KEY_CHAT_MESSAGE_READ))
                    val ticketId = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_TICKET_ID))
                    val timestamp = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_TIMESTAMP))
                    val senderId = cursor.getString(cursor.getColumnIndex(KEY_CHAT_MESSAGE_SENDER_ID))

                    message = DbChatMessage()
                    message!!.id = id
                    message!!.body = body
                    message!!.synced = synced
                    message!!.failed = failed
                    message!!.read = read
                    message!!.ticketId = ticketId
                    message!!.timestamp = timestamp
                    message!!.senderId = senderId
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get chat message.", e)
        }

        return message
    }

    /**
     * There is no ORDER BY, so the rows come back in whatever order SQLite's scan yields.
     */
    override fun getConsoleLogEvents(): List<ConsoleLogEvent> {
        assertNotOnMainThread()

        val list = ArrayList<ConsoleLogEvent>()

        try {
            val db = readableDatabase

            db.query(
                TABLE_CONSOLE_LOG_EVENTS, null, null, null, null, null,
                null
            ).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val message =
                        cursor.getString(cursor.getColumnIndex(KEY_CONSOLE_LOG_EVENT_MESSAGE))
                    val timestamp =
                        cursor.getString(cursor.getColumnIndex(KEY_CONSOLE_LOG_EVENT_TIMESTAMP))
                    val consoleLogEvent = ConsoleLogEvent()
                    consoleLogEvent.message = message
                    consoleLogEvent.timestamp = timestamp
                    list.add(consoleLogEvent)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get console log events.", e)
        }
        return list
    }

    // ---------------------------------------------------------
    // Participants
    // ---------------------------------------------------------

    override fun observeChatParticipants(): Flow<List<DbChatParticipant>> {
        // ChatParticipantsFlow re-reads all participants on each value of the participants signal.
        return ChatParticipantsFlow(dbObservables.observeChatParticipants())
    }

    /**
     * Delete all [DbChatParticipant] rows.
     *
     */
    override fun deleteAllChatParticipants() {
        // Clears every participant, then toggles the participants signal so collectors receive an
        // empty list.
        try {
            val db = writableDatabase
            db.delete(TABLE_CHAT_PARTICIPANTS, null, null)
            dbObservables.observeChatParticipants().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to clear chat participants.", e)
        }
    }

    /**
     * Insert all [chatParticipants] instances.
     *
     * @param chatParticipants list of DB participant instances.
     */
    override fun insertChatParticipants(chatParticipants: List<DbChatParticipant>) {
        // An empty list returns before any database work or toggle.
        if (chatParticipants.isEmpty()) {
            return
        }

        assertNotOnMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = writableDatabase
            db.beginTransaction()
            chatParticipants.forEach { participant ->
                val values = ContentValues()
                values.put(KEY_CHAT_PARTICIPANT_ID, participant.id)
                values.put(KEY_CHAT_PARTICIPANT_NAME, participant.name)
                values.put(KEY_CHAT_PARTICIPANT_ROLE, participant.role)

                // Replace on the participant id, so re-inserting a participant updates its name
                // and role in place.
                db.insertWithOnConflict(
                    TABLE_CHAT_PARTICIPANTS, null, values, SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            db.setTransactionSuccessful()
            dbObservables.observeChatParticipants().toggle()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert chat participants.", e)
        } finally {
            endTransactionQuietly(db)
        }
    }

    /**
     * Reads every participant without an ORDER BY. An empty list means either no rows or a logged
     * failure.
     */
    override fun getChatParticipants(): List<DbChatParticipant> {
        assertNotOnMainThread()

        val list = ArrayList<DbChatParticipant>()

        try {
            val db = readableDatabase

            db.query(
                TABLE_CHAT_PARTICIPANTS, null, null, null, null, null, null
            ).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(
                        cursor.getColumnIndex(KEY_CHAT_PARTICIPANT_ID)
                    )
                    val name = cursor.getString(
                        cursor.getColumnIndex(KEY_CHAT_PARTICIPANT_NAME)
                    )
                    val role = cursor.getString(
                        cursor.getColumnIndex(KEY_CHAT_PARTICIPANT_ROLE)
                    )

                    val participant = DbChatParticipant()
                    participant.id = id
                    participant.name = name
                    participant.role = role
                    list.add(participant)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get chat participants.", e)
        }

        return list
    }

    // ---------------------------------------------------------
    // Console log events
    // ---------------------------------------------------------

    /**
     * Delete all [ConsoleLogEvent] rows.
     *
     */
    override fun deleteConsoleLogEvents() {
        // Clears the table without toggling any signal, since no console Flow exists here.
        assertNotOnMainThread()

        try {
            val db = writableDatabase
            db.delete(TABLE_CONSOLE_LOG_EVENTS, null, null)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to clear console log events.", e)
        }
    }

    /**
     * Insert console log events.
     *
     * @param consoleLogEvents list of ConsoleLogEvent instances
     */
    override fun insertConsoleLogEvents(consoleLogEvents: List<ConsoleLogEvent>) {
        // Unlike the other batch inserts, there is no early return on an empty list. An empty call
        // still opens and ends a transaction and then prunes.
        assertNotOnMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = writableDatabase
            db.beginTransaction()

            consoleLogEvents.forEach { event ->
                val values = ContentValues()
                values.put(KEY_CONSOLE_LOG_EVENT_MESSAGE, event.message)
                values.put(KEY_CONSOLE_LOG_EVENT_TIMESTAMP, event.timestamp)
                // insert returns -1 for a failed row instead of throwing, so one bad row does not
                // roll back the rest. SQLite assigns id, so identical events are stored as
                // separate rows.
                db.insert(TABLE_CONSOLE_LOG_EVENTS, null, values)
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert console log events.", e)
        } finally {
            endTransactionQuietly(db)
        }

        // Prunes after the transaction has ended, whether it committed or rolled back, and keeps
        // the newest 1000 rows by timestamp.
        keepNewestRows(TABLE_CONSOLE_LOG_EVENTS)
    }

    // ---------------------------------------------------------
    // Notification events
    // ---------------------------------------------------------

    /**
     * Insert notification event.
     *
     * @param notificationEventResource notification event instance
     */
    override fun insertNotificationEvent(notificationEventResource: NotificationEventResource) {
        // Checks the thread, then drops the event before touching the database if its timestamp is
        // null or empty.
        assertNotOnMainThread()

        // skip events without a timestamp
        if (StringUtils.isNullOrEmpty(notificationEventResource.timestamp)) {
            return
        }

        try {
            val db = writableDatabase
            val values = ContentValues()
            values.put(KEY_NOTIFICATION_EVENT_TITLE, notificationEventResource.title)
            values.put(KEY_NOTIFICATION_EVENT_DESCRIPTION, notificationEventResource.description)
            values.put(KEY_NOTIFICATION_EVENT_TIMESTAMP, notificationEventResource.timestamp)
            db.insert(TABLE_NOTIFICATION_EVENTS, null, values)

            // Pruning runs after every single insert, so each call adds one query and one delete
            // to the write.
            keepNewestRows(TABLE_NOTIFICATION_EVENTS)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert a notification event.", e)
        }
    }

    /**
     * Get notification events.
     *
     * @return list of notification events
     */
    override fun getNotificationEvents(): List<NotificationEventResource> {
        // Returns all stored notification events, at most about 1000 after pruning, in scan order.
        assertNotOnMainThread()

        val list = ArrayList<NotificationEventResource>()

        try {
            val db = readableDatabase

            db.query(
                TABLE_NOTIFICATION_EVENTS, null, null, null, null, null, null
            ).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val title =
                        cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_EVENT_TITLE))
                    val description =
                        cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_EVENT_DESCRIPTION))
                    val timestamp =
                        cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_EVENT_TIMESTAMP))
                    val notificationEventResource = NotificationEventResource()
                    notificationEventResource.title = title
                    notificationEventResource.description = description
                    notificationEventResource.timestamp = timestamp
                    list.add(notificationEventResource)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get notification events.", e)
        }

        return list
    }

    // ---------------------------------------------------------
    // Log events
    // ---------------------------------------------------------

    /**
     * Insert log event.
     *
     * @param logEvent log event instance
     */
    override fun insertLogEvent(logEvent: LogEvent) {
        // Same pattern as the other single-event inserts: thread check, skip on missing timestamp,
        // insert, then prune.
        assertNotOnMainThread()

        // skip events without a timestamp
        if (StringUtils.isNullOrEmpty(logEvent.timestamp)) {
            return
        }

        try {
            val db = writableDatabase
            val values = ContentValues()
            values.put(KEY_LOG_EVENT_MESSAGE, logEvent.message)
            values.put(KEY_LOG_EVENT_LEVEL, logEvent.level)
            values.put(KEY_LOG_EVENT_TIMESTAMP, logEvent.timestamp)
            db.insert(TABLE_LOG_EVENTS, null, values)

            // Prunes log_events right after this insert, inside the same try, so a pruning failure
            // is logged under keepNewestRows' message, not this one.
            keepNewestRows(TABLE_LOG_EVENTS)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert a log event.", e)
        }
    }

    /**
     * Get log events.
     *
     * @return list of log events
     */
    override fun getLogs(): List<LogEvent> {
        // Maps each row into a new LogEvent, copying message, level and timestamp exactly as
        // stored.
        assertNotOnMainThread()

        val list = ArrayList<LogEvent>()

        try {
            val db = readableDatabase

            db.query(TABLE_LOG_EVENTS, null, null, null, null, null, null).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val message = cursor.getString(cursor.getColumnIndex(KEY_LOG_EVENT_MESSAGE))
                    val level = cursor.getString(cursor.getColumnIndex(KEY_LOG_EVENT_LEVEL))
                    val timestamp = cursor.getString(cursor.getColumnIndex(KEY_LOG_EVENT_TIMESTAMP))
                    val logEvent = LogEvent()
                    logEvent.message = message
                    logEvent.level = level
                    logEvent.timestamp = timestamp
                    list.add(logEvent)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get log events.", e)
        }

        return list
    }

    // ---------------------------------------------------------
    // System events
    // ---------------------------------------------------------

    /**
     * Insert system event.
     *
     * @param systemEvent system state event instance
     */
    override fun insertSystemEvent(systemEvent: SystemEvent) {
        // Events without a timestamp are dropped, because pruning orders and deletes by that
        // column.
        assertNotOnMainThread()

        // skip events without a timestamp
        if (StringUtils.isNullOrEmpty(systemEvent.timestamp)) {
            return
        }

        try {
            val db = writableDatabase
            val values = ContentValues()
            values.put(KEY_SYSTEM_EVENT_STATE, systemEvent.state)
            values.put(KEY_SYSTEM_EVENT_TIMESTAMP, systemEvent.timestamp)
            db.insert(TABLE_SYSTEM_EVENTS, null, values)

            // Keeps system_events near 1000 rows after each insert.
            keepNewestRows(TABLE_SYSTEM_EVENTS)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert a system event.", e)
        }
    }

    /**
     * Get system events.
     *
     * @return list of system events
     */
    override fun getSystemEvents(): List<SystemEvent> {
        // Returns state and timestamp pairs in scan order. The id column is not copied into the
        // model.
        assertNotOnMainThread()

        val list = ArrayList<SystemEvent>()

        try {
            val db = readableDatabase

            db.query(TABLE_SYSTEM_EVENTS, null, null, null, null, null, null).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val state = cursor.getString(cursor.getColumnIndex(KEY_SYSTEM_EVENT_STATE))
                    val timestamp = cursor.getString(cursor.getColumnIndex(KEY_SYSTEM_EVENT_TIMESTAMP))
                    val systemEvent = SystemEvent()
                    systemEvent.state = state
                    systemEvent.timestamp = timestamp
                    list.add(systemEvent)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get system events.", e)
        }

        return list
    }

    // ---------------------------------------------------------
    // View controller history events
    // ---------------------------------------------------------

    /**
     * Insert activity event.
     *
     * @param activityEvent activity event instance
     */
    override fun insertActivityEvent(activityEvent: ActivityEvent) {
        // Writes into the view controller history table. ActivityEvent.activity fills the
        // view_controller column.
        assertNotOnMainThread()

        // skip events without a timestamp
        if (StringUtils.isNullOrEmpty(activityEvent.timestamp)) {
            return
        }

        try {
            val db = writableDatabase

            val values = ContentValues()
            values.put(KEY_VIEW_CONTROLLER_HISTORY_EVENT_VIEW_CONTROLLER, activityEvent.activity)
            values.put(KEY_VIEW_CONTROLLER_HISTORY_EVENT_METHOD, activityEvent.method)
            values.put(KEY_VIEW_CONTROLLER_HISTORY_EVENT_TIMESTAMP, activityEvent.timestamp)
            db.insert(TABLE_VIEW_CONTROLLER_HISTORY_EVENTS, null, values)

            // Prunes the activity history to its newest rows by timestamp after each insert.
            keepNewestRows(TABLE_VIEW_CONTROLLER_HISTORY_EVENTS)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert activity event.", e)
        }
    }

    /**
     * Get activity events.
     *
     * @return list of activity events
     */
    override fun getActivityEvents(): List<ActivityEvent> {
        // Maps view_controller back to ActivityEvent.activity, the reverse of insertActivityEvent.
        assertNotOnMainThread()

        val list = ArrayList<ActivityEvent>()

        try {
            val db = readableDatabase

            db.query(
                TABLE_VIEW_CONTROLLER_HISTORY_EVENTS, null, null, null, null, null,
                null
            ).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val activity =
                        cursor.getString(cursor.getColumnIndex(KEY_VIEW_CONTROLLER_HISTORY_EVENT_VIEW_CONTROLLER))
                    val method =
                        cursor.getString(cursor.getColumnIndex(KEY_VIEW_CONTROLLER_HISTORY_EVENT_METHOD))
                    val timestamp =
                        cursor.getString(cursor.getColumnIndex(KEY_VIEW_CONTROLLER_HISTORY_EVENT_TIMESTAMP))
                    val activityEvent = ActivityEvent()
                    activityEvent.activity = activity
                    activityEvent.method = method
                    activityEvent.timestamp = timestamp
                    list.add(activityEvent)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get activity events history.", e)
        }

        return list
    }

    // ---------------------------------------------------------
    // Touch events
    // ---------------------------------------------------------

    /**
     * Insert touch event.
     *
     * @param touchEvent touch event instance
     */
    override fun insertTouchEvent(touchEvent: TouchEvent) {
        // Writes into the touch_events layout created by recreateTouchEventsTable.
        assertNotOnMainThread()

        // skip events without a timestamp
        if (StringUtils.isNullOrEmpty(touchEvent.timestamp)) {
            return
        }

        try {
            val db = writableDatabase

            val values = ContentValues()
            values.put(KEY_TOUCH_EVENT_CLASS_NAME, touchEvent.className)
            values.put(KEY_TOUCH_EVENT_PROPERTY, touchEvent.property)
            // Stores the enum constant's name so getTouchEvents can restore it with valueOf.
            // Renaming a PropertyType constant makes rows stored under the old name fail to load.
            values.put(KEY_TOUCH_EVENT_PROPERTY_TYPE, touchEvent.propertyType.name)
            values.put(KEY_TOUCH_EVENT_TOUCH_TYPE, touchEvent.touchType)
            values.put(KEY_TOUCH_EVENT_TIMESTAMP, touchEvent.timestamp)
            db.insert(TABLE_TOUCH_EVENTS, null, values)

            keepNewestRows(TABLE_TOUCH_EVENTS)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert a touch event.", e)
        }
    }

    /**
     * Get touch events.
     *
     * @return list of touch events
     */
    override fun getTouchEvents(): List<TouchEvent> {
        assertNotOnMainThread()

        val list = ArrayList<TouchEvent>()

        try {
            val db = readableDatabase

            db.query(TABLE_TOUCH_EVENTS, null, null, null, null, null, null).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val className =
                        cursor.getString(cursor.getColumnIndex(KEY_TOUCH_EVENT_CLASS_NAME))
                    val property = cursor.getString(cursor.getColumnIndex(KEY_TOUCH_EVENT_PROPERTY))
                    val propertyType =
                        cursor.getString(cursor.getColumnIndex(KEY_TOUCH_EVENT_PROPERTY_TYPE))
                    // valueOf throws for a name that is not a constant of PropertyType, and for
                    // null. The catch below then ends the loop, and the list returned holds only
                    // the rows mapped before that one.
                    val touchEventPropertyType =
                        TouchEvent.PropertyType.valueOf(propertyType)
                    val touchType = cursor.getString(cursor.getColumnIndex(KEY_TOUCH_EVENT_TOUCH_TYPE))
                    val timestamp = cursor.getString(cursor.getColumnIndex(KEY_TOUCH_EVENT_TIMESTAMP))

                    val touchEvent = TouchEvent()
                    touchEvent.className = className
                    touchEvent.property = property
                    touchEvent.propertyType = touchEventPropertyType
                    touchEvent.touchType = touchType
                    touchEvent.timestamp = timestamp

                    list.add(touchEvent)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get touch events.", e)
        }

        return list
    }

    // ---------------------------------------------------------
    // Network requests
    // ---------------------------------------------------------

    /**
     * Insert network request.
     *
     * @param networkRequest network request instance
     */
    override fun insertNetworkRequest(networkRequest: NetworkRequest) {
        assertNotOnMainThread()

        // skip requests without a timestamp
        if (StringUtils.isNullOrEmpty(networkRequest.timestamp)) {
            return
        }

        try {
            // Header maps are turned into JSON before the database is opened. getNetworkRequests
            // parses them back with DBUtils.parseMap.
            val reqHeaders: String? = DBUtils.toJson(gson, networkRequest.requestHeaders)
            val resHeaders: String? = DBUtils.toJson(gson, networkRequest.responseHeaders)

            val db = writableDatabase

            val values = ContentValues()
            values.put(KEY_NETWORK_REQUEST_METHOD, networkRequest.method)
            values.put(KEY_NETWORK_REQUEST_STATUS_CODE, networkRequest.statusCode)
            values.put(KEY_NETWORK_REQUEST_URL, networkRequest.url)
            values.put(KEY_NETWORK_REQUEST_REQ_BODY, networkRequest.requestBody)
            values.put(KEY_NETWORK_REQUEST_RES_BODY, networkRequest.responseBody)
            values.put(KEY_NETWORK_REQUEST_TIMESTAMP, networkRequest.timestamp)
            // duration goes into the FLOAT column and is read back with getFloat.
            values.put(KEY_NETWORK_REQUEST_DURATION, networkRequest.duration)
            values.put(KEY_NETWORK_REQUEST_REQ_HEADERS, reqHeaders)
            values.put(KEY_NETWORK_REQUEST_RES_HEADERS, resHeaders)
            db.insert(TABLE_NETWORK_REQUESTS, null, values)

            // Keeps network_requests near 1000 rows, by timestamp.
            keepNewestRows(TABLE_NETWORK_REQUESTS)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to insert a network request.", e)
        }
    }

    /**
     * Get network requests.
     *
     * @return list of network requests
     */
    override fun getNetworkRequests(): List<NetworkRequest> {
        assertNotOnMainThread()

        val list = ArrayList<NetworkRequest>()

        try {
            val db = readableDatabase

            db.query(TABLE_NETWORK_REQUESTS, null, null, null, null, null, null).use { cursor ->

                while (cursor != null && cursor.moveToNext()) {
                    val method =
                        cursor.getString(cursor.getColumnIndex(KEY_NETWORK_REQUEST_METHOD))
                    val statusCode = cursor.getString(
                        cursor.getColumnIndex(
                            KEY_NETWORK_REQUEST_STATUS_CODE
                        )
                    )
                    val url = cursor.getString(cursor.getColumnIndex(KEY_NETWORK_REQUEST_URL))
                    val requestBody = cursor.getString(
                        cursor.getColumnIndex(
                            KEY_NETWORK_REQUEST_REQ_BODY
                        )
                    )
                    val requestHeaders = cursor.getString(
                        cursor.getColumnIndex(KEY_NETWORK_REQUEST_REQ_HEADERS)
                    )
                    val responseBody = cursor.getString(
                        cursor.getColumnIndex(KEY_NETWORK_REQUEST_RES_BODY)
                    )
                    val responseHeaders = cursor.getString(
                        cursor.getColumnIndex(KEY_NETWORK_REQUEST_RES_HEADERS)
                    )
                    val rTimestamp = cursor.getString(
                        cursor.getColumnIndex(KEY_NETWORK_REQUEST_TIMESTAMP)
                    )
                    // Read as Float to match the FLOAT column and NetworkRequest.duration.
                    val rDuration = cursor.getFloat(
                        cursor.getColumnIndex(KEY_NETWORK_REQUEST_DURATION)
                    )

                    // Header JSON is parsed with the same Gson used to write it in
                    // insertNetworkRequest.
                    val reqHeaders: Map<String, String> =
                        DBUtils.parseMap(gson, requestHeaders)
                    val resHeaders: Map<String, String> =
                        DBUtils.parseMap(gson, responseHeaders)

                    val networkRequest = NetworkRequest()
                    networkRequest.method = method
                    networkRequest.statusCode = statusCode
                    networkRequest.url = url
                    networkRequest.requestBody = requestBody
                    networkRequest.responseBody = responseBody
                    networkRequest.timestamp = rTimestamp
                    networkRequest.duration = rDuration
                    networkRequest.requestHeaders = reqHeaders
                    networkRequest.responseHeaders = resHeaders
                    list.add(networkRequest)
                }
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to get network requests.", e)
        }

        return list
    }

    // ---------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------

    private fun endTransactionQuietly(db: SQLiteDatabase?) {
        // db is null when writableDatabase itself threw, in which case no transaction was begun.
        // Otherwise, endTransaction commits if setTransactionSuccessful was called and rolls back
        // if not.
        if (db == null) {
            return
        }
        try {
            db.endTransaction()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to end transaction.", e)
        }
    }

    /**
     * Delete old rows, keeping the newest 1000 by timestamp.
     */
    private fun keepNewestRows(table: String?) {
        // Finds the timestamp of the 1000th newest row and deletes every row with a smaller
        // timestamp. With 1500 rows, the cursor's last row is the 1000th newest and the 500 older
        // rows go, though ties on that timestamp can leave more than 1000. With 400 rows, the last
        // row is the oldest, nothing is older, and nothing is deleted.
        var cursor: Cursor? = null
        try {
            // The id and timestamp column names are literal, so every pruned table must have both.
            // All seven event tables created above do.
            val query = "SELECT id, timestamp FROM $table ORDER BY timestamp DESC LIMIT 1000;"
            cursor = readableDatabase.rawQuery(query, null)
            var time = ""
            // moveToLast lands on the oldest of the at most 1000 rows returned, which becomes the
            // cutoff.
            if (cursor != null && cursor.moveToLast()) {
                time = cursor.getString(cursor.getColumnIndex("timestamp"))
            }
            // Runs the delete while the read cursor is still open. The finally block closes it
            // afterwards, even if the delete throws.
            deleteRowsOlderThan(table, time)
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to delete rows from database: $table", e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Delete rows of a table whose timestamp is older than the given one.
     *
     * @param table table name
     * @param timestamp rows older than this timestamp are deleted
     */
    private fun deleteRowsOlderThan(table: String?, timestamp: String) {
        // Uses KEY_LOG_EVENT_TIMESTAMP as the column name for every table, which works only
        // because each pruned table names its column timestamp. The comparison is a text
        // comparison, so the cutoff follows time order only for sortable timestamp strings.
        val db = writableDatabase

        db.delete(
            table,
            KEY_LOG_EVENT_TIMESTAMP + " < ?",
            arrayOf(timestamp)
        )
    }

    // ---------------------------------------------------------
    // Flow classes
    // ---------------------------------------------------------

    private inner class AllChatMessagesFlow(
        private val flow: Flow<Boolean>
    ) : Flow<List<DbChatMessage>> {
        /**
         * Cold flow: every collect call subscribes to the signal flow anew and wraps the
         * downstream collector.
         */
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            flow.collect(Collector(collector))
        }

        private inner class Collector(
            private val collector: FlowCollector<List<DbChatMessage>>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // The signal's Boolean value is ignored. Each emission triggers a full
                // getAllChatMessages query in the collector's coroutine, so the blocking read runs
                // on whatever dispatcher the collector uses.
                collector.emit(getAllChatMessages())
            }
        }
    }

    private inner class TicketChatMessagesFlow(
        private val flow: Flow<Boolean>,
        private val ticketId: String
    ) : Flow<List<DbChatMessage>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            flow.collect(Collector(collector))
        }

        private inner class Collector(
            private val collector: FlowCollector<List<DbChatMessage>>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Queries only ticketId's messages, but runs on every all-messages signal,
                // whichever ticket the write touched.
                collector.emit(getMessagesForTicket(ticketId))
            }
        }
    }

    private inner class UserFlow(private val flow: Flow<Boolean>) : Flow<DbUser?> {
        /**
         * Collecting this flow collects the user signal, and each value becomes one getUser read.
         */
        override suspend fun collect(collector: FlowCollector<DbUser?>) {
            flow.collect(Collector(collector))
        }

        private inner class Collector(
            private val collector: FlowCollector<DbUser?>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Emits null when no user row exists or the read fails, since getUser returns null
                // in both cases.
                collector.emit(getUser())
            }
        }
    }

    private inner class TicketsFlow(private val flow: Flow<Boolean>) : Flow<List<DbTicket>> {
        override suspend fun collect(collector: FlowCollector<List<DbTicket>>) {
            flow.collect(Collector(collector))
        }

        private inner class Collector(
            private val collector: FlowCollector<List<DbTicket>>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Emits the full ticket list ordered by last_activity on every tickets signal.
                collector.emit(getTickets())
            }
        }
    }

    private inner class TicketFlow(
        private val flow: Flow<Boolean>,
        private val ticketId: String
    ) : Flow<DbTicket?> {
        override suspend fun collect(collector: FlowCollector<DbTicket?>) {
            flow.collect(Collector(collector))
        }

        private inner class Collector(
            private val collector: FlowCollector<DbTicket?>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Emits null when the ticket is absent, for example after deleteAllTickets toggles
                // the signal.
                collector.emit(getTicket(ticketId))
            }
        }
    }

    private inner class ChatParticipantsFlow(
        private val flow: Flow<Boolean>
    ) : Flow<List<DbChatParticipant>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatParticipant>>) {
            flow.collect(Collector(collector))
        }

        private inner class Collector(
            private val collector: FlowCollector<List<DbChatParticipant>>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Each participants signal re-reads the whole table and emits it as one list.
                collector.emit(getChatParticipants())
            }
        }
    }

    companion object {

        /**
         * Must equal the highest upgradeToN step. Raising it needs a new guarded step in onUpgrade
         * and the same schema change in onCreate.
         */
        const val DATABASE_VERSION = 13

        const val DATABASE_NAME = "shake"

        /**
         * Shared id column name of every event table. keepNewestRows writes the same name
         * literally in its query.
         */
        const val KEY_ID = "id"

        // Touch events table
        const val TABLE_TOUCH_EVENTS = "touch_events"

        const val KEY_TOUCH_EVENT_CLASS_NAME = "class_name"
        const val KEY_TOUCH_EVENT_PROPERTY = "property"
        const val KEY_TOUCH_EVENT_PROPERTY_TYPE = "property_type"
        const val KEY_TOUCH_EVENT_TOUCH_TYPE = "touch_type"
        /**
         * Every timestamp key in this object is the same string, which deleteRowsOlderThan depends
         * on when it uses KEY_LOG_EVENT_TIMESTAMP for every table.
         */
        const val KEY_TOUCH_EVENT_TIMESTAMP = "timestamp"

        // Network requests table
        const val TABLE_NETWORK_REQUESTS = "network_requests"

        const val KEY_NETWORK_REQUEST_METHOD = "method"
        const val KEY_NETWORK_REQUEST_STATUS_CODE = "status_code"
        const val KEY_NETWORK_REQUEST_URL = "url"
        const val KEY_NETWORK_REQUEST_REQ_BODY = "request_body"
        const val KEY_NETWORK_REQUEST_REQ_HEADERS = "request_headers"
        const val KEY_NETWORK_REQUEST_RES_BODY = "response_body"
        const val KEY_NETWORK_REQUEST_RES_HEADERS = "response_headers"
        const val KEY_NETWORK_REQUEST_TIMESTAMP = "timestamp"
        const val KEY_NETWORK_REQUEST_DURATION = "duration"

        // View controller history table
        const val TABLE_VIEW_CONTROLLER_HISTORY_EVENTS = "view_controller_history_events"

        const val KEY_VIEW_CONTROLLER_HISTORY_EVENT_VIEW_CONTROLLER = "view_controller"
        const val KEY_VIEW_CONTROLLER_HISTORY_EVENT_METHOD = "method"
        const val KEY_VIEW_CONTROLLER_HISTORY_EVENT_TIMESTAMP = "timestamp"

        // System events table
        const val TABLE_SYSTEM_EVENTS = "system_events"

        const val KEY_SYSTEM_EVENT_STATE = "state"
        const val KEY_SYSTEM_EVENT_TIMESTAMP = "timestamp"

        // Log events table
        const val TABLE_LOG_EVENTS = "log_events"

        const val KEY_LOG_EVENT_MESSAGE = "message"
        const val KEY_LOG_EVENT_LEVEL = "level"
        const val KEY_LOG_EVENT_TIMESTAMP = "timestamp"

        // Notification events table
        const val TABLE_NOTIFICATION_EVENTS = "notification_events"

        const val KEY_NOTIFICATION_EVENT_TITLE = "title"
        const val KEY_NOTIFICATION_EVENT_DESCRIPTION = "description"
        const val KEY_NOTIFICATION_EVENT_TIMESTAMP = "timestamp"

        // Console log events table
        const val TABLE_CONSOLE_LOG_EVENTS = "console_log_events"

        const val KEY_CONSOLE_LOG_EVENT_MESSAGE = "message"
        const val KEY_CONSOLE_LOG_EVENT_TIMESTAMP = "timestamp"

        // Tickets table
        const val TABLE_TICKETS = "tickets"

        const val KEY_TICKET_ID = "id"
        const val KEY_TICKET_SCREENSHOT = "screenshot"
        const val KEY_TICKET_TIME = "time"
        const val KEY_TICKET_TITLE = "title"
        const val KEY_TICKET_TYPE = "type"
        /**
         * The constant's name differs from its column, last_activity, which DbTicket.lastActivity
         * maps to and getTickets sorts by.
         */
        const val KEY_TICKET_LAST_RELEVANT_MESSAGE = "last_activity"
        /**
         * Column that getUnsyncedTickets filters on and updateTicketSyncedRead writes.
         */
        const val KEY_TICKET_SYNCED_READ = "synced_read"

        // User table
        const val TABLE_USERS = "users"

        /**
         * Local integer primary key, copied from DbUser.id.
         */
        const val KEY_USER_ID = "id"
        const val KEY_USER_SYNCED = "synced"
        /**
         * Column user_id holds DbUser.userId, separate from the local id key.
         */
        const val KEY_USER_BACKEND_ID = "user_id"
        const val KEY_USER_END_USER_ID = "end_user_id"
        const val KEY_USER_METADATA = "metadata"

        // Branding table
        const val TABLE_BRANDING = "branding"

        const val KEY_BRANDING_ID = "id"
        const val KEY_BRANDING_COLOR = "color"
        const val KEY_BRANDING_SLOGAN = "slogan"

        // Chat messages table
        const val TABLE_CHAT_MESSAGES = "chat_messages"

        const val KEY_CHAT_MESSAGE_ID = "id"
        const val KEY_CHAT_MESSAGE_BODY = "body"
        const val KEY_CHAT_MESSAGE_SYNCED = "synced"
        const val KEY_CHAT_MESSAGE_FAILED = "failed"
        /**
         * Present in fresh and version-12-upgraded databases alike: onCreate and step 12 create
         * it, and step 13 adds it to version-12 tables with default 1.
         */
        const val KEY_CHAT_MESSAGE_READ = "read"
        /**
         * Links a message to its ticket. getMessagesForTicket and updateMessagesRead filter on it.
         */
        const val KEY_CHAT_MESSAGE_TICKET_ID = "ticket_id"
        const val KEY_CHAT_MESSAGE_TIMESTAMP = "timestamp"
        const val KEY_CHAT_MESSAGE_SENDER_ID = "sender_id"

        // Chat participants table
        const val TABLE_CHAT_PARTICIPANTS = "chat_participants"

        const val KEY_CHAT_PARTICIPANT_ID = "id"
        const val KEY_CHAT_PARTICIPANT_NAME = "name"
        const val KEY_CHAT_PARTICIPANT_ROLE = "role"
    }
}
