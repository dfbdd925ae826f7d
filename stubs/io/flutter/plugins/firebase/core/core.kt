// Stand-in for the Firebase core plugin's registry of plugins (io.flutter.plugins.firebase.core).
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import y8.h_2

object FlutterFirebasePluginRegistry {
  /**
   * Constants come back synchronously here, whereas each real plugin answers with a Task that the
   * registry awaits.
   */
  private val plugins = HashMap<String, (h_2) -> Map<String, Any?>>()

  fun registerPlugin(channelName: String, constants: (h_2) -> Map<String, Any?>) {
    synchronized(plugins) { plugins[channelName] = constants }
  }

  /** The constants of each registered plugin for [app], by channel name. */
  fun getPluginConstantsForFirebaseApp(app: h_2): Task<Map<String, Any?>> =
    Tasks.forResult(synchronized(plugins) { plugins.mapValues { it.value(app) } })
}
