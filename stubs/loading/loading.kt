// Stand-ins for the emoji library's loading types (loading): the load callback, the metadata loader and the font config.
package loading

interface EmojiLoadCallback {
  fun onLoaded(font: ByteArray)
  fun onFailed(throwable: Throwable?)
}

interface MetadataLoader { fun load(callback: EmojiLoadCallback) }

class FontConfig(@JvmField val metadataLoader: MetadataLoader)
