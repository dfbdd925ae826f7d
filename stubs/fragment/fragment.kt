// Stand-ins for the fragment library's transition classes (fragment).
package fragment

import android.graphics.Rect
import android.view.View

class OperationInfo(@JvmField val operation: Any)

class FragmentContainerHolder(@JvmField val operationInfo: OperationInfo)

/** An operation; it shows the effects marked complete in [completedEffects]. */
class FragmentTransitionOwner {
  @JvmField val completedEffects = ArrayList<Any>()

  fun completeEffect(effect: Any) {
    completedEffects.add(effect)
  }
}

class FragmentManagerHolder

object EpicenterTransitionImpl {
  /** Sets [rect] to the view's bounds on screen. */
  fun applyEpicenter(view: View, rect: Rect) {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
  }
}
