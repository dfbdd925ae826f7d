// Stand-in for the Sentry SDK's core package: levels, the logger, the scope and the types the callbacks pass on.
package io.sentry

import android.util.JsonReader
import android.util.JsonToken
import android.util.Log
import java.io.StringReader

/**
 * Only three levels here; the SDK's SentryLevel also has INFO and FATAL, and has no priority
 * field.
 */
enum class SentryLevel(@JvmField val priority: Int) { DEBUG(Log.DEBUG), WARNING(Log.WARN), ERROR(Log.ERROR) }

interface ILogger {
  fun log(level: SentryLevel, message: String, vararg args: Any?)
  fun log(level: SentryLevel, message: String, throwable: Throwable?)
}

/** Writes to android.util.Log under the "Sentry" tag. */
class AndroidLogger : ILogger {
  override fun log(level: SentryLevel, message: String, vararg args: Any?) {
    Log.println(level.priority, "Sentry", String.format(message, *args))
  }

  override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
    Log.println(level.priority, "Sentry", message + "\n" + Log.getStackTraceString(throwable))
  }
}

/** Sends envelopes; logs through [g]. */
class v_2(options: SentryOptions) {
  @JvmField val g: ILogger = options.logger
}

interface s0_2

/** The scope: its session [m] and its propagation context [s]. */
class n2_2(@JvmField val m: Session?, @JvmField val s: PropagationContext) : s0_2 {
  constructor(scope: n2_2) : this(scope.m, scope.s)
}

class PropagationContext(@JvmField val traceId: String, @JvmField val spanId: String) {
  fun l(): w4_2 = w4_2(traceId, spanId)
}

class w4_2(@JvmField val traceId: String, @JvmField val spanId: String)

interface o2_2 { fun d(event: s0_2?) }

class q3_2(@JvmField val c: Any)

/** A JSON reader over text. */
class c2_2(text: String) {
  @JvmField val a = JsonReader(StringReader(text))

  fun n(logger: ILogger?, deserializer: io.sentry.protocol.e_2): Any? {
    if (a.peek() == JsonToken.NULL) {
      a.nextNull()
      return null
    }
    return deserializer.a(this, logger)
  }
}

class v4_2
class w0_2
class x0_2

interface z0_2 { fun a(session: v4_2?) }

interface h5_2 { fun g(rrweb: w0_2?) }

interface i5_2 {
  fun i(behavior: x0_2?): List<*>?
  fun j(session: x0_2?)
}
