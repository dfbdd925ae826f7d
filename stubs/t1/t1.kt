// Stand-in for the Flutter engine's key event responder (t1).
package t1

fun interface p_2 { fun d(handled: Boolean) }
