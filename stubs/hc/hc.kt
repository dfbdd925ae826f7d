// Stand-ins for the Google Maps Flutter plugin's classes (hc): renderer initializer, its error, preference and snapshot result.
package hc

import android.content.Context
import m7.Renderer
import m7.RendererCallback

class x_2(@JvmField val a: String?, message: String?, @JvmField val c: Any?) : Throwable(message)

enum class t1_2 { LATEST, LEGACY }

interface z1_2 {
  fun a(bytes: ByteArray)
  fun b(error: Throwable)
}

/** Renderer initializer: [b] is set once a renderer is chosen; [c] is the pending result. */
class k_2(@JvmField val a: Context) : RendererCallback {
  @JvmField var b = false

  override fun a(renderer: Renderer) {
    b = true
    c?.a(renderer.name)
    c = null
  }

  companion object {
    @JvmField var c: dc.p_2? = null
  }
}
