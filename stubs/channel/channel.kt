// Stand-ins for a Flutter plugin's channel side (channel): the plugin and its list encoder.
package channel

import reply.PluginResult

fun interface ListEncoder { fun encode(list: List<*>): Any? }

class PluginHolder(@JvmField val listEncoder: ListEncoder?) {
  fun reply(value: Any?, result: PluginResult) = result.success(value)
}
