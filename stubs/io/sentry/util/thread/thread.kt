// Stand-in for the Sentry SDK's thread checker (io.sentry.util.thread).
package io.sentry.util.thread

interface a_2 { fun k(): Boolean }
