// Stand-in for the Sentry SDK's scope cache (io.sentry.cache): writes values as JSON files in its folder.
package io.sentry.cache

import io.sentry.w4_2
import java.io.File
import java.nio.charset.Charset
import org.json.JSONObject

class g_2(@JvmField val a: File) {
  fun q(context: w4_2, fileName: String) {
    val json = JSONObject().put("trace_id", context.traceId).put("span_id", context.spanId)
    File(a, fileName).writeText(json.toString(), c)
  }

  companion object {
    @JvmField val c: Charset = Charsets.UTF_8
  }
}
