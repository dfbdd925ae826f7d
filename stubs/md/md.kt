// Stand-in for the Firebase Auth plugin's exception conversion (md).
package md

object d0_2 {
  fun m0(exception: Exception): Throwable = exception
}
