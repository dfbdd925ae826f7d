// Stand-ins for an I/O library's byte string and path (xd).
package xd

class f_2(@JvmField val a: ByteArray) {
  @JvmField var c: String? = null
}

class p_2(private val path: String) {
  fun b(): String = path.substringAfterLast('/')
}
