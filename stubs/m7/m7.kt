// Stand-in for the maps renderer (m7): it takes the renderer the mode asks for (1 latest, 2 legacy, 0 the default, latest) and reports it.
package m7

import android.content.Context

enum class Renderer { LEGACY, LATEST }

fun interface RendererCallback { fun a(renderer: Renderer) }

object o_2 {
  fun u(context: Context, mode: Int, callback: RendererCallback) = callback.a(if (mode == 2) Renderer.LEGACY else Renderer.LATEST)
}
