// Stand-in for the Sentry Flutter plugin's replay recorder (io.sentry.flutter).
package io.sentry.flutter

import io.flutter.plugin.common.MethodChannel
import io.sentry.android.replay.x_2

class SentryFlutterReplayRecorder(@JvmField val a: MethodChannel) {
  companion object {
    /** Tells the Flutter side to start recording into [directory]. */
    @JvmStatic
    fun K(recorder: SentryFlutterReplayRecorder, directory: String, config: x_2) {
      val arguments = mapOf("directory" to directory, "width" to config.a, "height" to config.b, "frameRate" to config.c)
      recorder.a.invokeMethod("ReplayRecorder.start", arguments)
    }
  }
}
