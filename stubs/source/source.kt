// Stand-ins for the media player's source events (source).
package source

data class MediaPeriodKey(val uid: Any, val windowIndex: Int)

data class MediaLoadInfo(val uri: String)

interface MediaSourceListener { fun onFormatChanged(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: MediaLoadInfo) }

class SourceEventDispatcher(@JvmField val windowIndex: Int, @JvmField val periodKey: MediaPeriodKey?)
