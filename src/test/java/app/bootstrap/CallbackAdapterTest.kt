/*
 * Covers CallbackAdapter, which wraps one held object, usually together with an integer kind, and
 * plays a different callback role depending on that object. The roles are stream position mapping,
 * render pass-through, player event dispatch, package scoring, instance producing, keyboard
 * content commits, refresh-rate timing, inset handling, cancellation, invocation and URI matching.
 * Each test builds an adapter around a concrete payload and checks the effect on that payload or
 * on the listener it is dispatched to. A payload or listener of the wrong type fails with
 * ClassCastException when it is used, not when the adapter is built.
 */
package app.bootstrap

import android.content.ClipDescription
import android.graphics.Insets
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.view.ContentInfo
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputContentInfo
import androidx.fragment.app.SpecialEffectsController.Operation
import caching.UriKey
import content.ContentWrapper
import decoding.DecoderCounts
import events.Action
import extract.StreamInfo
import inputcontent.PlatformInputContent
import java.io.IOException
import loading.LoadInfo
import loading.LoadRequest
import metadata.MetadataItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import packages.PackageEntry
import playback.PlaybackData
import player.delegate.ClientContext
import player.delegate.Component
import player.delegate.Holder
import player.delegate.PlaybackError
import player.delegate.PlayerCore
import player.delegate.PlayerInfo
import player.stats.EventInfo
import player.stats.StatsCollector
import render.RenderResult
import render.RenderSource
import tracks.TrackData
import video.FrameTiming
import viewcompat.WindowInsetsWrapper
import widgets.EditField

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun positionForScalesAndClampsToTheStream() {
    val map = CallbackAdapter(0, StreamInfo(44100, 100_000L))
    // 500_000 × 44100 / 1_000_000 gives 22050. A negative input clamps to 0, and 10_000_000 would
    // give 441000, past the 100_000-long stream, so it clamps to the last index, 99_999.
    assertEquals(listOf(22050L, 0L, 99_999L), listOf(500_000L, -5L, 10_000_000L).map(map::positionFor))
    val result = RenderResult()
    // With a RenderSource the same result object comes back unchanged; with a String as the
    // source, the cast inside transform fails.
    assertSame(result, CallbackAdapter(0, RenderSource()).transform(result))
    assertThrows(ClassCastException::class.java) { CallbackAdapter(0, "source").transform(result) }
  }

  @Test
  fun dispatchSendsEachEventToTheListeners() {
    val info = PlayerInfo()
    val data = PlaybackData()
    val item = MetadataItem()
    val track = TrackData()
    val error = PlaybackError("decoder failed")
    val host = PlayerCore.Host().apply { this.info = PlayerInfo() }
    val uri = Uri.parse("https://127.0.0.1/a.mp3")
    val listeners = listOf(StatsCollector(), StatsCollector())
    // Each hook carries one event: kinds 2, 3, 4 and 6 hold player info, playback data, metadata
    // and track data. The five-argument form carries a load with its request, the error form a
    // failure, and kind 10 decoder counts.
    val hooks = listOf(
      CallbackAdapter(2, info), CallbackAdapter(3, data), CallbackAdapter(4, item), CallbackAdapter(6, track),
      CallbackAdapter(EventInfo(), LoadInfo(), LoadRequest(uri), IOException(), false), CallbackAdapter(EventInfo(), error, 9),
      CallbackAdapter(10, DecoderCounts(3, 1)), CallbackAdapter(10, DecoderCounts(4, 2)), CallbackAdapter(EventInfo(), null, 7L),
    )
    // Every hook is dispatched to both collectors, so both must end with the same last values.
    hooks.forEach { hook -> listeners.forEach(hook::dispatch) }
    for (stats in listeners) {
      // The load event is recorded as the URI of its request.
      assertEquals(listOf(info, data, item, track, uri, error), listOf(stats.lastInfo, stats.lastPlaybackData, stats.lastMetadata, stats.lastTrackData, stats.lastLoad, stats.lastError))
      // Counts add up across events.
      assertEquals(7 to 3, stats.totalDropped to stats.totalSkipped)
    }
    // Kind 5 takes the player info from the core's host rather than carrying its own.
    CallbackAdapter(5, PlayerCore(host)).dispatch(listeners[0])
    assertSame(host.info, listeners[0].lastInfo)
    // Kind 8 with a null payload fails on dispatch. A listener that is not a collector fails its
    // cast.
    assertThrows(NullPointerException::class.java) { CallbackAdapter(8, null).dispatch(StatsCollector()) }
    assertThrows(ClassCastException::class.java) { CallbackAdapter(EventInfo(), null, 7L).dispatch("listener") }
  }

  @Test
  fun scoreNeedsTheContextsPackageAndAnInstalledEntry() {
    val context = ClientContext(app)
    val scorer = CallbackAdapter(0, context)
    // The score is 1 only when the entry names the context's own package.
    assertEquals(1, scorer.score(PackageEntry(app.packageName)))
    assertEquals(0, scorer.score(PackageEntry("com.example.other")))
    // The context names match but the package manager doesn't know the package.
    assertEquals(0, CallbackAdapter(0, ClientContext(object : android.content.ContextWrapper(app) {
      override fun getPackageName() = "com.example.missing"
      override fun getOpPackageName() = "com.example.missing"
    })).score(PackageEntry("com.example.missing")))
  }

  @Test
  fun producersMakeInstances() {
    // Kind 21 calls the held constructor to make a new instance.
    assertTrue(CallbackAdapter(21, StringBuilder::class.java.getDeclaredConstructor()).produce() is StringBuilder)
    val failing = CallbackAdapter(20, CallbackAdapter(23, Component::class.java))
    // Kind 20 wraps a kind-23 producer, and the message shows that the inner producer could not
    // allocate the class.
    assertEquals("Cannot allocate class player.delegate.Component", assertThrows(IllegalArgumentException::class.java) { failing.produce() }.message)
    val component = Component()
    // get returns the held object itself, or, for a Holder, the value it wraps.
    assertSame(component, CallbackAdapter(1, component).get())
    assertEquals("value", CallbackAdapter(0, Holder("value")).get())
  }

  @Test
  fun commitContentDeliversTheKeyboardsContent() {
    val uri = Uri.parse("content://media/images/1")
    val link = Uri.parse("https://127.0.0.1/page")
    val content = ContentWrapper(PlatformInputContent(InputContentInfo(uri, ClipDescription("image", arrayOf("image/png")), link)))
    val field = EditField(app)
    var received: ContentInfo? = null
    field.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received = payload; null }
    // The listener returns null, meaning it consumed all the content, so commitContent answers
    // true.
    assertTrue(CallbackAdapter(0, field).commitContent(content, 1, Bundle().apply { putString("k", "v") }))
    val payload = received!!
    // The clip carries the content URI, the link URI is kept, and the payload's source is 2.
    assertEquals(listOf(uri, link, 2), listOf(payload.clip.getItemAt(0).uri, payload.linkUri, payload.source))
    assertEquals("v", payload.extras!!.getString("k"))
    // The caller's extras survive next to the added input-content entry.
    assertTrue(payload.extras!!.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
    // Content the field leaves unconsumed answers false.
    field.setOnReceiveContentListener(arrayOf("image/*")) { _, p -> p }
    assertFalse(CallbackAdapter(0, field).commitContent(content, 0, null))
  }

  @Test
  fun refreshRateInsetsCancelAndUriKeys() {
    val timing = FrameTiming()
    val adapter = CallbackAdapter(0, timing)
    adapter.updateRefreshRate(app.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY))
    // At the default display's 60 Hz the period is 1e9 / 60, truncated to 16_666_666 ns, and the
    // offset is 80 % of that, truncated to 13_333_332.
    assertEquals(16_666_666L to 13_333_332L, timing.framePeriodNs to timing.frameOffsetNs)
    adapter.updateRefreshRate(null)
    // Without a display both fields take Long.MIN_VALUE + 1.
    assertEquals(-9223372036854775807L to -9223372036854775807L, timing.framePeriodNs to timing.frameOffsetNs)

    val bar = View(app).apply { layoutParams = ViewGroup.LayoutParams(10, 0) }
    val insets = WindowInsetsWrapper(WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 42, 0, 0)).build())
    // The insets pass through unchanged, while the bar's height becomes the 42-pixel top inset of
    // the status bar.
    assertSame(insets, CallbackAdapter(0, bar).handleInsets(View(app), insets))
    assertEquals(42, bar.layoutParams.height)

    val operation = Operation()
    // The adapter serves as the signal's cancel listener and marks the operation canceled.
    CancellationSignal().apply { setOnCancelListener(CallbackAdapter(0, operation)) }.cancel()
    assertTrue(operation.isCanceled)

    var runs = 0
    // Kind 27 runs the Action once and yields Unit. Kind 0 with a plain value returns that value.
    assertEquals(Unit, CallbackAdapter(27, Action { runs++ }).invoke(arrayOf()))
    assertEquals(1, runs)
    assertEquals("name", CallbackAdapter(0, "name").invoke(arrayOf()))

    val uri = Uri.parse("https://127.0.0.1/cover.jpg")
    // The URI adapter matches a UriKey only when the key holds the same URI.
    assertTrue(CallbackAdapter(0, uri).apply(UriKey(uri)))
    assertFalse(CallbackAdapter(0, uri).apply(UriKey(Uri.parse("https://127.0.0.1/other.jpg"))))
  }
}
