// Stand-in for the Firebase Auth plugin's results for Flutter (authresult).
package authresult

import com.google.firebase.auth.GetTokenResult

object AuthResults {
  fun noUserError(): Map<String, Any?> = mapOf("code" to "no-current-user", "message" to "No user currently signed in.")

  fun tokenResult(result: Any?): Map<String, Any?> = mapOf("token" to (result as GetTokenResult).token)

  fun errorResult(error: Exception): Map<String, Any?> = mapOf("code" to error.javaClass.simpleName, "message" to error.message)
}
