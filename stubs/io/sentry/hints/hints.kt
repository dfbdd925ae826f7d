// Stand-in for the Sentry SDK's hint types (io.sentry.hints).
package io.sentry.hints

fun interface f_2 { fun d(): Boolean }

interface h_2 { fun f() }
