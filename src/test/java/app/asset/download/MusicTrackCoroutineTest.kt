/*
 * Tests MusicTrackCoroutine's queue edits, metadata updates, bitmap saving, shutdown and step
 * running under Robolectric. Each promise records its outcome in settled, either the resolved
 * value or the rejection code, so one list shows every call's result in order. tracks builds track
 * maps whose title is "t-" plus the url.
 */
package app.asset.download

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.doublesymmetry.kotlinaudio.models.AudioItemHolder
import com.doublesymmetry.trackplayer.module.MusicModule
import com.doublesymmetry.trackplayer.service.MusicService
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import crop.CropResult
import crop.CropWorker
import host.ServiceHost
import images.DecodedBitmap
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import steps.StepChain
import tasks.TaskRunner

@RunWith(RobolectricTestRunner::class)
class MusicTrackCoroutineTest {
  private val app = RuntimeEnvironment.getApplication()
  private val coroutine = MusicTrackCoroutine()
  private val module = MusicModule(ReactApplicationContext(app))
  private val settled = mutableListOf<Any?>()
  private val promise get() = PromiseImpl({ settled += it[0] }, { settled += (it[0] as Map<*, *>)["code"] })

  private fun tracks(vararg urls: String?) = JavaOnlyArray.of(*urls.map { JavaOnlyMap.of("url", it, "title", "t-$it") }.toTypedArray())

  @Test
  fun insertTracksChecksTheIndexAndAppendsAtMinusOne() {
    coroutine.insertTracks(module, promise, tracks("a"), 0)
    module.musicService = MusicService()
    coroutine.insertTracks(module, promise, tracks("a", "b"), -1)
    coroutine.insertTracks(module, promise, tracks("c"), 1)
    coroutine.insertTracks(module, promise, tracks("d"), 3)
    coroutine.insertTracks(module, promise, tracks("e"), 5)
    coroutine.insertTracks(module, promise, tracks("e"), -2)
    coroutine.insertTracks(module, promise, tracks(null), 0)
    // The three good inserts resolve with 0, 1 and 3, the positions where their batches start; 0
    // is the append to the empty queue. Index 3 equals the queue size and is allowed, while 5 and
    // -2 are rejected, and a null url fails its whole batch.
    assertEquals(listOf("player_not_initialized", 0, 1, 3, "index_out_of_bounds", "index_out_of_bounds", "runtime_exception"), settled)
    // c goes in at 1 ahead of b, and d goes at the end, giving a, c, b, d; the failed batches add
    // nothing.
    assertEquals(listOf("a", "c", "b", "d"), module.musicService.tracks.map { it.url })
  }

  @Test
  fun updateTrackMetadataReplacesTheItem() {
    module.musicService = MusicService()
    val player = module.musicService.player
    coroutine.insertTracks(module, promise, tracks("a", "b"), -1)
    // Making track 1 the current track lets its update reach the notification.
    player.exoPlayer.seekTo(1, 0L)
    coroutine.updateTrackMetadata(module, promise, JavaOnlyMap.of("title", "Song", "artist", "Band"), 1)
    assertEquals("Song", module.musicService.tracks[1].title)
    assertEquals("Band", (player.queue[1] as AudioItemHolder).audioItem.artist)
    assertEquals("Song", player.notificationManager.overrideAudioItem?.title)
    // Only the current track reaches the notification, and only while auto-update is on.
    coroutine.updateTrackMetadata(module, promise, JavaOnlyMap.of("title", "Other"), 0)
    player.automaticallyUpdateNotificationMetadata = false
    coroutine.updateTrackMetadata(module, promise, JavaOnlyMap.of("title", "Later"), 1)
    assertEquals(listOf("Other", "Later"), module.musicService.tracks.map { it.title })
    assertEquals("Song", player.notificationManager.overrideAudioItem?.title)
    // Index 2 is past the end of the two-track queue; each of the three earlier updates resolved
    // with null.
    coroutine.updateTrackMetadata(module, promise, JavaOnlyMap.of(), 2)
    assertEquals(listOf(0, null, null, null, "index_out_of_bounds"), settled)
  }

  @Test
  fun saveCroppedBitmapDeliversTheWrittenUri() = runBlocking {
    val results = mutableListOf<CropResult>()
    val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
    val target = Uri.fromFile(File(app.cacheDir, "crop.png"))
    coroutine.saveCroppedBitmap(CropWorker(app, Bitmap.CompressFormat.PNG, 90, target) { results += it }, bitmap, DecodedBitmap(bitmap, 2))
    coroutine.saveCroppedBitmap(CropWorker(app, Bitmap.CompressFormat.WEBP_LOSSY, 80, null) { results += it }, bitmap, DecodedBitmap(bitmap, 4))
    // Results are posted to the main looper, so none arrive until it is idled.
    assertTrue(results.isEmpty())
    shadowOf(Looper.getMainLooper()).idle()
    // With a target, the result uri is that target. Without one, a new file is written, here with
    // the .webp extension of WEBP_LOSSY. Each result carries its DecodedBitmap's sample size.
    assertEquals(listOf(target to 2, results[1].uri to 4), results.map { it.uri to it.sampleSize })
    results.forEach { assertTrue(File(it.uri!!.path!!).length() > 0) }
    assertTrue(results[1].uri!!.path!!.endsWith(".webp"))
  }

  @Test
  fun shutDownJoinsThenReleasesUnderTheLock() = runBlocking {
    val events = mutableListOf<String>()
    // lateinit lets the destroy callback read host, which it does only when it is called.
    lateinit var host: ServiceHost
    host = ServiceHost({ events += "destroyed, locked=${host.lock.isLocked}" }, launch { delay(50); events += "job done" })
    host.items += AutoCloseable { events += "closed" }
    coroutine.shutDown(host)
    // shutDown waits for the host's job, then closes its items, then runs the destroy callback
    // while still holding the host's lock.
    assertEquals(listOf("job done", "closed", "destroyed, locked=true"), events)
    assertTrue(host.items.isEmpty())
  }

  @Test
  fun stepsRunInTurnAndFailedStepsFallBack() = runBlocking {
    val runner = TaskRunner()
    val result = Ref.ObjectRef<Any?>()
    coroutine.storeStepResult(runner, result, TaskSource { "loaded" })
    assertEquals("loaded", result.element)
    coroutine.storeStepResult(runner, result, TaskSource { error("offline") })
    // A failing source stores null, replacing the earlier "loaded".
    assertNull(result.element)
    val order = mutableListOf<Int>()
    val chain = StepChain(
      listOf<suspend (StepChain) -> Any?>(
        { order += 1; "one" },
        { order += 2; "${it.firstStep}+${it.secondStep}" },
        { order += 3; error("fails") },
      ),
    )
    chain.secondStep = "kept"
    coroutine.runSteps(runner, chain)
    // The tasks run in the order 1, 3, 2. The failing third task leaves secondStep at its preset
    // "kept". The second task then reads "one" and "kept", and its result lands in thirdStep.
    assertEquals(listOf(1, 3, 2), order)
    assertEquals(listOf("one", "kept", "one+kept"), listOf(chain.firstStep, chain.secondStep, chain.thirdStep))
  }
}
