// Stand-in for the Sentry SDK's transport (io.sentry.transport): factory, transport, rate limiter and gate.
package io.sentry.transport

import io.sentry.i4_2

interface g_2 { fun b(options: i4_2, directories: eb.d_2): h_2 }

interface h_2

interface ITransportGate

class p_2(@JvmField val a: i4_2)

class e_2(@JvmField val a: i4_2, @JvmField val b: p_2, @JvmField val c: ITransportGate, @JvmField val d: eb.d_2) : h_2
