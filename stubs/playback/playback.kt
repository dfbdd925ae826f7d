// Stand-ins for the media player's playback classes (playback).
package playback

import media.MediaFormat

class AnalyticsBridge(@JvmField val collector: Any)

class PlayerEventRelay(@JvmField val analytics: Any)

class PlayerListenerAdapter(@JvmField val player: PlayerImpl)

class ReuseEvaluation(@JvmField val decoderName: String)

/** The player: its current period's uid and timeline. */
class PlayerImpl(@JvmField val currentPeriodUid: Any?, private val timeline: Any?) {
  @JvmField var analyticsCollector: Any? = null
  @JvmField var videoFormat: MediaFormat? = null

  fun currentTimeline() = timeline
}
