// Stand-in for the Flutter engine's accessibility view types (io.flutter.view).
package io.flutter.view

data class f_2(val a: Int)
