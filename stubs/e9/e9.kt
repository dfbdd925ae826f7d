// Stand-ins for the Firebase Auth SDK's multi-factor types (e9): assertions, credentials, resolvers.
package e9

import com.google.firebase.auth.FirebaseAuth

open class u(@JvmField val factorId: String)

/** Phone credential: verification id [a] and code [b]. */
class z_2(@JvmField val a: String, @JvmField val b: String) {
  companion object {
    @JvmStatic fun o(verificationId: String, code: String) = z_2(verificationId, code)
  }
}

class e0_2(@JvmField val a: z_2) : u("phone")

class h0_2 : u("totp")

open class w_2

class MultiFactorInfo(@JvmField val b: String)

/** Makes the signed-in user current on [a]. */
class j_2(@JvmField val a: FirebaseAuth)
