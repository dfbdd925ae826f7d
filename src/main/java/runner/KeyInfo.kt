package runner

/**
 * A key's logical and physical codes.
 */
class KeyInfo(val logicalKey: Long, val physicalKey: Long)
