// Stand-in for Expo's DomWebView (@expo/dom-webview): a web view whose page runs JavaScript, here in
// Mozilla Rhino on the UI (main) thread, with one global scope per view kept between scripts.
// nativeJsiEvalSync evaluates a script on the view with that id: on the UI thread it gives the value
// at once; from another thread it gives COROUTINE_SUSPENDED and resumes the continuation from the UI
// thread. Values come back as null, Boolean, Double, String, List or Map.
package expo.modules.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.mozilla.javascript.Context as JsContext
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.Undefined

class DomWebView(context: Context) : FrameLayout(context) {
  val webViewId = nextId.incrementAndGet()
  private val ui = Handler(Looper.getMainLooper())
  private var scope: Scriptable? = null

  fun nativeJsiEvalSync(webViewId: Int, script: String, continuation: Continuation<Any?>): Any? {
    if (Looper.myLooper() == Looper.getMainLooper()) return evaluate(webViewId, script)
    ui.post { continuation.resumeWith(runCatching { evaluate(webViewId, script) }) }
    return COROUTINE_SUSPENDED
  }

  private fun evaluate(id: Int, script: String): Any? {
    require(id == webViewId) { "No DomWebView with id $id" }
    val js = JsContext.enter()
    try {
      js.optimizationLevel = -1
      val global = scope ?: js.initStandardObjects().also { scope = it }
      return plain(js.evaluateString(global, script, "webview-$id", 1, null))
    } finally {
      JsContext.exit()
    }
  }

  private fun plain(value: Any?): Any? = when {
    value == null || value is Undefined -> null
    value is Number -> value.toDouble()
    value is CharSequence -> value.toString()
    value is List<*> -> value.map { plain(it) }
    value is Map<*, *> -> value.entries.associate { it.key.toString() to plain(it.value) }
    else -> value
  }

  private companion object {
    val nextId = AtomicInteger()
  }
}
