// Stand-in for the Sentry SDK's rrweb replay events (io.sentry.rrweb).
package io.sentry.rrweb

/**
 * Six sources only; the SDK's IncrementalSource continues with TouchMove and more.
 */
enum class d_2 { Mutation, MouseMove, MouseInteraction, Scroll, ViewportResize, Input }

class e_2 { @JvmField var c: d_2? = null }
