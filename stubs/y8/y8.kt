// Stand-in for the Firebase app (y8): apps by name, their options and data-collection flag.
package y8

data class FirebaseOptions(val apiKey: String, val appId: String, val projectId: String?)

class h_2(val appName: String, val appOptions: FirebaseOptions, private val dataCollectionEnabled: Boolean) {
  @JvmField var deleted = false

  init {
    // A reused name replaces the app here; FirebaseApp.initializeApp throws IllegalStateException
    // instead.
    synchronized(apps) { apps[appName] = this }
  }

  fun ensureActive() = check(!deleted) { "FirebaseApp $appName was deleted" }

  fun isDataCollectionEnabled() = dataCollectionEnabled

  companion object {
    private val apps = HashMap<String, h_2>()

    @JvmStatic
    fun f(name: String): h_2 = synchronized(apps) { apps[name] } ?: throw IllegalStateException("FirebaseApp $name doesn't exist")
  }
}
