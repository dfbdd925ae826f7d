// Stand-ins for a collections library (collect).
package collect

class ListSource(private val items: List<Any?>) {
  fun toList(): List<Any?> = items
}

object Lists {
  fun <T> copy(items: List<T>): List<T> = ArrayList(items)
}
