/*
 * Single-method contract; a() may return any value, null included.
 */
package app.bridge

/**
 * Callable whose call starts the work and returns its value.
 */
interface m_2 {
    fun a(): Any?
}
