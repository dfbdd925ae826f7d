// Stand-in for a Flutter plugin's result (reply).
package reply

fun interface PluginResult { fun success(value: Any?) }
