// Stand-in for a text direction algorithm interface (u2).
package u2

interface r_2 { fun e(text: CharSequence, len: Int): Int }
