// Stand-ins for Gson's object constructor and unsafe allocator (ca).
package ca

interface n_2 { fun g(): Any? }

/** Allocates instances without running a constructor. */
class w_2 {
  fun b(type: Class<*>): Any {
    val unsafeClass = Class.forName("sun.misc.Unsafe")
    val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
    return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
  }

  companion object {
    @JvmField val a = w_2()
  }
}
