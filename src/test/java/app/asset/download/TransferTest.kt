/*
 * Exercises three download paths against a loopback HttpServer that serves a fixed 20000-byte body
 * at /song.mp3 and a 404 everywhere else. The first is the file download, which resumes a raw
 * continuation. The second is the chunked stream copy, with its progress clock and its
 * cancellation. The third is the asset fetch, which writes into a target file. A separate test
 * checks that an activity result resumes its continuation only once. Each test makes its own files
 * under the TemporaryFolder rule, and the server started at construction is stopped after every
 * test.
 */
package app.asset.download

import android.net.Uri
import assets.AssetFetcher
import com.sun.net.httpserver.HttpServer
import errors.AssetLoadException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TransferTest {
  @get:Rule val folder = TemporaryFolder()

  /**
   * Byte i holds i modulo 256 as a signed byte, so a shifted or dropped chunk changes the file's
   * content.
   */
  private val body = ByteArray(20000) { it.toByte() }
  /**
   * Port 0 lets the system pick a free port; url reads the bound port back from server.address.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
      val found = exchange.requestURI.path == "/song.mp3"
      // A length of -1 tells HttpServer there is no body, so the 404 is sent empty.
      exchange.sendResponseHeaders(if (found) 200 else 404, if (found) body.size.toLong() else -1)
      exchange.responseBody.use { if (found) it.write(body) }
    }
    start()
  }

  @After
  fun stop() = server.stop(0)

  private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

  /**
   * The copy object is run as a suspend lambda. The clock supplies its timestamps, and only the
   * copied count, the second progress argument, is forwarded to onProgress.
   */
  private fun copy(output: FileOutputStream, clock: () -> Long, onProgress: (Long) -> Unit) =
    CopyStreamCoroutine(ByteArrayInputStream(body), output, { clock() }, { _, copied, _ -> onProgress(copied as Long) }, "key", 7L, null)
      as suspend CoroutineScope.() -> Any?

  private suspend fun download(url: String, file: File, onProgress: (Any?, Any?, Any?) -> Any? = { _, _, _ -> }) = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
    expo.modules.filesystem.Downloads.downloadFile(url, file, null, "key", onProgress, OkHttpClient(), continuation)
  }

  @Test
  fun downloadRoutineResumesItsFrame() = runBlocking {
    val file = folder.newFile()
    val reports = mutableListOf<List<Any?>>()
    // The routine resumes with the very File it was given. The last progress report carries the
    // key and the full 20000 bytes as both count and total.
    assertSame(file, download(url("/song.mp3"), file) { key, copied, total -> reports.add(listOf(key, copied, total)) })
    assertTrue(body.contentEquals(file.readBytes()))
    assertEquals(listOf("key", 20000L, 20000L), reports.last())
    // A 404 response ends in UnableToDownloadException carrying the ERR_UNABLE_TO_DOWNLOAD code.
    assertEquals("ERR_UNABLE_TO_DOWNLOAD", assertThrows(expo.modules.filesystem.UnableToDownloadException::class.java) { runBlocking { download(url("/gone"), file) } }.code)
    // A refused connection fails with the callback's IOException.
    val closedPort = ServerSocket(0).use { it.localPort }
    assertThrows(IOException::class.java) { runBlocking { download("http://127.0.0.1:$closedPort/", file) } }
    Unit
  }

  @Test
  fun activityResultResumesOnlyOnce() = runBlocking {
    // The second result finds the continuation inactive and is dropped.
    assertEquals("picked", suspendCancellableCoroutine { ResultCallback(it, 1).run { onActivityResult("picked"); onActivityResult("again") } })
  }

  @Test
  fun copyThrottlesProgressAndReportsTheLastCount() = runBlocking {
    // Exactly three clock readings are queued, and removeFirst throws on an empty deque, so the
    // copy may read the clock at most three times.
    val times = ArrayDeque(listOf(150L, 250L, 300L))
    val reports = mutableListOf<Long>()
    FileOutputStream(folder.newFile()).use { withContext(Dispatchers.IO, copy(it, times::removeFirst, reports::add)) }
    // The 20000 bytes go out as chunks of 8192, 8192 and 3616, so the reports fall at 8192, 16384
    // and the final 20000.
    assertEquals(listOf(8192L, 16384L, 20000L), reports)
    // Cancellation is checked before each chunk is written.
    val out = folder.newFile()
    // The child job cancels itself from its first progress callback. Cancelling only that job
    // leaves runBlocking running, and join returns once the copy stops.
    launch(Dispatchers.IO) {
      val job = coroutineContext.job
      FileOutputStream(out).use { withContext(Dispatchers.IO, copy(it, { 1000L }) { job.cancel() }) }
    }.join()
    // Only the first 8192-byte chunk reached the file.
    assertEquals(8192L, out.length())
  }

  @Test
  fun assetDownloadCopiesIntoTheFile() = runBlocking {
    val fetcher = AssetFetcher(RuntimeEnvironment.getApplication())
    val coroutine = MusicTrackCoroutine()
    val out = File(folder.root, "asset.mp3")
    // The download resolves to the file: URI of the target and copies the served bytes into it.
    assertEquals(Uri.fromFile(out), coroutine.download(fetcher, URI(url("/song.mp3")), out))
    assertTrue(body.contentEquals(out.readBytes()))
    // An empty local file as the source raises no error but logs one message under ExpoAsset;
    // single also proves the earlier download logged nothing under that tag.
    coroutine.download(fetcher, folder.newFile().toURI(), out)
    assertTrue(ShadowLog.getLogsForTag("ExpoAsset").single().msg.contains("is empty"))
    // A 404 surfaces as AssetLoadException whose message names the URL.
    val failed = assertThrows(AssetLoadException::class.java) { runBlocking { coroutine.download(fetcher, URI(url("/gone")), out) } }
    assertEquals("Unable to download asset from url: ${url("/gone")}", failed.message)
  }
}
