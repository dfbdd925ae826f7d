// Stand-ins for the analytics plugin's holder and the analytics instance it records through (analyticsplugin).
package analyticsplugin

fun interface UserIdRecorder { fun zzO(userId: String) }

class Analytics(@JvmField val a: UserIdRecorder)

class FirebaseAnalyticsHolder(@JvmField val analytics: Analytics)
