// Stand-in for Gson's reflection helpers (fa).
package fa

import java.lang.reflect.Constructor

object c_2 {
  val a = 0

  fun b(constructor: Constructor<*>): String =
    constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }
}
