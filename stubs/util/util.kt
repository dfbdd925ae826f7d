// Stand-in for the media player's platform utilities (util).
package util

import android.os.Build

object PlatformUtil {
  @JvmField val sdkInt = Build.VERSION.SDK_INT
}
