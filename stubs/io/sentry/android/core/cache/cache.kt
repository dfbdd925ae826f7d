// Stand-in for the Sentry Android SDK's envelope cache (io.sentry.android.core.cache).
package io.sentry.android.core.cache

object a_2 { val y = 0 }
