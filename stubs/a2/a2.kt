// Stand-in for a bundling function (a2): kind 11 makes a Bundle from a website entry's fields.
package a2

import android.os.Bundle

class v_2(kind: Int) {
  fun apply(item: Any?): Any? {
    val website = item as f5.l_2
    return Bundle().apply {
      putString("url", website.url)
      putString("label", website.label)
      putString("customLabel", website.customLabel)
    }
  }
}
