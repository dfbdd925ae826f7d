package runner

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executor

import loading.EmojiLoadCallback
import loading.MetadataLoader

/**
 * Loads the emoji font that the provider at [authority] serves, on the executor kept under [lock].
 */
class FontSession(private val context: Context, private val authority: String) : MetadataLoader {
	@JvmField val lock = Any()
	@JvmField var executor: Executor? = null

	override fun load(callback: EmojiLoadCallback) {
		// Reads the field under the lock and fails synchronously, before any work is queued, while
		// it is still null.
		val loadExecutor = synchronized(lock) { executor } ?: throw IllegalStateException("No executor set")
		loadExecutor.execute {
			try {
				val stream = context.contentResolver.openInputStream(Uri.parse("content://$authority"))
					?: throw IllegalStateException("Emoji font provider $authority served no font")
				// use closes the stream after readBytes even if reading fails; such failures reach
				// the catch below.
				callback.onLoaded(stream.use { it.readBytes() })
			} catch (t: Throwable) {
				callback.onFailed(t)
			}
		}
	}
}
