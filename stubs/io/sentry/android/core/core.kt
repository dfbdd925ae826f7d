// Stand-in for the Sentry Android SDK's core package (io.sentry.android.core).
package io.sentry.android.core

import io.sentry.SentryOptions
import java.util.concurrent.atomic.AtomicLong

class SentryAndroidOptions : SentryOptions()

class i0_2 { @JvmField val a = AtomicLong() }
