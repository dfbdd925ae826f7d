// Stand-in for the profile installer's diagnostics callback (j4).
package j4

interface c_2 {
  fun q()
  fun r(resultCode: Int, exception: Any?)
}
