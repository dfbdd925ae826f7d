// Stand-in for a Flutter message channel's reply (eb).
package eb

fun interface d_2 { fun f(reply: Any?) }
