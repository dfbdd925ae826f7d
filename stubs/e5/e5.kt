// Stand-in for the contacts plugin's contact (e5).
package e5

import f5.*

class a_2(val id: String, val displayName: String, val thumbnail: ByteArray?, val photo: ByteArray?, val isStarred: Boolean, val name: f_2, val phones: List<i_2>, val emails: List<c_2>, val addresses: List<b_2>, val organizations: List<h_2>, val websites: List<l_2>, val socialMedias: List<j_2>, val events: List<d_2>, val notes: List<g_2>, val accounts: List<f5.a_2>, val groups: List<e_2>)
