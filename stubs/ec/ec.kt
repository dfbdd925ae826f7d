// Stand-ins for the Firebase Auth Flutter plugin's result types (ec).
package ec

interface l_2
