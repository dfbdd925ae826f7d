// Stand-in for the Firebase Auth SDK: an instance per app, its current user, and a local sign-in service (no network).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import y8.h_2

class FirebaseUser(@JvmField val uid: String, private val app: h_2) {
  fun app() = app
}

class GetTokenResult(@JvmField val token: String)

class FirebaseAuth private constructor(@JvmField val a: h_2) {
  @JvmField var currentUser: FirebaseUser? = null
  @JvmField val e = SignInService()
  @JvmField val k: String? = null

  /**
   * forceRefresh is ignored and the token is a fixed app-name-and-uid string, whereas Firebase
   * Auth can force a token refresh from its backend.
   */
  fun e(user: FirebaseUser, forceRefresh: Boolean): Task<Any?> = Tasks.forResult(GetTokenResult("${a.appName}:${user.uid}"))

  companion object {
    private val instances = HashMap<String, FirebaseAuth>()

    @JvmStatic
    fun getInstance(app: h_2): FirebaseAuth {
      app.ensureActive()
      return synchronized(instances) { instances.getOrPut(app.appName) { FirebaseAuth(app) } }
    }
  }
}

/** Signs in with a second factor: the user is made from the session, the factor's id and the assertion's factor. */
class SignInService {
  fun zza(app: h_2, session: String, assertion: e9.e0_2, infoId: String, callback: e9.j_2) = signIn(app, session, assertion, infoId, callback)

  fun zza(app: h_2, session: String, assertion: e9.h0_2, infoId: String, tenantId: String?, callback: e9.j_2) =
    signIn(app, session, assertion, infoId, callback)

  private fun signIn(app: h_2, session: String, assertion: e9.u, infoId: String, callback: e9.j_2): Task<Any?> {
    val user = FirebaseUser("$session:$infoId:${assertion.factorId}", app)
    callback.a.currentUser = user
    return Tasks.forResult(user)
  }
}
