// Stand-in for the messaging plugin's notification holder (s6).
package s6

import android.content.Intent

class a_2(@JvmField val a: Intent)
