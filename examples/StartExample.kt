/*
 * Drives the app's native modules the way the JavaScript side would, inside a Robolectric test. It
 * reads call lines and fills in saved results. Each line then goes either to a host directive or
 * to a module function or constant, and the line is printed with its result or error code. Saved
 * results live in values, which run and host share so that @serve can publish $server. The HTTP
 * server lasts across lines and is stopped after the last one.
 */
package examples

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import com.sun.net.httpserver.HttpServer
import com.yiyutingyin.local.MainApplication
import device.ShadowDownloadService
import device.StorageDocumentsProvider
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
 * The start: Robolectric creates MainApplication from the manifest (which builds the React host), and
 * this plays the JavaScript side against the modules the host reaches (MainApplication.appContext).
 * Each call is `Module.function [JSON arguments]`, one a line, from the file or the text in
 * -Dcalls; it prints each result or error code, and every event the modules send. A call without
 * arguments that names a module constant reads it. Lines starting with `@` are host directives
 * (what the device or the user does), see [host]. `name = ...` before a call or directive keeps its
 * result, and a later `$name` or `$name.key` stands for it (or for a key of it), as the JavaScript
 * side keeps results; `$server` is the address of the local HTTP server `@serve` starts.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  private val values = mutableMapOf<String, Any?>()
  private var server: HttpServer? = null

  @Test
  fun run() {
    val appContext = (RuntimeEnvironment.getApplication() as MainApplication).appContext
    // Events are printed as they are sent. Events sent during a call print before that call's
    // line, and those delivered when the main looper idles print after it.
    appContext.eventListener = { module, event, body -> println("event $module.$event ${json(body)}") }
    val calls = System.getProperty("calls") ?: "examples/start.calls"
    // A path naming an existing file is read line by line. Otherwise the property text itself
    // holds the calls, split at semicolons or newlines, so -Dcalls='A.b [1];C.d' gives two calls.
    val lines = if (File(calls).isFile) File(calls).readLines() else calls.split(';', '\n')
    // Blank lines and lines starting with # are skipped.
    for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
      // For `id = Dl.start ["x"]` the groups are the whole line, "id" and the call text; without `
      // = ` the whole line is the call.
      val named = Regex("^(\\w+) = (.*)").find(line)?.groupValues
      // Each $name becomes its saved value's text, and $name.key becomes the text of that key when
      // the saved value is a map. With id saved as {"n": 5}, `Dl.stop [$id.n]` becomes `Dl.stop
      // [5]`. An unknown name or key becomes the text null. Text goes in unquoted, so a string
      // must be quoted in the line, as in ["$server/a"].
      val call = Regex("\\$(\\w+)(?:\\.(\\w+))?").replace(named?.get(2) ?: line) { m ->
        val value = values[m.groupValues[1]]
        (if (m.groupValues[2].isEmpty()) value else (value as? Map<*, *>)?.get(m.groupValues[2])).toString()
      }
      // The target is the text before the first space and the rest must be a JSON array; with no
      // space the arguments are an empty array, as for `@wait`.
      val target = call.substringBefore(' ')
      val args = JSONArray(call.substringAfter(' ', "[]"))
      val answer = try {
        val result = if (target.startsWith("@")) {
          host(target, List(args.length()) { plain(args.get(it)) })
        } else {
          // The module name is the part before the first dot; an unregistered name fails with
          // ERR_MODULE_NOT_FOUND, printed like any module error.
          val holder = appContext.registry.holders[target.substringBefore('.')]
            ?: throw CodedException("ERR_MODULE_NOT_FOUND", "No module '${target.substringBefore('.')}'", null)
          val name = target.substringAfter('.')
          // A name among the module's constants is read, not called, whatever arguments follow;
          // any other name runs synchronously with the converted arguments.
          if (name in holder.definition.constants) holder.constant(name) else holder.callSync(name, List(args.length()) { plain(args.get(it)) })
        }
        // Only a call that succeeds saves its result; after an error the name keeps its earlier
        // value.
        if (named != null) values[named[1]] = result
        "-> " + json(result)
      } catch (e: CodedException) {
        "-> error ${e.code}: ${e.message}"
      }
      println("$line $answer")
      // Broadcasts reach the app's receivers on the main thread.
      shadowOf(Looper.getMainLooper()).idle()
    }
    // Delay 0 closes the server at once after the last line.
    server?.stop(0)
  }

  /**
   * Plays one host directive and returns its value, which is printed and can be saved like a
   * call's result; an unknown directive throws ERR_DIRECTIVE.
   */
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
        // Numbers go in as Long and everything else as its text; each row's inserted URI, as text,
        // becomes one element of the result list.
        app.contentResolver.insert(MediaStore.Audio.Media.getContentUri("external"), values).toString()
      }
      // @serve [path, text]: the text's bytes served from 127.0.0.1; answers the URL
      "@serve" -> {
        val (path, text) = args.map { it as String }
        // Port 0 lets the system choose a free port. The first @serve starts the server and
        // publishes its address as $server, and later ones reuse it.
        val server = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
          it.start()
          server = it
          values["server"] = "http://127.0.0.1:${it.address.port}"
        }
        // Each path gets its own handler that answers 200 with the text's bytes, with a
        // Content-Type guessed from the path's extension when one is known.
        server.createContext(path) { exchange ->
          URLConnection.guessContentTypeFromName(path)?.let { exchange.responseHeaders.add("Content-Type", it) }
          exchange.sendResponseHeaders(200, text.toByteArray().size.toLong())
          exchange.responseBody.use { it.write(text.toByteArray()) }
        }
        "${values["server"]}$path"
      }
      // @observe [module]: JavaScript adds a listener, so the module starts observing its events
      "@observe" -> args.onEach { (app as MainApplication).appContext.registry.holders.getValue(it as String).startObserving() }
      // @wait: the download service finishes every download enqueued so far
      "@wait" -> ShadowDownloadService.awaitIdle().let { null }
      // @pick [folder]: the user picks this folder (under external storage) in the folder picker
      "@pick" -> {
        val folder = File(Environment.getExternalStorageDirectory(), args[0] as String).apply { mkdirs() }
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        // The picker's answer is an OK result carrying the tree URI with read, write and
        // persistable grants; that URI, as text, is the directive's value.
        StorageDocumentsProvider.treeUri(folder).also { (app as MainApplication).appContext.answerActivity(Activity.RESULT_OK, Intent().setData(it).addFlags(flags)) }.toString()
      }
      // @ls [folder under external storage, or a file: URI]: the files in that folder and their sizes
      "@ls" -> {
        val name = args[0] as String
        // A file: URI lists the folder holding that file, so a downloaded file's URI shows its
        // neighbours; any other name is taken under external storage.
        val folder = if (name.startsWith("file:")) File(URI(name)).parentFile else File(Environment.getExternalStorageDirectory(), name)
        // Sorted by path, as a map from file name to length in bytes.
        folder.listFiles()!!.sorted().associate { it.name to it.length() }
      }
      else -> throw CodedException("ERR_DIRECTIVE", "Unknown host directive $directive", null)
    }
  }

  /**
   * Turns org.json values into plain Kotlin values recursively: JSON null becomes null, arrays
   * become lists and objects become maps. Modules and host directives receive these.
   */
  private fun plain(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONArray -> List(value.length()) { plain(value.get(it)) }
    is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
    else -> value
  }

  /**
   * Writes values as JSON-like text for the output. JSONObject.quote escapes slashes as \/, which
   * is undone so URLs read as written. Other values print through toString, for example 5 or true.
   */
  private fun json(value: Any?): String = when (value) {
    null -> "null"
    is String -> JSONObject.quote(value).replace("\\/", "/")
    is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { "${JSONObject.quote(it.key.toString())}: ${json(it.value)}" }
    is Iterable<*> -> value.joinToString(", ", "[", "]") { json(it) }
    else -> value.toString()
  }
}
