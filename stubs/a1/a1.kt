// Stand-ins for the data store's migration classes (a1): its update call, the migration step and the migrations.
package a1

interface Migration {
  suspend fun shouldMigrate(data: Any?): Boolean
  suspend fun migrate(data: Any?): Any?
  suspend fun cleanUp()
}

/** The store's update call: passes its [data] to the transform and keeps what comes back. */
class l_2(@JvmField var data: Any?) {
  suspend fun a(transform: h_2) {
    data = transform.a(data)
  }
}

/** Runs each migration that wants to migrate on the data in turn, collecting every migration's clean-up. */
class h_2(private val migrations: List<*>, private val cleanUps: MutableList<suspend () -> Unit>, completion: Any?) {
  suspend fun a(data: Any?): Any? {
    var current = data
    for (migration in migrations) {
      migration as Migration
      cleanUps.add { migration.cleanUp() }
      if (migration.shouldMigrate(current)) {
        current = migration.migrate(current)
      }
    }
    return current
  }
}
