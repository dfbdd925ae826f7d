// Stand-in for the Sentry SDK's utilities (io.sentry.util).
package io.sentry.util

object a_2 {
  fun <T> A0(value: T?, message: String): T = value ?: throw IllegalArgumentException(message)
}

interface b_2 { fun accept(value: Any?) }

interface d_2 { fun c(): Any }
