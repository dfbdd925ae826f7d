// Stand-in for the Sentry Android SDK's session replay (io.sentry.android.replay): recorder and its config.
package io.sentry.android.replay

import android.graphics.Bitmap
import android.os.Handler
import io.sentry.SentryOptions
import java.util.concurrent.atomic.AtomicBoolean

class ReplayThread(@JvmField val b: Handler)

/** Screen recorder: options [b], the thread it works on [c] and the bitmap [y] it copies into. */
class v_2(@JvmField val b: SentryOptions, @JvmField val c: ReplayThread, @JvmField val y: Bitmap) {
  @JvmField val B = AtomicBoolean(true)
  @JvmField val D = AtomicBoolean()
}

/** Recording config: width [a], height [b] and frame rate [c]. */
class x_2(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Int)
