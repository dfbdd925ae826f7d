// Stand-ins for the web view plugin's holders, its Flutter-side api and reply callbacks (webview).
package webview

import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import io.flutter.plugin.common.MethodChannel

/** Keeps the Flutter side's [answer]. */
class ReplyCallback(@JvmField val kind: Int) : MethodChannel.Result {
  @JvmField var answer: Any? = null

  override fun success(result: Any?) {
    answer = result
  }
}

/** Passes web view calls on to the Flutter side over [channel]. */
class WebViewApi(@JvmField val channel: MethodChannel) {
  fun onRequest(holder: WebViewHolder, view: WebView, request: WebResourceRequest, callback: ReplyCallback) =
    channel.invokeMethod("onRequest", listOf(holder, view, request), callback)

  fun onClientCertRequest(holder: WebViewHolder, view: WebView, request: ClientCertRequest, callback: ReplyCallback) =
    channel.invokeMethod("onClientCertRequest", listOf(holder, view, request), callback)
}

class WebViewHolder(@JvmField val api: WebViewApi)
