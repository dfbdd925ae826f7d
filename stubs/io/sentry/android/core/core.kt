// Stand-in for the Sentry Android SDK's core package (io.sentry.android.core).
package io.sentry.android.core

import io.sentry.i4_2
import java.util.concurrent.atomic.AtomicLong

class SentryAndroidOptions : i4_2()

class i0_2 { @JvmField val a = AtomicLong() }
