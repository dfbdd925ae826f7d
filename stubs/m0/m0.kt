// Stand-in for a closeable listener interface (m0).
package m0

interface g_2 {
  fun o()
  fun close()
}
