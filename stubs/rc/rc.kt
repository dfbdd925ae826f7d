// Stand-in for a view matcher interface (rc).
package rc

import android.view.View

interface b_2 { fun b(view: View?): Boolean }
