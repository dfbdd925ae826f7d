// Stand-in for an immutable list (t8).
package t8

/**
 * Mutable here; an immutable list throws UnsupportedOperationException on add or remove.
 */
class p0_2(items: Collection<Any?>) : ArrayList<Any?>(items)
