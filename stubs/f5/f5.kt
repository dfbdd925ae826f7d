// Stand-ins for the contacts plugin's contact parts (f5).
package f5

data class f_2(val first: String, val last: String, val middle: String, val prefix: String, val suffix: String, val nickname: String, val firstPhonetic: String, val lastPhonetic: String, val middlePhonetic: String)
data class i_2(val number: String, val normalizedNumber: String, val label: String, val customLabel: String, val isPrimary: Boolean)
data class c_2(val address: String, val label: String, val customLabel: String, val isPrimary: Boolean)
data class b_2(val address: String, val label: String, val customLabel: String, val street: String, val pobox: String, val neighborhood: String, val city: String, val state: String, val postalCode: String, val country: String, val isoCountry: String, val subAdminArea: String, val subLocality: String)
data class h_2(val company: String, val title: String, val department: String, val jobDescription: String, val symbol: String, val phoneticName: String, val officeLocation: String)
data class l_2(val url: String, val label: String, val customLabel: String)
data class j_2(val userName: String, val label: String, val customLabel: String)
data class d_2(val year: Int?, val month: Int, val day: Int, val label: String, val customLabel: String)
data class g_2(val note: String)
data class a_2(val rawId: String, val type: String, val name: String, val mimetypes: List<String>)
data class e_2(val id: String, val name: String)
