/*
 * Runs one deferred action picked by the integer type given at construction, casting the three
 * stored Any? references to whatever types that action needs. In most branches target is the
 * object acted on, and first and second are its arguments. A wrong combination is only detected
 * when run() executes, where the cast throws. Several branches report their outcome through a
 * TaskCompletionSource, a plugin reply or a callback. This lets the caller learn the result of
 * work done on whichever thread runs this Runnable. Nothing is kept between runs.
 */
package runner

import android.content.Intent
import android.graphics.Rect
import android.util.Pair
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.SentryLevel

import java.util.Objects
import java.util.concurrent.ThreadPoolExecutor

import emoji.EmojiFontHolder
import loading.EmojiLoadCallback

import fragment.FragmentContainerHolder
import fragment.EpicenterTransitionImpl
import fragment.FragmentTransitionOwner
import fragment.FragmentManagerHolder

import playback.AnalyticsBridge
import playback.PlayerEventRelay
import playback.PlayerImpl
import playback.PlayerListenerAdapter
import playback.ReuseEvaluation

import playeranalytics.FormatChangedEvent
import playeranalytics.MediaPeriodTracker
import playeranalytics.PlayerAnalyticsCollector

import media.MediaFormat

import collect.ListSource
import collect.Lists

import source.MediaLoadInfo
import source.MediaPeriodKey
import source.MediaSourceListener
import source.SourceEventDispatcher

import drm.DrmEventDispatcher
import drm.DrmEventListener

import video.FrameProcessor

import stream.SessionCallback
import stream.StreamResponse
import stream.StreamSession
import stream.StreamWriter

import channel.PluginHolder
import reply.PluginResult

import service.AppInfoBuilder
import service.IntentHandler

import input.KeyEventHandler

import analyticsplugin.FirebaseAnalyticsHolder

import auth.AuthCallback
import auth.AuthHolder
import authutil.CurrentUserLookup
import authresult.AuthResults

import coreplugin.AppInitResult
import coreplugin.AppOptions
import coreplugin.PluginConstantsHolder
import firebaseapp.FirebaseOptionsHolder

import messagingplugin.AutoInitResult
import messagingplugin.MessagingHolder

import webview.ReplyCallback
import webview.WebViewHolder

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on the objects it was created with.
 */
class TaskDispatcher(val target: Any?, val first: Any?, val second: Any?, val type: Int) : Runnable {

	/**
	 * Dispatch depends only on type. Values with no branch of their own, such as 11, fall through
	 * to the else branch at the end.
	 */
	override fun run() {
		when (type) {
			0 -> {
				val loader = target as EmojiFontHolder
				val emojiLoadCallback = first as EmojiLoadCallback
				val threadPoolExecutor = second as ThreadPoolExecutor

				try {
					// A null provider is turned into an exception, so it takes the same path as
					// any other startup failure: the callback is told and the executor is shut
					// down.
					val provider =
						com.google.android.gms.common.internal.x_2.l(loader.context)
							?: throw RuntimeException("EmojiCompat font provider not available on this device.")

					val session = provider.metadataLoader as FontSession
					// The executor is assigned under the session's lock and before load() is
					// called below.
					synchronized(session.lock) {
						session.executor = threadPoolExecutor
					}

					// Exceptions thrown synchronously by load() still reach the catch below.
					provider.metadataLoader.load(EmojiResultListener(emojiLoadCallback, threadPoolExecutor))
				} catch (t: Throwable) {
					emojiLoadCallback.onFailed(t)
					// Shutting the pool down after a failed start lets its threads end once queued
					// work is done.
					threadPoolExecutor.shutdown()
				}
			}
			1 -> {
				val container = target as ViewGroup
				val view = first as View
				val holder = second as FragmentContainerHolder

				// The view's transition is ended before the operation is told the effect is
				// complete.
				container.endViewTransition(view)
				(holder.operationInfo.operation as FragmentTransitionOwner).completeEffect(holder)
			}
			2 -> {
				val entering = target as FragmentTransitionOwner
				val exiting = first as FragmentTransitionOwner
				val manager = second as FragmentManagerHolder
			}
			3 -> {
				// Only first and second are read; target is ignored for this type.
				EpicenterTransitionImpl.applyEpicenter(first as View, second as Rect)
			}
			4 -> {
				val bridge = target as AnalyticsBridge
				val source = first as ListSource
				val readingPeriod = second as MediaPeriodKey

				val periods = source.toList()
				val collector = bridge.collector as PlayerAnalyticsCollector
				val player = collector.player
				val tracker = collector.queueTracker
				tracker.queue = Lists.copy(periods)

				// With an empty list only the queue is replaced, and the playing and reading
				// periods keep their earlier values. For example, periods [A, B] make A the
				// playing period, while the reading period becomes the passed key, which need not
				// be A.
				if (!periods.isEmpty()) {
					tracker.playingPeriod = periods.get(0) as MediaPeriodKey
					tracker.readingPeriod = readingPeriod
				}

				// The current period is derived from the player, the new queue and the playing
				// period only when none is set yet. An existing choice therefore survives queue
				// updates.
				if (tracker.currentPeriod == null) {
					tracker.currentPeriod = MediaPeriodTracker.findCurrentPeriod(
						player, tracker.queue, tracker.playingPeriod, tracker.period
					)
				}

				// Runs after the queue and period fields above have been updated.
				tracker.updateTimelines((player as PlayerImpl).currentTimeline())
			}
			5 -> {
				val relay = target as io.sentry.q3_2
				// The pair holds the window index first and the period key second, in the order
				// onDrmError takes them.
				val pair = first as Pair<*, *>
				val error = second as Exception
				val analytics = (relay.c as PlayerEventRelay).analytics

				(analytics as PlayerAnalyticsCollector).onDrmError(
					pair.first as Int,
					pair.second as MediaPeriodKey,
					error
				)
			}
			6 -> {
				val relay = target as io.sentry.q3_2
				val format = first as MediaFormat
				val evaluation = second as ReuseEvaluation
				val listener = relay.c as PlayerListenerAdapter
				val player = listener.player
				val collector = player.analyticsCollector as PlayerAnalyticsCollector
				// The event time is read once and used both as the send time and inside the event,
				// so the two always match.
				val events = collector.currentEventTime()

				collector.sendEvent(
					events,
					1009,
					FormatChangedEvent(events, format, evaluation, 1)
				)
			}
			7 -> {
				val dispatcher = target as DrmEventDispatcher
				val callback = first as DrmEventListener
				val error = second as Exception
				// Window index and period key come from the dispatcher, not from this runnable's
				// arguments.
				callback.onDrmError(dispatcher.windowIndex, dispatcher.periodKey, error)
			}
			8 -> {
				val sessionCallback = target as SessionCallback
				val sessionId = first as String
				val response = second as StreamResponse
				val session = sessionCallback.owner.client as StreamSession
				// The session id is stored, and the controller resumed, whether or not the
				// response carries a track.
				session.sessionId = sessionId
				val part = response.track()
				val controller = session.controller
				// A null track skips registration and leaves hasPendingTracks unchanged.
				if (part != null) {
					val registry = controller.registry
					val index = response.trackIndex()
					registry.tracks.byIndex.put(index, part)
					controller.hasPendingTracks = true
				}
				controller.resume()
			}
			9 -> {
				val writer = target as StreamWriter
				val bytes = first as ByteArray
				try {
					writer.output.write(bytes)
				} catch (e: Exception) {
					// Write failures are ignored.
				}
			}
			10 -> {
				val dispatcher = target as SourceEventDispatcher
				val listener = first as MediaSourceListener
				val loadInfo = second as MediaLoadInfo
				// As in type 7, the window index and period key are taken from the dispatcher.
				listener.onFormatChanged(dispatcher.windowIndex, dispatcher.periodKey, loadInfo)
			}
			// Only first is used.
			12 -> {
				(first as FrameProcessor).process()
			}
			13 -> {
				val relay = target as io.sentry.q3_2
				val format = first as MediaFormat
				val evaluation = second as ReuseEvaluation
				val player = (relay.c as PlayerListenerAdapter).player
				// Unlike type 6, this stores the format on the player before sending. It also uses
				// a different event code and passes 0 instead of 1 as the event's last argument.
				player.videoFormat = format
				val collector = player.analyticsCollector as PlayerAnalyticsCollector
				val events = collector.currentEventTime()

				collector.sendEvent(
					events,
					1017,
					FormatChangedEvent(events, format, evaluation, 0)
				)
			}
			14 -> {
				val plugin = target as PluginHolder
				// A null listEncoder sends a null reply value instead of failing.
				plugin.reply(
					plugin.listEncoder?.encode(first as List<*>),
					second as PluginResult
				)
			}
			// The ObjectRef must hold a Long, which is replied as its decimal string; for example,
			// 42L becomes "42".
			15 -> {
				(target as PluginHolder)
					.reply(
						((first as kotlin.jvm.internal.Ref.ObjectRef<*>).element as Long).toString(),
						second as PluginResult
					)
			}
			16 -> {
				val intentHandler = target as IntentHandler
				val intent = first as Intent
				val taskCompletion = second as TaskCompletionSource<Any?>

				try {
					intentHandler.processIntent(intent)
				} finally {
					// Because this is in finally, the task completes with null even if
					// processIntent throws, though that exception still propagates out of run().
					taskCompletion.setResult(null)
				}
			}
			17 -> {
				val keyInfo = first as KeyInfo
				(target as KeyEventHandler)
					.synthesizeEvent(
						false,
						keyInfo.logicalKey,
						keyInfo.physicalKey,
						(second as KeyEvent).eventTime
					)
			}
			18 -> {
				val holder = target as FirebaseAnalyticsHolder
				val userId = first as String
				val taskCompletion = second as TaskCompletionSource<Any?>
				try {
					val analytics = holder.analytics
					analytics.a.zzO(userId)
					// The task succeeds only after the call returns; any exception completes it
					// exceptionally instead.
					taskCompletion.setResult(null)
				} catch (e: Exception) {
					taskCompletion.setException(e)
				}
			}
			19 -> {
				val plugin = target as AuthHolder
				val callback = first as AuthCallback
				val forceRefresh = second as Boolean
				val account = CurrentUserLookup.userFor(plugin)
				// With no current user the callback gets the no-user error and no token request is
				// made.
				if (account == null) {
					callback.error(AuthResults.noUserError())
				} else {
					try {
						// Tasks.await blocks the running thread until the token task finishes and
						// throws if called on the main thread. Failures from the wait, including
						// the wrapped task error, are reported through errorResult.
						callback.success(
							AuthResults.tokenResult(
								Tasks.await(
									FirebaseAuth.getInstance(account.app())
										.e(account, forceRefresh)
								)
							)
						)
					} catch (e: Exception) {
						callback.error(AuthResults.errorResult(e))
					}
				}
			}
			20 -> {
				val firebaseApp = first as FirebaseOptionsHolder
				val taskCompletion = second as TaskCompletionSource<Any?>

				try {
					val builder = AppInfoBuilder(24, 0)
					// ensureActive is called before each read of app state below.
					firebaseApp.ensureActive()
					builder.name = firebaseApp.appName
					firebaseApp.ensureActive()
					builder.options = PluginConstantsHolder.optionsFrom(firebaseApp.appOptions)
					builder.dataCollectionEnabled = firebaseApp.isDataCollectionEnabled()
					// This also blocks until the constants task completes; a failed task throws
					// into the catch and fails taskCompletion.
					builder.pluginConstants =
						Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(firebaseApp))
					val pluginConstants = builder.pluginConstants

					val appInfo = AppInitResult()
					// Name, options and plugin constants are required, and a null in any of them
					// becomes an IllegalStateException that fails the task. dataCollectionEnabled
					// may stay null.
					val name = builder.name as String?
						?: throw IllegalStateException("Nonnull field \"name\" is null.")
					appInfo.appName = name
					val options = builder.options as AppOptions?
						?: throw IllegalStateException("Nonnull field \"options\" is null.")
					appInfo.options = options
					appInfo.dataCollectionEnabled = builder.dataCollectionEnabled as Boolean?
					val constants = pluginConstants as Map<*, *>?
						?: throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
					appInfo.pluginConstants = constants
					taskCompletion.setResult(appInfo)
				} catch (e: Exception) {
					taskCompletion.setException(e)
				}
			}
			21 -> {
				val plugin = target as MessagingHolder
				val data = first as Map<String, Any?>
				val taskCompletion = second as TaskCompletionSource<Any?>
				try {
					val messaging = FirebaseMessaging.getInstance()
					val enabled = data["enabled"]
					// A missing or null "enabled" entry throws here, and a non-Boolean value fails
					// at the cast below. Either way the task fails instead of changing auto-init.
					Objects.requireNonNull(enabled)
					messaging.i(enabled as Boolean)
					taskCompletion.setResult(AutoInitResult(plugin, messaging))
				} catch (e: Exception) {
					taskCompletion.setException(e)
				}
			}
			22 -> throw NullPointerException()
			23 -> throw NullPointerException()
			24 -> {
				// Both WebView types forward to the holder's api, passing the holder itself as the
				// first argument.
				val holder = target as WebViewHolder
				val view = first as WebView
				val request = second as WebResourceRequest

				holder.api.onRequest(
					holder,
					view, request,
					ReplyCallback(9)
				)
			}
			25 -> {
				val holder = target as WebViewHolder
				val view = first as WebView
				val clientCertRequest = second as ClientCertRequest

				holder.api
					.onClientCertRequest(
						holder,
						view,
						clientCertRequest,
						ReplyCallback(1)
					)
			}
			26 -> {
				val recorder = target as io.sentry.android.replay.v_2
				val window = first as Window
				val view = second as View

				// Any throwable from setup or PixelCopy.request is logged at WARNING and does not
				// escape run().
				try {
					recorder
						.B
						.set(false)
					val callback =
						io.sentry.android.core.internal.util.g_2(
							recorder,
							view,
							1
						)
					PixelCopy.request(
						window,
						recorder.y,
						callback,
						recorder.c.b
					)
				} catch (e: Throwable) {
					recorder.b.getLogger().log(
						SentryLevel.WARNING,
						"Failed to capture replay recording",
						e
					)

					recorder.D.set(false)
				}
			}
			27 -> {
				val holder = target as io.sentry.cache.g_2
				val spanContext = first as io.sentry.w4_2?
				val scope = second as io.sentry.s0_2
				// With no span context, one is obtained from the scope; either way the value is
				// passed with the same "trace.json" name.
				if (spanContext == null) {
					holder.q(
						(scope as io.sentry.n2_2).s.l(),
						"trace.json"
					)
				} else {
					holder.q(spanContext, "trace.json")
				}
			}
			else -> {
				// Every type without its own branch, including 11, lands here. It needs target to
				// be the recorder, first a String and second the replay type.
				SentryFlutterReplayRecorder.K(
					target as SentryFlutterReplayRecorder,
					first as String,
					second as io.sentry.android.replay.x_2
				)
			}
		}
	}
}
