// Stand-ins for the Firebase Auth plugin's holder and callback (auth).
package auth

class AuthHolder(@JvmField val app: y8.h_2)

interface AuthCallback {
  fun success(result: Any?)
  fun error(error: Any?)
}
