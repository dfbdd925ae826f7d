// Stand-ins for Flutter's message channel handler and reply (yb).
package yb

interface c_2 { fun e(arguments: Any?, reply: eb.d_2) }

interface b_2 { fun f(value: Any?) }
