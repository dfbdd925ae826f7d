// Stand-ins for the Firebase Auth Flutter plugin's classes (dc): its host api, stored resolvers, arguments and results.
package dc

import java.util.ArrayList

interface s_2

/** Multi-factor host api: resolvers [c] and assertions [d] by id. */
class g_2 : s_2 {
  companion object {
    @JvmField val c = HashMap<String?, Any?>()
    @JvmField val d = HashMap<String?, Any?>()
  }
}

/** Credential arguments: verification id [a] and code [b]. */
class l0_2(@JvmField val a: String, @JvmField val b: String)

/** Answers on [reply]: success as [list] holding the value, failure as the wrapped error. */
class p_2(private val list: ArrayList<Any?>, private val reply: eb.d_2, kind: Int) : ec.l_2 {
  fun a(value: Any?) {
    list.add(value)
    reply.f(list)
  }

  fun b(error: Throwable?) = reply.f(d7.b_2.f(error))
}

interface y_2 { fun d() }
