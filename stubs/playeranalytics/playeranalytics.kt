// Stand-ins for the media player's analytics (playeranalytics): the collector, its period queue and its events.
package playeranalytics

import drm.DrmEventListener
import media.MediaFormat
import playback.PlayerImpl
import playback.ReuseEvaluation
import source.MediaPeriodKey

data class EventTime(val windowIndex: Int, val periodKey: MediaPeriodKey?)

data class FormatChangedEvent(val eventTime: EventTime, val format: MediaFormat, val evaluation: ReuseEvaluation, val kind: Int)

class MediaPeriodTracker {
  @JvmField var queue: List<*> = emptyList<Any>()
  @JvmField var playingPeriod: MediaPeriodKey? = null
  @JvmField var readingPeriod: MediaPeriodKey? = null
  @JvmField var currentPeriod: MediaPeriodKey? = null
  @JvmField val period = Any()
  @JvmField val timelines = HashMap<MediaPeriodKey, Any?>()

  /** Maps each known period to [timeline]. */
  fun updateTimelines(timeline: Any?) {
    // Maps every period here; the player's tracker skips those the timeline lacks and keeps their
    // old timeline.
    timelines.clear()
    for (key in queue + listOf(playingPeriod, readingPeriod, currentPeriod)) {
      if (key != null) timelines[key as MediaPeriodKey] = timeline
    }
  }

  /**
   * findCurrentPeriod ignores playingPeriod and period and matches the uid only; the player's
   * tracker also matches ad indices and positions.
   */
  companion object {
    /** The queue entry that is the player's current period. */
    fun findCurrentPeriod(player: Any?, queue: List<*>, playingPeriod: MediaPeriodKey?, period: Any): MediaPeriodKey? =
      queue.firstOrNull { (it as MediaPeriodKey).uid == (player as PlayerImpl).currentPeriodUid } as MediaPeriodKey?
  }
}

/** Sends the player's events, with their id, to its [listeners]. */
class PlayerAnalyticsCollector(@JvmField val player: PlayerImpl) : DrmEventListener {
  @JvmField val queueTracker = MediaPeriodTracker()
  @JvmField val listeners = ArrayList<(EventTime, Int, Any?) -> Unit>()

  fun currentEventTime(): EventTime = EventTime(queueTracker.currentPeriod?.windowIndex ?: 0, queueTracker.currentPeriod)

  fun sendEvent(eventTime: EventTime, id: Int, event: Any?) = listeners.forEach { it(eventTime, id, event) }

  override fun onDrmError(windowIndex: Int, periodKey: MediaPeriodKey?, error: Exception) =
    sendEvent(EventTime(windowIndex, periodKey), 1024, error)
}
