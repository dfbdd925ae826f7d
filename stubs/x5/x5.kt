// Stand-ins for the transport's encoded classes and their encoders (x5).
package x5

class p_2
class j_2
class t_2
class m_2
class r_2
class k_2
class a_2
class i_2
class s_2
class l_2
class w_2
class o_2

object c_2 { val a = this }
object f_2 { val a = this }
object d_2 { val a = this }
object b_2 { val a = this }
object e_2 { val a = this }
object g_2 { val a = this }
