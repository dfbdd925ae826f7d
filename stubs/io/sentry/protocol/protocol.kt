// Stand-in for the Sentry SDK's protocol deserializers (io.sentry.protocol).
package io.sentry.protocol

import io.sentry.ILogger
import io.sentry.c2_2

/** Deserializer; kind 27 reads an incremental source by its number. */
class e_2(kind: Int) {
  fun a(reader: c2_2, logger: ILogger?): Any? = io.sentry.rrweb.d_2.entries[reader.a.nextInt()]
}
