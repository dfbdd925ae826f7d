// Stand-in for the Firebase Auth SDK's multi-factor resolver (f9).
package f9

/** Resolver: the factor's info [b], the app name [c] and the session [e]. */
class h_2(@JvmField val b: e9.MultiFactorInfo, @JvmField val c: String, @JvmField val e: String) : e9.w_2()
