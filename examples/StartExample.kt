package examples

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.yiyutingyin.local.MainApplication
import devices.ShadowDownloadService
import devices.StorageDocumentsProvider
import expo.modules.kotlin.exception.CodedException
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLConnection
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
 * -Dcalls; it prints each result or error code, and every event the modules send.
 * `name = Module.function [...]` keeps the result, and a later `$name` or `$name.key` stands for it
 * (or for a key of it). Lines starting with `!` are the host's part:
 * `!serve /path text` serves the text's bytes from 127.0.0.1 (`$server` is its address),
 * `!observe Module` starts observing a module's events (JavaScript added a listener),
 * `!wait` waits until the download service has finished every download,
 * `!pick folder` answers the next activity (the folder picker) with that folder under external storage,
 * `!ls folder` lists a folder under external storage, or the folder of a file: URI.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  private val values = mutableMapOf<String, Any?>()
  private var server: HttpServer? = null

  @Test
  fun run() {
    val appContext = (RuntimeEnvironment.getApplication() as MainApplication).appContext
    appContext.eventListener = { module, event, body -> println("event $module.$event ${json(body)}") }
    val calls = System.getProperty("calls") ?: "examples/start.calls"
    val lines = if (File(calls).isFile) File(calls).readLines() else calls.split(';', '\n')
    for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
      val call = Regex("\\$(\\w+)(?:\\.(\\w+))?").replace(line) { m ->
        val value = values[m.groupValues[1]]
        (if (m.groupValues[2].isEmpty()) value else (value as? Map<*, *>)?.get(m.groupValues[2])).toString()
      }
      if (call.startsWith("!")) {
        println(line)
        host(call.substring(1).split(' ', limit = 3))
      } else {
        val named = Regex("^(\\w+) = (.*)").find(call)?.groupValues
        val text = named?.get(2) ?: call
        val target = text.substringBefore(' ')
        val args = JSONArray(text.substringAfter(' ', "[]"))
        val holder = appContext.registry.holders[target.substringBefore('.')]
        val answer = try {
          holder ?: throw CodedException("ERR_MODULE_NOT_FOUND", "No module '${target.substringBefore('.')}'", null)
          val result = holder.callSync(target.substringAfter('.'), List(args.length()) { plain(args.get(it)) })
          if (named != null) values[named[1]] = result
          "-> " + json(result)
        } catch (e: CodedException) {
          "-> error ${e.code}: ${e.message}"
        }
        println("$line $answer")
      }
      // Broadcasts reach the app's receivers on the main thread.
      shadowOf(Looper.getMainLooper()).idle()
    }
    server?.stop(0)
  }

  private fun host(words: List<String>) {
    val appContext = (RuntimeEnvironment.getApplication() as MainApplication).appContext
    when (words[0]) {
      "serve" -> {
        val bytes = words.getOrElse(2) { "" }.toByteArray()
        val server = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
          it.start()
          server = it
          values["server"] = "http://127.0.0.1:${it.address.port}"
        }
        server.createContext(words[1]) { exchange ->
          URLConnection.guessContentTypeFromName(words[1])?.let { exchange.responseHeaders.add("Content-Type", it) }
          exchange.sendResponseHeaders(200, bytes.size.toLong())
          exchange.responseBody.use { it.write(bytes) }
        }
      }
      "observe" -> appContext.registry.holders.getValue(words[1]).startObserving()
      "wait" -> ShadowDownloadService.awaitIdle()
      "pick" -> {
        val folder = File(Environment.getExternalStorageDirectory(), words[1]).apply { mkdirs() }
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        appContext.answerActivity(Activity.RESULT_OK, Intent().setData(StorageDocumentsProvider.treeUri(folder)).addFlags(flags))
      }
      "ls" -> {
        val folder = if (words[1].startsWith("file:")) File(URI(words[1])).parentFile else File(Environment.getExternalStorageDirectory(), words[1])
        folder.listFiles()!!.sorted().forEach { println("  ${it.name} (${it.length()} bytes)") }
      }
      else -> throw IllegalArgumentException("Unknown host directive !${words[0]}")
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
    is String -> JSONObject.quote(value).replace("\\/", "/")
    is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { "${JSONObject.quote(it.key.toString())}: ${json(it.value)}" }
    is Iterable<*> -> value.joinToString(", ", "[", "]") { json(it) }
    else -> value.toString()
  }
}
