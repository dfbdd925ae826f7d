// Stand-in for an encoder config (m9): the encoder [b] registered for each class.
package m9

class d_2 : l9.a_2 {
  @JvmField val b = HashMap<Class<*>, Any>()

  fun a(type: Class<*>, encoder: Any): d_2 {
    b[type] = encoder
    return this
  }
}
