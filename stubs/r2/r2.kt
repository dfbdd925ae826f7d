// Stand-in for the media player's loadable parser interface (r2).
package r2

import android.net.Uri

interface q_2 { fun h(uri: Uri?, openStream: y1.j_2): Any? }
