// Stand-in for an encoder config interface (l9).
package l9

interface a_2
