// Stand-ins for the messaging service's intent handling and the core plugin's app info builder (service).
package service

import android.content.Intent
import android.os.Bundle

/** Hands the message in each intent (its extras) to [handler]. */
class IntentHandler(private val handler: (Bundle?) -> Unit) {
  fun processIntent(intent: Intent) = handler(intent.extras)
}

class AppInfoBuilder(fieldCount: Int, flags: Int) {
  @JvmField var name: Any? = null
  @JvmField var options: Any? = null
  @JvmField var dataCollectionEnabled: Any? = null
  @JvmField var pluginConstants: Any? = null
}
