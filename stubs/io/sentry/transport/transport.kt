// Stand-in for the Sentry SDK's transport (io.sentry.transport): factory, transport, rate limiter and gate.
package io.sentry.transport

import io.sentry.SentryOptions

interface g_2 { fun b(options: SentryOptions, directories: eb.d_2): h_2 }

interface h_2

interface ITransportGate

class p_2(@JvmField val a: SentryOptions)

class e_2(@JvmField val a: SentryOptions, @JvmField val b: p_2, @JvmField val c: ITransportGate, @JvmField val d: eb.d_2) : h_2
