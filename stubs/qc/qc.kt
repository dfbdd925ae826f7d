// Stand-ins for the web view plugin's host api classes (qc): the apis, the registrar and its instance manager.
package qc

class e0_2
class q_2
class z_2

interface i0_2

/** Host api with its registrar [a]. */
open class u(@JvmField val a: b1) : i0_2

class t_2(@JvmField val a: u)

class d0_2(@JvmField val a: b1)

class c0_2(@JvmField val a: String, @JvmField val b: d0_2)

/** Registrar holding the instance manager [c]. */
class b1(@JvmField val c: c_2)

class c_2 {
  private val instances = HashMap<Long, Any>()

  fun a(instance: Any, identifier: Long) {
    // Negative or repeated identifiers are stored here; the plugin's InstanceManager throws
    // IllegalArgumentException.
    instances[identifier] = instance
  }

  fun b(identifier: Long): Any? = instances[identifier]
}
