// Stand-in for the media player's chunk iterator interface (y2).
package y2

interface d0_2 {
  fun next(): Boolean
  fun c(): Long
  fun l(): Long
}
