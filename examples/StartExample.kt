package examples

import com.yiyutingyin.local.MainApplication
import expo.modules.kotlin.exception.CodedException
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start: Robolectric creates MainApplication from the manifest, and this plays the JavaScript
 * side. Each call is `Module.function [JSON arguments]`, one a line, from the file or the text in
 * -Dcalls; it prints each result or error code, and every event the modules send.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @Test
  fun run() {
    val appContext = (RuntimeEnvironment.getApplication() as MainApplication).appContext
    appContext.eventListener = { module, event, body -> println("event $module.$event ${json(body)}") }
    val calls = System.getProperty("calls") ?: "examples/start.calls"
    val lines = if (File(calls).isFile) File(calls).readLines() else calls.split(';', '\n')
    for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
      val target = line.substringBefore(' ')
      val args = JSONArray(line.substringAfter(' ', "[]"))
      val holder = appContext.registry.holders[target.substringBefore('.')]
      val answer = try {
        holder ?: throw CodedException("ERR_MODULE_NOT_FOUND", "No module '${target.substringBefore('.')}'", null)
        "-> " + json(holder.callSync(target.substringAfter('.'), List(args.length()) { plain(args.get(it)) }))
      } catch (e: CodedException) {
        "-> error ${e.code}: ${e.message}"
      }
      println("$line $answer")
    }
  }

  private fun plain(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONArray -> List(value.length()) { plain(value.get(it)) }
    is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
    else -> value
  }

  private fun json(value: Any?): String = when (value) {
    null -> "null"
    is String -> JSONObject.quote(value)
    is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { "${JSONObject.quote(it.key.toString())}: ${json(it.value)}" }
    is Iterable<*> -> value.joinToString(", ", "[", "]") { json(it) }
    else -> value.toString()
  }
}
