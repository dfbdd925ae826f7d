/*
 * Robolectric tests for TaskDispatcher, which takes a target, two arguments and an integer code
 * and does its work in run(). Each test builds the objects a code expects and calls run through a
 * helper, on a fresh thread for codes 19 and 20. It then inspects the targets, callbacks, logs or
 * task results that run touched. Asynchronous work is drained either by idling the main looper or
 * by waiting for an executor to terminate.
 */
package runner

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugin.common.MethodChannel
import io.sentry.android.core.SentryAndroidOptions
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import media.MediaFormat
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import playback.PlayerImpl
import playback.ReuseEvaluation
import playeranalytics.EventTime
import playeranalytics.FormatChangedEvent
import playeranalytics.PlayerAnalyticsCollector
import source.MediaPeriodKey

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    /**
     * Application context shared by the view, package manager and content resolver setups.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Period key reused as the expected key in events and queues.
     */
    private val key = MediaPeriodKey("period", 2)

    private fun run(target: Any?, first: Any?, second: Any?, type: Int) = TaskDispatcher(target, first, second, type).run()

    /**
     * join makes the call synchronous again so assertions see its effects; an exception thrown on
     * that thread does not reach the test.
     */
    private fun runOffMain(target: Any?, first: Any?, second: Any?, type: Int) =
        Thread { run(target, first, second, type) }.apply { start(); join() }

    /**
     * The options derive key and id from the name, so tests can predict them, as
     * initializesAppInfo does.
     */
    private fun app(name: String) = y8.h_2(name, y8.FirebaseOptions("key-$name", "id-$name", "project"), true)

    private fun loadEmoji(): List<Any?> {
        val results = ArrayList<Any?>()
        // awaitTermination returns true only once the pool has been shut down, which code 0 must
        // do after the load reports.
        val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        run(emoji.EmojiFontHolder(context), object : loading.EmojiLoadCallback {
            override fun onLoaded(font: ByteArray) { results.add(font.toList()) }
            override fun onFailed(throwable: Throwable?) { results.add(throwable) }
        }, executor, 0)
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
        return results
    }

    @Test
    fun loadsEmojiFontFromProvider() {
        // With no provider for the load-font intent, the load fails with the message below.
        val missing = loadEmoji().single() as RuntimeException
        assertEquals("EmojiCompat font provider not available on this device.", missing.message)

        val info = ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "fonts"; packageName = "fonts.app"; name = "Fonts" } }
        // The provider resolves but its URI serves no stream, so the load still fails.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent("androidx.content.action.LOAD_EMOJI_FONT"), info)
        assertTrue(loadEmoji().single() is Throwable)

        // Once the provider URI serves bytes, they arrive unchanged.
        shadowOf(context.contentResolver).registerInputStream(Uri.parse("content://fonts"), byteArrayOf(1, 2, 3).inputStream())
        assertEquals(listOf(listOf<Byte>(1, 2, 3)), loadEmoji())
    }

    @Test
    fun endsViewTransitionAndCompletesEffect() {
        val container = FrameLayout(context)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(container)
        val view = View(context)
        container.addView(view)
        // startViewTransition keeps the removed view attached; ending that state is what code 1
        // must do.
        container.startViewTransition(view)
        container.removeView(view)
        assertTrue(view.isAttachedToWindow)
        val operation = fragment.FragmentTransitionOwner()
        val holder = fragment.FragmentContainerHolder(fragment.OperationInfo(operation))
        // Code 1 ends the transition on the container, which detaches the view, and reports the
        // holder as a completed effect of the operation.
        run(container, view, holder, 1)
        assertFalse(view.isAttachedToWindow)
        assertEquals(listOf(holder), operation.completedEffects)
    }

    @Test
    fun setsEpicenterToViewBounds() {
        val container = FrameLayout(context)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(container)
        val view = View(context)
        container.addView(view, FrameLayout.LayoutParams(30, 40).apply { leftMargin = 10; topMargin = 20 })
        // Layout must run before the view has bounds.
        shadowOf(Looper.getMainLooper()).idle()
        val rect = Rect()
        run(null, view, rect, 3)
        val origin = IntArray(2).also { container.getLocationOnScreen(it) }
        // The rect is the view's screen bounds: container origin plus margins 10 and 20, extended
        // by the 30x40 size to 40 and 60.
        assertEquals(Rect(origin[0] + 10, origin[1] + 20, origin[0] + 40, origin[1] + 60), rect)
    }

    @Test
    fun updatesPeriodQueue() {
        val collector = PlayerAnalyticsCollector(PlayerImpl("period", "timeline"))
        val bridge = playback.AnalyticsBridge(collector)
        val periods = listOf(MediaPeriodKey("first", 0), key)
        val reading = MediaPeriodKey("reading", 3)
        // Code 4 copies the list into the tracker's queue, sets playing to the first period,
        // reading to the given key and current to the last period, and records a timeline entry
        // for each.
        run(bridge, collect.ListSource(periods), reading, 4)
        val tracker = collector.queueTracker
        assertEquals(periods, tracker.queue)
        assertNotSame(periods, tracker.queue)
        assertEquals(listOf(periods[0], reading, key), listOf(tracker.playingPeriod, tracker.readingPeriod, tracker.currentPeriod))
        assertEquals(setOf(periods[0], key, reading), tracker.timelines.keys)

        // An empty list clears the queue but leaves playing, reading and current as they were; the
        // new reading key is ignored.
        run(bridge, collect.ListSource(emptyList()), MediaPeriodKey("unused", 4), 4)
        assertEquals(listOf(periods[0], reading, key), listOf(tracker.playingPeriod, tracker.readingPeriod, tracker.currentPeriod))
        assertEquals(emptyList<Any>(), tracker.queue)
    }

    /**
     * Records each listener call as time, event id and payload.
     */
    private fun collectorEvents(collector: PlayerAnalyticsCollector) =
        ArrayList<List<Any?>>().also { events -> collector.listeners.add { time, id, event -> events.add(listOf(time, id, event)) } }

    @Test
    fun reportsDrmErrors() {
        val collector = PlayerAnalyticsCollector(PlayerImpl(null, null))
        val events = collectorEvents(collector)
        val error = Exception("drm")
        // Codes 5 and 7 both report the error under the same event id, with an event time built
        // from the window index and period given.
        run(io.sentry.q3_2(playback.PlayerEventRelay(collector)), Pair(2, key), error, 5)
        run(drm.DrmEventDispatcher(3, key), collector, error, 7)
        assertEquals(listOf(listOf(EventTime(2, key), 1024, error), listOf(EventTime(3, key), 1024, error)), events)
    }

    @Test
    fun reportsInputFormatChanges() {
        val player = PlayerImpl(null, null)
        val collector = PlayerAnalyticsCollector(player)
        player.analyticsCollector = collector
        val seen = ArrayList<Any?>()
        collector.listeners.add { time, id, event -> seen.addAll(listOf(time, id, event, player.videoFormat)) }
        val relay = io.sentry.q3_2(playback.PlayerListenerAdapter(player))
        val audio = MediaFormat("audio/mp4a")
        val video = MediaFormat("video/avc")
        val evaluation = ReuseEvaluation("decoder")
        val time = collector.currentEventTime()
        // Code 6 reports an audio format change and code 13 a video one; only the video path
        // updates the player's videoFormat before listeners run, as the captured null and then
        // video show.
        run(relay, audio, evaluation, 6)
        run(relay, video, evaluation, 13)
        assertEquals(listOf(time, 1009, FormatChangedEvent(time, audio, evaluation, 1), null,
            time, 1017, FormatChangedEvent(time, video, evaluation, 0), video), seen)
    }

    @Test
    fun resumesStreamSession() {
        val session = stream.StreamSession()
        val callback = stream.SessionCallback(stream.SessionOwner(session))
        // Code 8 resumes with the given id and registers the response's track under its index.
        run(callback, "first", stream.StreamResponse("track", 2), 8)
        val controller = session.controller
        assertEquals("first", controller.resumedSessionId)
        assertEquals(mapOf(2 to "track"), controller.activeTracks)
        assertFalse(controller.hasPendingTracks)

        // A null track still updates the session id but adds nothing; the registry keeps only the
        // index 2 entry.
        run(callback, "second", stream.StreamResponse(null, 5), 8)
        assertEquals("second", controller.resumedSessionId)
        assertEquals(mapOf(2 to "track"), controller.registry.tracks.byIndex)
    }

    @Test
    fun writesBytesIgnoringFailures() {
        val output = ByteArrayOutputStream()
        // Code 9 writes the bytes to the stream.
        run(stream.StreamWriter(output), byteArrayOf(4, 5), null, 9)
        assertArrayEquals(byteArrayOf(4, 5), output.toByteArray())
        // The stream throws on every write; run must still return normally, which is the whole
        // assertion.
        run(stream.StreamWriter(object : OutputStream() {
            override fun write(b: Int) = throw java.io.IOException("closed")
        }), byteArrayOf(1), null, 9)
    }

    @Test
    fun forwardsSourceFormatAndFrames() {
        val calls = ArrayList<Any?>()
        val loadInfo = source.MediaLoadInfo("https://media.example/segment")
        // Code 10 calls onFormatChanged with the dispatcher's window index and period key plus the
        // load info.
        run(source.SourceEventDispatcher(1, key), object : source.MediaSourceListener {
            override fun onFormatChanged(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: source.MediaLoadInfo) {
                calls.addAll(listOf(windowIndex, periodKey, loadInfo))
            }
        }, loadInfo, 10)
        assertEquals(listOf(1, key, loadInfo), calls)

        val processor = video.FrameProcessor()
        processor.pendingFrames.addAll(listOf(Runnable { calls.add("frame 1") }, Runnable { calls.add("frame 2") }))
        // Code 12 runs and removes only the head of pendingFrames, leaving the second frame
        // queued.
        run(null, processor, null, 12)
        assertEquals("frame 1", calls.last())
        assertEquals(1, processor.pendingFrames.size)
    }

    @Test
    fun repliesToPlugins() {
        val replies = ArrayList<Any?>()
        val result = reply.PluginResult { replies.add(it) }
        // Code 14 replies with the holder's function applied to the list, and with null when the
        // holder has none; code 15 replies with the Long inside the ObjectRef as a string.
        run(channel.PluginHolder { "encoded ${it.size}" }, listOf(1, 2), result, 14)
        run(channel.PluginHolder(null), listOf(1), result, 14)
        run(channel.PluginHolder(null), kotlin.jvm.internal.Ref.ObjectRef<Long>().apply { element = 42L }, result, 15)
        assertEquals(listOf("encoded 2", null, "42"), replies)
    }

    @Test
    fun processesIntentAndCompletes() {
        val messages = ArrayList<String?>()
        val done = TaskCompletionSource<Any?>()
        // Code 16 hands the intent extras to the handler, then completes the task.
        run(service.IntentHandler { messages.add(it?.getString("message")) }, Intent().putExtra("message", "hi"), done, 16)
        assertEquals(listOf("hi"), messages)
        assertTrue(done.task.isSuccessful)

        val failed = TaskCompletionSource<Any?>()
        // When the handler throws, the exception escapes run, yet the task still ends successful.
        assertThrows(IllegalStateException::class.java) { run(service.IntentHandler { throw IllegalStateException() }, Intent(), failed, 16) }
        assertTrue(failed.task.isSuccessful)
    }

    @Test
    fun synthesizesKeyUp() {
        val sent = ArrayList<input.KeyData>()
        val event = KeyEvent(100L, 1234L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0)
        // Code 17 sends one KeyData built from the KeyInfo codes and the event time 1234, not the
        // down time 100.
        run(input.KeyEventHandler { sent.add(it) }, KeyInfo(0x61, 0x70004), event, 17)
        assertEquals(listOf(input.KeyData(false, 0x61, 0x70004, 1234L, true)), sent)
    }

    @Test
    fun recordsAnalyticsUserId() {
        val ids = ArrayList<String>()
        val done = TaskCompletionSource<Any?>()
        // Code 18 sets the user id and completes the task; a throwing setter fails the task with
        // that exception instead of throwing from run.
        run(analyticsplugin.FirebaseAnalyticsHolder(analyticsplugin.Analytics { ids.add(it) }), "user-1", done, 18)
        assertEquals(listOf("user-1"), ids)
        assertTrue(done.task.isSuccessful)

        val failed = TaskCompletionSource<Any?>()
        run(analyticsplugin.FirebaseAnalyticsHolder(analyticsplugin.Analytics { throw IllegalStateException("off") }), "user-2", failed, 18)
        assertEquals("off", failed.task.exception!!.message)
    }

    @Test
    fun fetchesIdToken() {
        val results = ArrayList<Any?>()
        val callback = object : auth.AuthCallback {
            override fun success(result: Any?) { results.add(result) }
            override fun error(error: Any?) { results.add(error) }
        }
        val app = app("token")
        val plugin = auth.AuthHolder(app)
        // With no signed-in user the callback gets the no-user error.
        runOffMain(plugin, callback, false, 19)
        FirebaseAuth.getInstance(app).currentUser = FirebaseUser("user", app)
        // true with a current user yields a token map.
        runOffMain(plugin, callback, true, 19)
        val removed = app("removed").apply { deleted = true }
        FirebaseAuth.getInstance(app).currentUser = FirebaseUser("user", removed)
        // A user whose app was deleted gets an error map with the exception's simple name and
        // message.
        runOffMain(plugin, callback, true, 19)
        assertEquals(listOf(authresult.AuthResults.noUserError(), mapOf("token" to "token:user"),
            mapOf("code" to "IllegalStateException", "message" to "FirebaseApp removed was deleted")), results)
    }

    @Test
    fun initializesAppInfo() {
        // Registered plugin constants appear in the result keyed by plugin name.
        io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry.registerPlugin("auth") { mapOf("app" to it.appName) }
        val done = TaskCompletionSource<Any?>()
        // Code 20 completes the task with the app's name, options, data-collection flag and plugin
        // constants; a deleted app fails it with IllegalStateException.
        runOffMain(null, app("core"), done, 20)
        val info = done.task.result as coreplugin.AppInitResult
        assertEquals("core", info.appName)
        assertEquals(coreplugin.AppOptions("key-core", "id-core", "project"), info.options)
        assertEquals(true, info.dataCollectionEnabled)
        assertEquals(mapOf("auth" to mapOf("app" to "core")), info.pluginConstants)

        val failed = TaskCompletionSource<Any?>()
        runOffMain(null, app("gone").apply { deleted = true }, failed, 20)
        assertTrue(failed.task.exception is IllegalStateException)
    }

    @Test
    fun setsMessagingAutoInit() {
        val plugin = messagingplugin.MessagingHolder()
        val done = TaskCompletionSource<Any?>()
        // Code 21 applies enabled from the map and completes with a result pairing the plugin and
        // the messaging instance.
        run(plugin, mapOf("enabled" to true), done, 21)
        val messaging = FirebaseMessaging.getInstance()
        assertTrue(messaging.autoInitEnabled)
        assertEquals(messagingplugin.AutoInitResult(plugin, messaging), done.task.result)

        val missing = TaskCompletionSource<Any?>()
        // A missing key fails the task with NullPointerException and a non-Boolean value with
        // ClassCastException; run itself does not throw.
        run(plugin, emptyMap<String, Any?>(), missing, 21)
        assertTrue(missing.task.exception is NullPointerException)
        val wrongType = TaskCompletionSource<Any?>()
        run(plugin, mapOf("enabled" to "yes"), wrongType, 21)
        assertTrue(wrongType.task.exception is ClassCastException)
    }

    @Test
    fun passesWebViewCallsToFlutter() {
        val channel = MethodChannel()
        val holder = webview.WebViewHolder(webview.WebViewApi(channel))
        val view = WebView(context)
        // Every method of this proxy returns null; only its identity matters.
        val request = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> null } as WebResourceRequest
        val certificateRequest = object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = "example.org"
            override fun getPort() = 443
            override fun proceed(privateKey: java.security.PrivateKey?, chain: Array<out java.security.cert.X509Certificate>?) {}
            override fun ignore() {}
            override fun cancel() {}
        }
        // Codes 24 and 25 each send one channel call whose arguments are holder, view and request,
        // plus a reply callback.
        run(holder, view, request, 24)
        run(holder, view, certificateRequest, 25)
        for ((index, call) in channel.calls.withIndex()) {
            val callback = call[2] as webview.ReplyCallback
            val arguments = call[1] as List<*>
            assertEquals(listOf(holder, view), arguments.take(2))
            assertSame(listOf(request, certificateRequest)[index], arguments[2])
            // The callback's kind differs per method, and its answer is the very argument list
            // that was sent.
            assertEquals(listOf(9, 1)[index], callback.kind)
            assertSame(arguments, callback.answer)
        }
        assertEquals(listOf("onRequest", "onClientCertRequest"), channel.calls.map { it[0] })
    }

    @Test
    fun capturesReplayFrame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = View(context)
        activity.setContentView(content)
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        val recorder = io.sentry.android.replay.v_2(SentryAndroidOptions(), io.sentry.android.replay.ReplayThread(Handler(Looper.getMainLooper())), bitmap)
        // Code 26 captures the window content into the bitmap through work posted to the main
        // looper, so idle() must run before the checks.
        run(recorder, activity.window, content, 26)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(recorder.B.get())
        assertTrue(recorder.D.get())

        // Recycling the target bitmap makes the capture fail, and the failure is logged rather
        // than thrown.
        bitmap.recycle()
        run(recorder, activity.window, content, 26)
        assertFalse(recorder.D.get())
        assertTrue(ShadowLog.getLogsForTag("Sentry").single().msg.startsWith("Failed to capture replay recording"))
    }

    @Test
    fun cachesTrace() {
        val holder = io.sentry.cache.g_2(createTempDir())
        val scope = io.sentry.n2_2(null, io.sentry.PropagationContext("scope-trace", "scope-span"))
        // Code 27 writes trace.json from the given trace context; with null it falls back to the
        // scope's propagation context.
        run(holder, io.sentry.w4_2("trace", "span"), scope, 27)
        assertEquals("trace", JSONObject(File(holder.a, "trace.json").readText()).getString("trace_id"))
        run(holder, null, scope, 27)
        val json = JSONObject(File(holder.a, "trace.json").readText(io.sentry.cache.g_2.c))
        assertEquals(listOf("scope-trace", "scope-span"), listOf(json.getString("trace_id"), json.getString("span_id")))
    }

    @Test
    fun startsFlutterReplayRecording() {
        val channel = MethodChannel()
        // Code 11 calls ReplayRecorder.start with directory, width, height and frame rate from the
        // config, and passes no reply callback.
        run(io.sentry.flutter.SentryFlutterReplayRecorder(channel), "/replays/1", io.sentry.android.replay.x_2(360, 640, 2), 11)
        val arguments = mapOf("directory" to "/replays/1", "width" to 360, "height" to 640, "frameRate" to 2)
        assertEquals(listOf(listOf("ReplayRecorder.start", arguments, null)), channel.calls)
    }
}
