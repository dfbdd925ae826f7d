// Stand-ins for the Firebase Auth Flutter plugin's result types (ec).
package ec

interface l_2

object c_2 { val c = 0 }
