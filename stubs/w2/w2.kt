// Stand-in for the media player's clock interface (w2).
package w2

interface z_2 { fun m(): Long }
