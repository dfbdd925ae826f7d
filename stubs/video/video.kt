// Stand-in for the media player's video frame processor (video).
package video

import java.util.ArrayDeque

class FrameProcessor {
  @JvmField val pendingFrames = ArrayDeque<Runnable>()

  /** Processes the next pending frame. */
  fun process() {
    pendingFrames.poll()?.run()
  }
}
