package examples

import android.content.ContentValues
import android.provider.MediaStore
import com.yiyutingyin.local.MainApplication
import expo.modules.kotlin.exception.CodedException
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: Robolectric creates MainApplication from the manifest, and this plays the JavaScript
 * side. Each call is `Module.function [JSON arguments]`, one a line, from the file or the text in
 * -Dcalls; it prints each result or error code, and every event the modules send. A call without
 * arguments that names a module constant reads it. Lines starting with `@` are host directives
 * (what the device or the user does), see [host].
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
      if (target.startsWith("@")) {
        println("$line -> ${json(host(target, List(args.length()) { plain(args.get(it)) }))}")
        continue
      }
      val holder = appContext.registry.holders[target.substringBefore('.')]
      val answer = try {
        holder ?: throw CodedException("ERR_MODULE_NOT_FOUND", "No module '${target.substringBefore('.')}'", null)
        val name = target.substringAfter('.')
        "-> " + json(if (name in holder.definition.constants) holder.constant(name) else holder.callSync(name, List(args.length()) { plain(args.get(it)) }))
      } catch (e: CodedException) {
        "-> error ${e.code}: ${e.message}"
      }
      println("$line $answer")
    }
  }

  private fun host(directive: String, args: List<Any?>): Any? {
    val app = RuntimeEnvironment.getApplication()
    return when (directive) {
      // @grant / @deny [permissions]: the user's answer to the permission dialog
      "@grant" -> shadowOf(app).grantPermissions(*args.map { it as String }.toTypedArray()).let { args }
      "@deny" -> shadowOf(app).denyPermissions(*args.map { it as String }.toTypedArray()).let { args }
      // @audio [{column: value}]: audio files placed on the device (the media store stand-in)
      "@audio" -> args.map { row ->
        val values = ContentValues()
        (row as Map<*, *>).forEach { (column, value) -> if (value is Number) values.put("$column", value.toLong()) else values.put("$column", "$value") }
        app.contentResolver.insert(MediaStore.Audio.Media.getContentUri("external"), values).toString()
      }
      else -> throw CodedException("ERR_DIRECTIVE", "Unknown host directive $directive", null)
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
