// Stand-in for the contacts plugin's group conversion (m8).
package m8

object e_2 {
  fun S(map: Map<String, Any>): f5.e_2 = f5.e_2(map["id"] as String, map["name"] as String)
}
