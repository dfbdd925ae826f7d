// Stand-ins for the Firebase Messaging SDK's classes (x9): the wake lock held for wakeful intents and a pending task.
package x9

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/** Stand-in for the device's wake lock: [held] are the wakeful intents it is held for. */
object f0_2 {
  @JvmField val held = HashSet<Intent>()

  fun a(intent: Intent) {
    synchronized(held) { held.remove(intent) }
  }
}

class h0_2(@JvmField val b: TaskCompletionSource<Any?>)
