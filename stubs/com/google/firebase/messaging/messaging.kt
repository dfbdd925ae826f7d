// Stand-in for the Firebase Messaging SDK: one instance and its auto-init flag.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
  /**
   * Starts false and lives only in memory, whereas Firebase Messaging defaults to enabled and
   * persists changes.
   */
  @JvmField var autoInitEnabled = false

  fun i(enabled: Boolean) {
    autoInitEnabled = enabled
  }

  companion object {
    private val instance = FirebaseMessaging()

    @JvmStatic fun getInstance() = instance
  }
}
