package com.syvinor.shake.internal

import com.google.gson.JsonObject
import com.syvinor.shake.stub.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// User identity against the backend stand-in, wired as Shake.start wires it; the chat socket and
// chat notification steps are no-ops. Classes that need Logger are built by name.
@RunWith(RobolectricTestRunner::class)
class UserIdentityTest {
    private val server = BackendStandIn("key-1")
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var api: Any
    private lateinit var db: ShakeDao
    private lateinit var tokens: TokenPreferenceStorage
    private lateinit var sync: Any
    private lateinit var coordinator: Any

    private fun type(name: String) = Class.forName("com.syvinor.shake.internal.$name")
    /**
     * Uses the first public constructor with a matching argument count; when several share that
     * count, whichever one reflection lists first is used.
     */
    private fun make(name: String, vararg args: Any?): Any =
        type(name).constructors.first { it.parameterCount == args.size }.newInstance(*args)
    /**
     * Methods are matched by name and argument count only, with no check on parameter types.
     */
    private fun Any.call(method: String, vararg args: Any?): Any? =
        javaClass.methods.first { it.name == method && it.parameterCount == args.size }.invoke(this, *args)
    private fun static(name: String, method: String, arg: Any?) =
        type(name).methods.first { it.name == method && it.parameterCount == 1 }.invoke(null, arg)

    @Before
    fun setUp() {
        server.start("127.0.0.1", 0)
        static("ShakeState", "setApiKey", "key-1")
        static("ApiClient", "setBaseUrl", server.apiUrl())
        api = type("ApiClient").getMethod("getShakeApi").invoke(null)
        db = make("ShakeDatabase", app, DbObservables()) as ShakeDao
        tokens = TokenPreferenceStorage(app)
        val users = make("UserRepositoryImpl", db, api, UserMapper(), tokens)
        // One do-nothing action fills both extra steps of SyncUserUseCase.
        val none = object : ScopedAction<Unit, Unit>() { override fun execute(params: Unit?) = Unit }
        sync = make("SyncUserUseCase", users, none, none)
        // Unregistering also gets a report repository over the same database and API, a fetch
        // timestamp store, and a no-op task and action.
        val unregister = make(
            "UnregisterUserUseCase", users, make("ReportRepositoryImpl", db, api, DbTicketMapper(TimeAgoFormatter())),
            FetchTimestampStore(app), object : ScopedTask<Unit, Unit>() { override suspend fun execute(params: Unit?) = Unit },
            object : SuspendAction<Unit, Unit>() { override suspend fun execute(params: Unit?) = Unit })
        coordinator = make(
            "UserSyncCoordinator", make("RegisterUserUseCase", users, unregister, sync),
            make("UpdateUserMetadataUseCase", users, sync), make("UpdateUserIdUseCase", users, sync), sync, unregister)
    }

    @After
    fun tearDown() = server.stop()

    private fun await(what: String, condition: () -> Boolean) {
        // 800 checks with 25 ms sleeps give about twenty seconds before the test fails.
        repeat(800) { if (condition()) return; Thread.sleep(25) }
        throw AssertionError("timed out: $what")
    }

    private fun serverUser(): JsonObject? = server.users().values.singleOrNull()

    private fun register(id: String) {
        coordinator.call("registerUser", make("RegisterUserUseCase\$Params", id))
        await("user registered") { db.user?.isSynced == true && serverUser() != null }
    }

    private fun setToken(token: String) =
        make("FirebaseTokenUpdater", tokens, sync).call("run", make("FirebaseTokenUpdater\$Params", token))

    @Test
    fun registersAppWhenNotRegistered() {
        val registered = RegisteredFlagStore(app)
        // A new app reads as not registered before the use case runs.
        assertFalse(registered.get()!!)
        make("RegisterAppUseCase", make("AppRegistration", api, registered, ArchivedFlagStore(app)), coordinator)
            .call("execute", null)
        await("app registered") { registered.get() == true }
        assertEquals(1, server.appRegistrationChecks())
        assertEquals(true, type("ShakeState").getMethod("isAppRegistered").invoke(null))
    }

    @Test
    fun registerUserStoresItLocallyAndOnServer() {
        register("alice")
        assertEquals("alice", serverUser()!!.get("end_user_id").asString)
        assertEquals(serverUser()!!.get("id").asString, db.user.userId)
        assertEquals("alice", db.user.endUserId)
    }

    @Test
    fun updateUserIdAndMetadataChangeServerUser() {
        register("alice")
        coordinator.call("updateUserId", make("UpdateUserIdUseCase\$Params", "bob"))
        coordinator.call("updateUserMetadata", make("UpdateUserMetadataUseCase\$Params", mapOf("plan" to "pro")))
        await("server user updated") {
            serverUser()?.get("end_user_id")?.asString == "bob" &&
                serverUser()?.getAsJsonObject("metadata")?.get("plan")?.asString == "pro"
        }
        // The ID and metadata updates changed the existing server user and did not create a second
        // one.
        assertEquals(1, server.users().size)
    }

    @Test
    fun pushTokenIsSent() {
        register("alice")
        setToken("token-1")
        await("token sent") { serverUser()?.get("device_token")?.asString == "token-1" }
    }

    @Test
    fun unregisterRemovesUserAndToken() {
        register("alice")
        setToken("token-1")
        await("token sent") { serverUser()?.get("device_token")?.asString == "token-1" && db.user?.isSynced == true }
        coordinator.call("unregisterUser")
        await("user removed") { server.users().isEmpty() && db.user == null }
    }

    @Test
    fun serverErrorKeepsStoredUser() {
        register("alice")
        val userId = db.user.userId
        server.setFailStatus(500)
        val before = server.requests().size
        coordinator.call("updateUserMetadata", make("UpdateUserMetadataUseCase\$Params", mapOf("plan" to "pro")))
        await("update tried") { server.requests().size > before }
        Thread.sleep(200)
        assertEquals(userId, db.user.userId)
        assertEquals("alice", db.user.endUserId)
        // The failed update leaves the user's identity in place but marks it unsynced.
        assertFalse(db.user.isSynced)
        // Metadata may be missing or JSON null, and either way the plan must not have reached the
        // server.
        assertNull(serverUser()!!.get("metadata")?.takeIf { !it.isJsonNull }?.asJsonObject?.get("plan"))
        // The user stays unsynced, so the next sync sends the update.
        server.setFailStatus(0)
        coordinator.call("syncUser")
        await("update sent later") { serverUser()?.getAsJsonObject("metadata")?.get("plan")?.asString == "pro" }
    }
}
