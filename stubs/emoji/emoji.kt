// Stand-in for the emoji library's font holder (emoji).
package emoji

import android.content.Context

class EmojiFontHolder(@JvmField val context: Context)
