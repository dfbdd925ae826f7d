// Stand-in for the web view plugin's error wrapping (d7).
package d7

import android.util.Log

object b_2 {
  fun f(error: Throwable?): List<Any?> =
    listOf(error?.javaClass?.simpleName, error.toString(), "Cause: ${error?.cause}, Stacktrace: ${Log.getStackTraceString(error)}")
}
