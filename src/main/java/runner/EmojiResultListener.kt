/*
 * Decorator over an EmojiLoadCallback that ties the life of a load pool to the first outcome it
 * delivers.
 */
package runner

import java.util.concurrent.ThreadPoolExecutor

import loading.EmojiLoadCallback

/**
 * Hands the load result on to [callback], then shuts [executor] down.
 */
class EmojiResultListener(val callback: EmojiLoadCallback, val executor: ThreadPoolExecutor) : EmojiLoadCallback {

	override fun onLoaded(font: ByteArray) {
		try {
			callback.onLoaded(font)
		} finally {
			// Runs in finally so the pool stops even when the wrapped callback throws; shutdown
			// lets queued tasks finish but accepts no new ones.
			executor.shutdown()
		}
	}

	override fun onFailed(throwable: Throwable?) {
		try {
			callback.onFailed(throwable)
		} finally {
			executor.shutdown()
		}
	}
}
