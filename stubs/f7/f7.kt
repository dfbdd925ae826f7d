// Stand-in for Play services' preconditions (f7).
package f7

object g_2 {
  fun p(value: Any?): Any = value ?: throw NullPointerException("null reference")

  fun l(text: String?): String = if (text.isNullOrEmpty()) throw IllegalArgumentException("Given String is empty or null") else text
}
