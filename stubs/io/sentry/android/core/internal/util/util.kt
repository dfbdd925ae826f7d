// Stand-in for the Sentry Android SDK's pixel copy listener (io.sentry.android.core.internal.util).
package io.sentry.android.core.internal.util

import android.view.PixelCopy
import android.view.View
import io.sentry.android.replay.v_2

/** Marks the recorder's frame ([v_2.D]) as captured when the copy succeeded. */
class g_2(private val recorder: v_2, view: View, kind: Int) : PixelCopy.OnPixelCopyFinishedListener {
  override fun onPixelCopyFinished(copyResult: Int) = recorder.D.set(copyResult == PixelCopy.SUCCESS)
}
