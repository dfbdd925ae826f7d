// Stand-in for a Flutter method channel: it keeps each call and the Dart side answers with the arguments it was sent.
package io.flutter.plugin.common

class MethodChannel {
  fun interface Result { fun success(result: Any?) }

  @JvmField val calls = ArrayList<List<Any?>>()

  fun invokeMethod(method: String, arguments: Any?, callback: Result? = null) {
    calls.add(listOf(method, arguments, callback))
    // Echoes the arguments back at once, unlike Flutter, where the Dart handler answers
    // asynchronously.
    callback?.success(arguments)
  }
}
