// Stand-ins for the Firebase core plugin's app types (coreplugin).
package coreplugin

import y8.FirebaseOptions

data class AppOptions(val apiKey: String, val appId: String, val projectId: String?)

class AppInitResult {
  @JvmField var appName: String? = null
  @JvmField var options: AppOptions? = null
  @JvmField var dataCollectionEnabled: Boolean? = null
  @JvmField var pluginConstants: Map<*, *>? = null
}

object PluginConstantsHolder {
  fun optionsFrom(options: FirebaseOptions) = AppOptions(options.apiKey, options.appId, options.projectId)
}
