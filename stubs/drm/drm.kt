// Stand-ins for the media player's DRM events (drm).
package drm

import source.MediaPeriodKey

interface DrmEventListener { fun onDrmError(windowIndex: Int, periodKey: MediaPeriodKey?, error: Exception) }

class DrmEventDispatcher(@JvmField val windowIndex: Int, @JvmField val periodKey: MediaPeriodKey?)
