/*
 * Runs the download module's jobs synchronously through the holder in the app's registry. A
 * loopback server returns each path's own name as the body, so file sizes are known in advance:
 * /song.mp3 yields the 8 bytes of "song.mp3". Downloads are enqueued into per-account staging
 * files, each named by a key hash plus .download, and the tests wait for them through the download
 * service shadow. They are then finalized, queried, cancelled, deleted, cleaned up or exported
 * through a document tree. Failures surface as CodedException codes, which the code helper
 * extracts. The network type starts as cellular until wifi switches the active network's
 * capabilities.
 */
package app.download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.yiyutingyin.local.MainApplication
import device.ShadowDownloadService
import device.StorageDocumentsProvider
import expo.modules.kotlin.HostPromise
import expo.modules.kotlin.exception.CodedException
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The module's jobs through MainApplication's registry, with the device stand-ins in stubs/device. */
@RunWith(RobolectricTestRunner::class)
class DownloadModuleTest {
  private val appContext = (RuntimeEnvironment.getApplication() as MainApplication).appContext
  /**
   * Every call goes to the holder registered under this module name.
   */
  private val holder = appContext.registry.holders.getValue("YiyuDownloadManager")
  private val acct = "a".repeat(32)

  // Serves each path's own name as its bytes; /404 answers 404.
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { ex ->
      val body = ex.requestURI.path.drop(1).toByteArray()
      // The 404 response still carries the three bytes of its own name.
      ex.sendResponseHeaders(if (ex.requestURI.path == "/404") 404 else 200, body.size.toLong())
      ex.responseBody.use { it.write(body) }
    }
    start()
  }

  @After fun stop() = server.stop(0)

  private fun call(fn: String, vararg args: Any?) = holder.callSync(fn, args.toList())
  /**
   * Returns only the error code, so the tests compare codes rather than messages.
   */
  private fun code(fn: String, vararg args: Any?) = assertThrows(CodedException::class.java) { call(fn, *args) }.code
  private fun key(c: Char) = c.toString().repeat(32)
  private fun file(uri: Any?) = File(URI(uri as String))
  /**
   * queryDownloads takes a list of ids and answers with one row per id.
   */
  private fun row(id: String) = (call("queryDownloads", listOf(id)) as List<*>)[0] as Map<*, *>

  private fun enqueueInput(k: Char, path: String, mobile: Any? = true) = mapOf(
    "taskId" to key('1'), "accountScopeHash" to acct, "fileKeyHash" to key(k),
    "url" to "http://127.0.0.1:${server.address.port}/$path", "title" to "Song", "allowMobile" to mobile,
  )

  @Suppress("UNCHECKED_CAST")
  private fun download(k: Char, path: String, mobile: Boolean = true) =
    (call("enqueueDownload", enqueueInput(k, path, mobile)) as Map<String, String>).also { ShadowDownloadService.awaitIdle() }

  private fun finalize(id: String, k: Char, ext: String = "mp3") =
    call("finalizeDownload", mapOf("downloadId" to id, "accountScopeHash" to acct, "fileKeyHash" to key(k), "extension" to ext)) as Map<*, *>

  private fun export(treeUri: String, files: List<Any?>) = call("exportFiles", mapOf("treeUri" to treeUri, "files" to files)) as List<*>

  private fun wifi() {
    val manager = appContext.reactContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
    // Replaces the active network's capabilities with Wi-Fi ones.
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
  }

  @Test
  fun enqueueDownloadFetchesIntoTheStagingFileOnAllowedNetworks() {
    val started = download('b', "song.mp3")
    // The staging file sits under the account hash directory and is named by the key hash.
    assertTrue(started["fileUri"]!!.endsWith("/$acct/${key('b')}.download"))
    assertEquals("song.mp3", file(started["fileUri"]).readText())
    // A second enqueue for the same key is refused while its staging file exists.
    assertEquals("ERR_DOWNLOAD_DESTINATION_CONFLICT", code("enqueueDownload", enqueueInput('b', "song.mp3")))
    // Wi-Fi only, on the cellular network Robolectric starts with: the download waits.
    val waiting = download('c', "song.mp3", mobile = false)
    assertEquals("paused", row(waiting["downloadId"]!!)["status"])
    // A download still waiting for its file blocks its destination too.
    assertEquals("ERR_DOWNLOAD_DESTINATION_CONFLICT", code("enqueueDownload", enqueueInput('c', "song.mp3")))
    wifi()
    // On Wi-Fi, a download that forbids mobile data runs to completion.
    assertEquals("successful", row(download('d', "x.mp3", mobile = false)["downloadId"]!!)["status"])
  }

  @Test
  fun completionIsSentOnlyWhileObserved() {
    val events = mutableListOf<Any?>()
    appContext.eventListener = { _, name, body -> events.add(name to body) }
    holder.startObserving()
    val id = download('b', "one.mp3")["downloadId"]
    // The event is delivered on the main looper, so the looper must be idled first.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf("onDownloadComplete" to mapOf("downloadId" to id)), events)
    holder.stopObserving()
    download('c', "two.mp3")
    shadowOf(Looper.getMainLooper()).idle()
    // The second completion arrives after stopObserving and is not sent.
    assertEquals(1, events.size)
  }

  @Test
  fun queryDownloadsAnswersEachIdInOrder() {
    val ok = download('b', "12345.mp3")["downloadId"]!!
    val failed = download('c', "404")["downloadId"]!!
    val rows = call("queryDownloads", listOf(ok, failed, "424242", "x", ok)) as List<Map<*, *>>
    // Rows follow the input order, duplicates included. A numeric id with no record is missing; a
    // non-numeric one is also missing, but with reason invalid.
    assertEquals(listOf("successful", "failed", "missing", "missing", "successful"), rows.map { it["status"] })
    // Reason 0 marks success, and the failed row carries the HTTP status 404.
    assertEquals(listOf(0, 404, "missing", "invalid", 0), rows.map { it["reason"] })
    // The body of 12345.mp3 is its 9-character name.
    assertEquals(9L, rows[0]["bytesDownloaded"])
    // Over 128 distinct ids are queried in chunks, still one row each.
    assertEquals(300, (call("queryDownloads", (1..300).map { "$it" }) as List<*>).size)
  }

  @Test
  fun cancelDownloadRemovesTheRecordAndItsFile() {
    val started = download('b', "one.mp3")
    // Cancelling answers true only while the record exists; a repeat, or a non-numeric id, answers
    // false.
    assertEquals(true, call("cancelDownload", started["downloadId"]))
    assertFalse(file(started["fileUri"]).exists())
    assertEquals("missing", row(started["downloadId"]!!)["status"])
    assertEquals(false, call("cancelDownload", started["downloadId"]))
    assertEquals(false, call("cancelDownload", "abc"))
  }

  @Test
  fun finalizeDownloadRenamesOnlyThisKeysFinishedStagingFile() {
    val started = download('b', "abcd.mp3")
    val done = finalize(started["downloadId"]!!, 'b')
    // The body of abcd.mp3 is 8 bytes, and the mp3 extension gives audio/mpeg.
    assertEquals(listOf(8L, "audio/mpeg"), listOf(done["fileSize"], done["mediaType"]))
    assertTrue(file(done["fileUri"]).isFile && !file(started["fileUri"]).exists())
    // Finalizing a finished download again returns the same map, so the flac extension is not
    // applied.
    assertEquals(done, finalize(started["downloadId"]!!, 'b', "flac"))
    // An id with no record fails as missing.
    assertEquals("ERR_DOWNLOAD_MISSING", code("finalizeDownload", mapOf("downloadId" to "999999", "accountScopeHash" to acct, "fileKeyHash" to key('c'), "extension" to "mp3")))
    val other = download('c', "x.mp3")["downloadId"]!!
    // The record's file is key c's staging file, not key e's.
    assertEquals("ERR_DOWNLOAD_UNMANAGED_FILE", assertThrows(CodedException::class.java) { finalize(other, 'e') }.code)
    // An empty final file is not a finished one: the rename must not overwrite it.
    File(file(done["fileUri"]).parentFile, "${key('c')}.mp3").createNewFile()
    assertEquals("ERR_DOWNLOAD_FINAL_EXISTS", assertThrows(CodedException::class.java) { finalize(other, 'c') }.code)
    val paused = download('f', "y.mp3", mobile = false)["downloadId"]!!
    // A paused download has no finished file to rename.
    assertEquals("ERR_DOWNLOAD_NOT_SUCCESSFUL", assertThrows(CodedException::class.java) { finalize(paused, 'f') }.code)
  }

  @Test
  fun deleteManagedFileAcceptsOnlyManagedPaths() {
    val final = finalize(download('b', "one.mp3")["downloadId"]!!, 'b')["fileUri"] as String
    assertEquals(true, call("deleteManagedFile", final))
    assertFalse(file(final).exists())
    // Deleting a file that is already gone still answers true.
    assertEquals(true, call("deleteManagedFile", final))
    // The promise-taking form reads the file URI from its arguments.
    val other = finalize(download('e', "two.mp3")["downloadId"]!!, 'e')["fileUri"] as String
    // PromiseHandler runs the same delete, taking the file URI from its argument array.
    PromiseHandler(holder.module as DownloadModule, 1).invoke(arrayOf(other), HostPromise())
    assertFalse(file(other).exists())
    val dir = file(final).parentFile
    // A link with a managed name to a managed file is still refused.
    val link = File(dir, "${key('c')}.mp3").toPath()
    Files.createSymbolicLink(link, File(dir, "${key('d')}.mp3").apply { writeText("d") }.toPath())
    // Each URI breaks one rule: a query part, a host, a parent segment, a non-hash name, a wrong
    // extension, a non-file scheme, a symbolic link, and a path outside the account directory.
    for (uri in listOf(
      "$final?x", "file://host${file(final).path}", "file://$dir/../$acct/${key('b')}.mp3", "file://$dir/notes.mp3",
      "file://$dir/${key('b')}.txt", "content://x/y", link.toUri().toString(), "file://${dir.parent}/${key('b')}.mp3",
    )) {
      // The URI serves as the assertion message, so a failure names the case that slipped through.
      assertEquals(uri, "ERR_DOWNLOAD_UNMANAGED_FILE", code("deleteManagedFile", uri))
    }
  }

  @Test
  fun availableBytesAndNetworkType() {
    assertTrue(call("getAvailableBytes") as Long > 0)
    assertEquals("cellular", call("getNetworkType"))
    wifi()
    assertEquals("wifi", call("getNetworkType"))
  }

  @Test
  fun cleanupTemporaryFilesDeletesStrayStagingFilesOnly() {
    val stray = download('b', "stray.mp3")["fileUri"]
    val kept = download('c', "kept.mp3")["fileUri"]
    val final = finalize(download('d', "final.mp3")["downloadId"]!!, 'd')["fileUri"]
    // A paused download's partial file belongs to a download still in progress.
    val active = download('e', "x.mp3", mobile = false)["fileUri"]
    file(active).writeText("part")
    val result = call("cleanupTemporaryFiles", mapOf("accountScopeHash" to acct, "preservedFileUris" to listOf(kept)))
    // stray.mp3 is 9 bytes, and only it is removed: kept is preserved, final is no staging file,
    // and active belongs to a paused download.
    assertEquals(mapOf<String, Any>("deletedCount" to 1, "deletedBytes" to 9L, "failedCount" to 0), result)
    assertFalse(file(stray).exists())
    assertTrue(file(kept).exists() && file(final).exists() && file(active).exists())
    // 2001 preserved URIs are more than the job accepts.
    assertEquals("ERR_DOWNLOAD_INVALID_INPUT", code("cleanupTemporaryFiles", mapOf("accountScopeHash" to acct, "preservedFileUris" to List(2001) { kept })))
    // Under a different account hash, the same preserved URI counts as unmanaged.
    assertEquals("ERR_DOWNLOAD_UNMANAGED_FILE", code("cleanupTemporaryFiles", mapOf("accountScopeHash" to key('9'), "preservedFileUris" to listOf(kept))))
  }

  @Test
  fun pickExportDirectoryAnswersTheTreeOrNull() {
    val tree = StorageDocumentsProvider.treeUri(File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() })
    // Queues the answer for the next launched activity: OK, with the tree and a write grant.
    appContext.answerActivity(Activity.RESULT_OK, Intent().setData(tree).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
    assertEquals(tree.toString(), call("pickExportDirectory"))
    // The picker was launched with the open-document-tree action.
    assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, appContext.launchedIntents.last().action)
    appContext.answerActivity(Activity.RESULT_CANCELED, null)
    assertNull(call("pickExportDirectory"))
  }

  @Test
  fun exportFilesCopiesUnderSanitizedUniqueNames() {
    val folder = File(Environment.getExternalStorageDirectory(), "Exports").apply { mkdirs() }
    File(folder, "SONG.mp3").writeText("old")
    val tree = StorageDocumentsProvider.treeUri(folder).toString()
    val final = finalize(download('b', "audio.mp3")["downloadId"]!!, 'b')["fileUri"]
    val staging = download('c', "x.mp3")["fileUri"]
    fun entry(name: String, uri: Any? = final) = mapOf("taskId" to key('1'), "fileUri" to uri, "displayName" to name, "mediaType" to "audio/mpeg")
    // SONG.mp3 already exists and names clash regardless of case, so song.mp3 becomes song (2).mp3
    // and Song.mp3 takes the next free name, Song (3).mp3. The padded name is trimmed, its slash,
    // colon and question mark become underscores, and its trailing dots are dropped. The blank
    // name falls back to a fixed default ending in .audio.
    val results = export(tree, listOf(entry("song.mp3"), entry("Song.mp3"), entry(" a/b:c?.mp3.. "), entry("\t "), entry("x.mp3", staging), entry("x.mp3") + ("extra" to 1), "no map"))
    assertEquals(
      listOf("song (2).mp3", "Song (3).mp3", "a_b_c_.mp3", "\u672a\u547d\u540d\u6b4c\u66f2.audio", null, null, null),
      results.map { (it as Map<*, *>)["displayName"] },
    )
    // A staging file cannot be exported, and an entry with an extra key, or one that is not a map,
    // is rejected as invalid.
    assertEquals(listOf(null, null, null, null, "Unable to export file", "Invalid export file", "Invalid export file"), results.map { (it as Map<*, *>)["error"] })
    // The result for the invalid entry carries an empty taskId.
    assertEquals("", (results[5] as Map<*, *>)["taskId"])
    assertEquals("audio.mp3", File(folder, "a_b_c_.mp3").readText())
    // The file already in the folder was not overwritten.
    assertEquals("old", File(folder, "SONG.mp3").readText())
    // A file: URI in place of a granted tree is refused with the permission code.
    assertEquals("ERR_DOWNLOAD_EXPORT_PERMISSION", code("exportFiles", mapOf("treeUri" to "file:///sdcard", "files" to emptyList<Any>())))
    assertEquals("ERR_DOWNLOAD_EXPORT_INVALID_INPUT", code("exportFiles", mapOf("treeUri" to tree, "files" to List(2001) { entry("a.mp3") })))
  }

  @Test
  fun inputsAreCheckedBeforeAnyWork() {
    // Allowed key sets: one unknown key fails each job's input.
    assertEquals("ERR_DOWNLOAD_INVALID_INPUT", code("enqueueDownload", enqueueInput('b', "a") + ("x" to 1)))
    assertEquals("ERR_DOWNLOAD_INVALID_INPUT", code("finalizeDownload", mapOf("downloadId" to "1", "x" to 1)))
    assertEquals("ERR_DOWNLOAD_INVALID_INPUT", code("cleanupTemporaryFiles", mapOf("accountScopeHash" to acct, "x" to 1)))
    assertEquals("ERR_DOWNLOAD_EXPORT_INVALID_INPUT", code("exportFiles", mapOf("treeUri" to "content://a/tree/b", "x" to 1)))
    // Hashes are 32 lowercase hex; URLs are http(s) with a host; allowMobile is a Boolean.
    assertEquals("ERR_DOWNLOAD_INVALID_HASH", code("enqueueDownload", enqueueInput('B', "a")))
    for (url in listOf("ftp://h/a", "http:///a", "http://", "not a url")) {
      assertEquals("ERR_DOWNLOAD_INVALID_URL", code("enqueueDownload", enqueueInput('b', "a") + ("url" to url)))
    }
    assertEquals("ERR_DOWNLOAD_INVALID_INPUT", code("enqueueDownload", enqueueInput('b', "a", mobile = "yes")))
    // Download ids: a positive decimal String of at most 19 digits, or a positive Long.
    val ids = listOf("0", "01", "12345678901234567890", "-1", " 7", 7, 0L, null, "\u0001bad")
    val rows = call("queryDownloads", ids + 7L) as List<Map<*, *>>
    assertEquals(List(ids.size) { "invalid" } + "missing", rows.map { it["reason"] })
    // Ids are echoed back as strings; null becomes the word invalid and the control character is
    // dropped.
    assertEquals(listOf("0", "01", "12345678901234567890", "-1", " 7", "7", "0", "invalid", "bad", "7"), rows.map { it["downloadId"] })
    // A leading zero alone is enough to make finalizeDownload reject the id.
    assertEquals("ERR_DOWNLOAD_INVALID_ID", code("finalizeDownload", mapOf("downloadId" to "01")))
    // The extension exe is refused with its own error code.
    assertEquals("ERR_DOWNLOAD_INVALID_EXTENSION", code("finalizeDownload", mapOf("downloadId" to "1", "accountScopeHash" to acct, "fileKeyHash" to acct, "extension" to "exe")))
  }
}
