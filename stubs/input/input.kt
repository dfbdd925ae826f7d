// Stand-in for the Flutter engine's key event handler (input); the engine's key channel is the given function.
package input

data class KeyData(val down: Boolean, val logicalKey: Long, val physicalKey: Long, val timestamp: Long, val synthesized: Boolean)

class KeyEventHandler(private val engine: (KeyData) -> Unit) {
  fun synthesizeEvent(down: Boolean, logicalKey: Long, physicalKey: Long, eventTime: Long) =
    engine(KeyData(down, logicalKey, physicalKey, eventTime, true))
}
