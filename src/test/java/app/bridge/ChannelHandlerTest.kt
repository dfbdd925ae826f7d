/*
 * Robolectric tests for ChannelHandler, which is built from a target and an integer code; each
 * test pairs one kind of target with its code and calls the matching method (a, accept, b, c, d,
 * e, f, h, i, construct, onComplete or then). The tests check side effects on the target, values
 * delivered to a shared reply collector, or log lines read back from ShadowLog by tag. Some
 * replies are posted to the main looper and only appear after idle(), so those tests drain the
 * looper before asserting.
 */
package app.bridge

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import io.sentry.PropagationContext
import io.sentry.Session
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.n2_2
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ChannelHandlerTest {
    /**
     * Every value sent through reply, in arrival order; tests index it by call order.
     */
    private val replies = ArrayList<Any?>()
    /**
     * Reply sink handed to handler methods; each delivered value is appended to replies.
     */
    private val reply = eb.d_2 { replies.add(it) }

    /**
     * Keeps only messages at the given priority, so DEBUG and WARN lines can be asserted
     * separately.
     */
    private fun sentryLogs(priority: Int) = ShadowLog.getLogsForTag("Sentry").filter { it.type == priority }.map { it.msg }

    /**
     * Runs everything posted to the main looper; needed before reading replies that handlers post
     * there.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun beginsTransaction() {
        // A null path gives an in-memory database.
        val database = SQLiteDatabase.create(null)
        // Code 0 with a database target makes a() leave a transaction open.
        ChannelHandler(database, 0).a()
        assertTrue(database.inTransaction())
    }

    @Test
    fun logsTimeoutOnlyForUnfinishedHint() {
        val handler = ChannelHandler(io.sentry.v_2(SentryAndroidOptions()), 0)
        // With a lambda returning true, accept logs no warning.
        handler.accept(io.sentry.hints.f_2 { true })
        assertEquals(emptyList<String>(), sentryLogs(Log.WARN))
        // With a lambda returning false, exactly one timeout warning is logged.
        handler.accept(io.sentry.hints.f_2 { false })
        assertEquals(listOf("Timed out waiting for envelope submission."), sentryLogs(Log.WARN))
    }

    @Test
    fun matchesViewClasses() {
        val context = RuntimeEnvironment.getApplication()
        // b is true for a TextView against these classes, false for a plain View or null, and
        // false for any view once the array is empty.
        val classes = ChannelHandler(arrayOf<Class<*>>(ImageView::class.java, TextView::class.java), 0)
        assertTrue(classes.b(TextView(context)))
        assertFalse(classes.b(View(context)))
        assertFalse(classes.b(null))
        assertFalse(ChannelHandler(arrayOf<Class<*>>(), 0).b(TextView(context)))
    }

    @Test
    fun reportsStartupCrashMarkerOnce() {
        val options = SentryAndroidOptions()
        options.outboxPath = createTempDir().path
        // The marker file must exist before c() runs for it to be found.
        File(options.outboxPath, "startup_crash").createNewFile()
        val handler = ChannelHandler(options, 0)
        // The first call finds the marker, deletes it and returns true; the second finds nothing
        // and returns false.
        assertEquals(true, handler.c())
        assertFalse(File(options.outboxPath, "startup_crash").exists())
        assertEquals(false, handler.c())

        // Without an outbox path c() returns false and logs the DEBUG line asserted below.
        assertEquals(false, ChannelHandler(SentryAndroidOptions(), 0).c())
        assertEquals(listOf("Outbox path is null, the startup crash marker file does not exist"), sentryLogs(Log.DEBUG))
    }

    @Test
    fun copiesScopeAndRecordsSessionStart() {
        val session = Session(Date(1234L))
        val scope = n2_2(session, PropagationContext("trace", "span"))
        val reference = AtomicReference<Any?>()
        // Code 27 stores a copy of the scope in the reference: a new object that still shares the
        // same Session instance.
        ChannelHandler(reference, 27).d(scope)
        val copy = reference.get() as n2_2
        assertNotSame(scope, copy)
        assertSame(session, copy.m)

        // With code 28 the tracker keeps the first start time it sees: the later session's 99 does
        // not replace 1234.
        val tracker = io.sentry.android.core.i0_2()
        ChannelHandler(tracker, 28).d(scope)
        ChannelHandler(tracker, 28).d(n2_2(Session(Date(99L)), scope.s))
        assertEquals(1234L, tracker.a.get())

        val started = AtomicBoolean()
        // Code 0 with an AtomicBoolean sets it only for a scope whose session has a start date; a
        // null date or a null session leaves it false.
        ChannelHandler(started, 0).d(n2_2(Session(null), scope.s))
        ChannelHandler(started, 0).d(n2_2(null, scope.s))
        assertFalse(started.get())
        ChannelHandler(started, 0).d(scope)
        assertTrue(started.get())
    }

    @Test
    fun resolvesSecondFactorSignIn() {
        // The app is registered as mfa, the appName expected in the replies below.
        y8.h_2("mfa", y8.FirebaseOptions("key", "app-id", null), true)
        // Seeds the handler's lookup tables: one resolver under resolver, and factor entries under
        // totp and other.
        dc.g_2.c["resolver"] = f9.h_2(e9.MultiFactorInfo("factor"), "mfa", "session")
        dc.g_2.d["totp"] = e9.h0_2()
        dc.g_2.d["other"] = object : e9.u("other") {}
        val handler = ChannelHandler(dc.g_2(), 10)

        // Three calls in order: an unknown resolver id, the resolver with a verification object,
        // the resolver with the totp key. Their replies arrive through the main looper, hence
        // idle() before any check.
        handler.e(arrayListOf("missing", null, "totp"), reply)
        handler.e(arrayListOf("resolver", dc.l0_2("verification", "123456"), null), reply)
        handler.e(arrayListOf("resolver", null, "totp"), reply)
        idle()
        // An error reply is a list whose second element is the message.
        assertTrue(((replies[0] as List<*>)[1] as String).contains("Resolver not found"))
        // The uid is built as session:factor:kind, phone for the verification path and totp for
        // the key path.
        assertEquals(listOf(mapOf("uid" to "session:factor:phone", "appName" to "mfa")), replies[1])
        assertEquals(listOf(mapOf("uid" to "session:factor:totp", "appName" to "mfa")), replies[2])
        // The other entry throws IllegalArgumentException from e itself rather than producing a
        // reply.
        assertThrows(IllegalArgumentException::class.java) { handler.e(arrayListOf("resolver", null, "other"), reply) }
    }

    @Test
    fun initializesRendererOnce() {
        val context = RuntimeEnvironment.getApplication()
        val initializer = hc.k_2(context)
        // Code 14 initializes with the requested kind and replies with its name inside a list.
        ChannelHandler(initializer, 14).e(arrayListOf(hc.t1_2.LEGACY), reply)
        assertEquals(listOf(listOf("LEGACY")), replies)
        assertTrue(initializer.b)
        assertNull(hc.k_2.c)

        // Reusing the same initializer yields an error reply instead of a second initialization.
        ChannelHandler(initializer, 14).e(arrayListOf(null), reply)
        assertTrue(((replies[1] as List<*>)[1] as String).contains("Renderer already initialized"))

        // A fresh initializer given null answers LATEST.
        ChannelHandler(hc.k_2(context), 14).e(arrayListOf(null), reply)
        assertEquals(listOf("LATEST"), replies[2])
    }

    @Test
    fun answersWebViewHostCalls() {
        var handled = false
        // handled flips only when the message is delivered, which happens after idle().
        val message = Message.obtain(Handler(Looper.getMainLooper()) { handled = true; true })
        ChannelHandler(qc.e0_2(), 17).e(listOf(message), reply)
        // A message without a target handler fails with NullPointerException, reported as an error
        // list whose first element is the exception's simple name.
        ChannelHandler(qc.e0_2(), 17).e(listOf(Message.obtain()), reply)
        idle()
        assertTrue(handled)
        assertEquals(listOf(null), replies[0])
        assertEquals("NullPointerException", (replies[1] as List<*>)[0])

        var hidden = false
        // Code 18 invokes the custom-view callback at once, with no idle needed.
        ChannelHandler(qc.q_2(), 18).e(listOf(android.webkit.WebChromeClient.CustomViewCallback { hidden = true }), reply)
        assertTrue(hidden)

        val manager = qc.c_2()
        val host = qc.u(qc.b1(manager))
        // Code 19 registers the host under identifier 7 in the manager; the stored wrapper gives
        // it back through a.
        ChannelHandler(host, 19).e(listOf(7L), reply)
        assertSame(host, (manager.b(7L) as qc.t_2).a)

        val permissions = ArrayList<Any?>()
        val callback = android.webkit.GeolocationPermissions.Callback { origin, allow, retain -> permissions.addAll(listOf(origin, allow, retain)) }
        // The arguments reach the callback in order: origin, allow, retain.
        ChannelHandler(qc.z_2(), 20).e(listOf(callback, "https://example.org", true, false), reply)
        assertEquals(listOf("https://example.org", true, false), permissions)

        val api = qc.d0_2(qc.b1(manager))
        // Code 21 creates an instance for identifier 9 holding the name and the api object.
        ChannelHandler(api, 21).e(listOf(9L, "client"), reply)
        val created = manager.b(9L) as qc.c0_2
        assertEquals("client", created.a)
        assertSame(api, created.b)
        // Every success reply, i.e. all but the NullPointerException one, is a list holding a
        // single null.
        assertEquals(List(5) { listOf(null) }, replies.filterIndexed { index, _ -> index != 1 })
    }

    @Test
    fun tellsKeyResponderWhetherHandled() {
        val handled = ArrayList<Boolean>()
        // The parent wraps the key responder; each child handler built over it forwards one
        // message.
        val parent = ChannelHandler(t1.p_2 { handled.add(it) }, 0)
        // Only a JSON object with handled true reports true; false, a null message and a missing
        // key all report false.
        for (message in listOf(JSONObject("{\"handled\":true}"), JSONObject("{\"handled\":false}"), null, JSONObject("{}"))) {
            ChannelHandler(parent, 0).f(message)
        }
        assertEquals(listOf(true, false, false, false), handled)
        // Only one of the four messages produces a KeyEventChannel log line.
        assertEquals(1, ShadowLog.getLogsForTag("KeyEventChannel").size)
    }

    /**
     * Its constructor always throws, so any instance obtained below was allocated without running
     * it.
     */
    class Throwing {
        init { throw IllegalStateException("constructor ran") }
    }

    class Plain

    @Test
    fun constructsInstances() {
        // Code 6 yields an instance although the constructor throws, so it allocates without
        // calling the constructor; java.lang.Class cannot be created this way and fails with the
        // message below.
        assertTrue(ChannelHandler(Throwing::class.java, 6).construct() is Throwing)
        val uncreatable = assertThrows(RuntimeException::class.java) { ChannelHandler(Class::class.java, 6).construct() }
        assertTrue(uncreatable.message!!.startsWith("Unable to create instance of class java.lang.Class."))

        // Code 0 with a Constructor calls it with no arguments.
        assertTrue(ChannelHandler(Plain::class.java.getDeclaredConstructor(), 0).construct() is Plain)
        val constructor = Throwing::class.java.getDeclaredConstructor()
        // The constructor's exception is wrapped: the message names the constructor through Gson's
        // ReflectionHelper, and the cause carries the original.
        val failure = assertThrows(RuntimeException::class.java) { ChannelHandler(constructor, 0).construct() }
        assertEquals("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", failure.message)
        assertEquals("constructor ran", failure.cause!!.message)
    }

    @Test
    fun sendsSnapshotAsPng() {
        val results = ArrayList<Any>()
        val handler = ChannelHandler(object : hc.z1_2 {
            override fun a(bytes: ByteArray) { results.add(bytes) }
            override fun b(error: Throwable) { results.add(error) }
        }, 0)
        // h turns the 3x2 bitmap into image bytes that decode back to the same size and recycles
        // the bitmap; a null bitmap reports a failure instead.
        val bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        handler.h(bitmap)
        handler.h(null)
        val bytes = results[0] as ByteArray
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(listOf(3, 2), listOf(decoded.width, decoded.height))
        assertTrue(bitmap.isRecycled)
        assertEquals("Snapshot failure", (results[1] as hc.x_2).message)
    }

    @Test
    fun comparesByIdentity() {
        val node = io.flutter.view.f_2(1)
        // i compares by identity: a second node built with the same argument does not match.
        assertTrue(ChannelHandler(node, 0).i(node))
        assertFalse(ChannelHandler(node, 0).i(io.flutter.view.f_2(1)))
    }

    @Test
    fun completesTasks() {
        val intent = android.content.Intent("wakeful")
        // Code 3 releases a held intent: after completion it is gone from the static held
        // collection.
        x9.f0_2.held.add(intent)
        ChannelHandler(intent, 3).onComplete(Tasks.forResult(null))
        assertFalse(x9.f0_2.held.contains(intent))

        val pending = x9.h0_2(TaskCompletionSource())
        // Completing twice does not throw, and the task ends successful.
        ChannelHandler(pending, 4).onComplete(Tasks.forResult(null))
        ChannelHandler(pending, 4).onComplete(Tasks.forResult(null))
        assertTrue(pending.b.task.isSuccessful)

        // Code 5 cancels the scheduled future once the task completes.
        val future = Executors.newSingleThreadScheduledExecutor().schedule({}, 1, TimeUnit.HOURS)
        ChannelHandler(future, 5).onComplete(Tasks.forResult(null))
        assertTrue(future.isCancelled)

        // Code 0 with this target relays a success as a one-element list, and a failure as an
        // error list starting with the exception's simple name and its toString.
        ChannelHandler(dc.p_2(ArrayList(), reply, 0), 0).onComplete(Tasks.forResult("value"))
        ChannelHandler(dc.p_2(ArrayList(), reply, 0), 0).onComplete(Tasks.forException(IOException("lost")))
        assertEquals(listOf("value"), replies[0])
        assertEquals(listOf("IOException", "java.io.IOException: lost"), (replies[1] as List<*>).take(2))
    }

    @Test
    fun mapsTokenResponses() {
        // then maps a result Bundle to a string or throws IOException.
        val handler = ChannelHandler(o.u(), 0)
        fun bundle(key: String, value: String) = Tasks.forResult<Any?>(Bundle().apply { putString(key, value) })
        // Values under registration_id and unregistered are returned as they are.
        assertEquals("token", handler.then(bundle("registration_id", "token")))
        assertEquals("gone", handler.then(bundle("unregistered", "gone")))
        // An error value RST is reported as INSTANCE_ID_RESET; other error values pass through as
        // the message.
        assertEquals("INSTANCE_ID_RESET", assertThrows(IOException::class.java) { handler.then(bundle("error", "RST")) }.message)
        assertEquals("TIMEOUT", assertThrows(IOException::class.java) { handler.then(bundle("error", "TIMEOUT")) }.message)
        // An empty Bundle and a null result both fail with SERVICE_NOT_AVAILABLE.
        assertEquals("SERVICE_NOT_AVAILABLE", assertThrows(IOException::class.java) { handler.then(Tasks.forResult(Bundle())) }.message)
        assertEquals("SERVICE_NOT_AVAILABLE", assertThrows(IOException::class.java) { handler.then(Tasks.forResult(null)) }.message)
        val failure = IOException("offline")
        // A failed task rethrows its own IOException instance, not a wrapper.
        assertSame(failure, assertThrows(IOException::class.java) { handler.then(Tasks.forException(failure)) })
    }
}
