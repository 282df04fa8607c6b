/*
 * Drives a PlayerEngine whose callbacks feed a PlayerState, which forwards them through a
 * PlayerController onto a shared events flow. The init block collects that flow on an unconfined
 * scope, so each event is appended to sent as soon as it is emitted and assertions can check the
 * order right after an engine call. Tests either act through the engine, letting it call the
 * state's listener, or call state.listener directly with crafted arguments. Timed tests advance
 * the Robolectric main looper so that playback actually progresses.
 */
package media.player

import control.PlayerController
import android.os.Looper
import java.io.File
import java.time.Duration
import java.net.ServerSocket
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import metadata.TimedMetadata
import model.MediaItemChangeEvent
import model.MediaItemRepeatEvent
import model.PlayWhenReadyChange
import model.PlaybackError
import model.PlaybackState
import model.PlaybackState.ENDED
import model.PlaybackState.ERROR
import model.PlaybackState.IDLE
import model.PlaybackState.LOADING
import model.PlaybackState.PAUSED
import model.PlaybackState.PLAYING
import model.PlaybackState.READY
import model.PlaybackState.STOPPED
import model.PositionChange
import model.TransitionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.delegate.ItemMetadata
import player.delegate.MediaItem
import player.delegate.Playback
import player.delegate.PlaybackEvents
import player.delegate.PlaybackPosition
import player.delegate.PlayerEngine
import player.delegate.PlayerError
import util.EventFlags

@RunWith(RobolectricTestRunner::class)
class PlayerStateTest {
  /**
   * Unconfined starts coroutines in the emitting thread, so emissions reach the collector without
   * waiting for a dispatcher.
   */
  private val scope = CoroutineScope(Dispatchers.Unconfined)
  private val controller = PlayerController(scope)
  private val engine = PlayerEngine()
  /**
   * Constructing PlayerState with the engine and the controller is the only wiring between them.
   */
  private val state = PlayerState(engine, controller)
  /**
   * Both items have a 60000 ms duration and metadata titled A or B; their paths are never read
   * because the tests using them never prepare.
   */
  private val a = MediaItem("/a.mp3", 60_000, metadata = ItemMetadata("A", null))
  private val b = MediaItem("/b.mp3", 60_000, metadata = ItemMetadata("B", null))

  // Each event as a short text, in the order the controller delivered them.
  private val sent = mutableListOf<String>()

  init {
    scope.launch {
      controller.events.collect {
        // The printed uri is that of the item before the change, which is why adding the first
        // item shows null; states such as LOADING appear through their toString.
        sent += when (it) {
          is TransitionEvent -> "${it.javaClass.simpleName}(${(it.mediaItem)?.uri})"
          is ItemMetadata -> "metadata ${it.title}"
          is PlayWhenReadyChange -> "playWhenReady ${it.playWhenReady} ${it.isInteraction}"
          is PlaybackError -> "error ${it.code}"
          is PositionChange -> "position"
          else -> it.toString()
        }
      }
    }
  }

  @After
  fun stop() = scope.cancel()

  /**
   * A real temporary file gives the engine something readable to prepare, unlike the bare paths of
   * a and b; deleteOnExit removes it when the JVM exits.
   */
  private fun file() = File.createTempFile("track", ".mp3").apply { deleteOnExit() }.path

  @Test
  fun transitionsAndPositionJumpsFromTheEngine() {
    var updates = 0
    // updates counts calls to the state.events observer, separately from the controller events
    // recorded in sent.
    state.events.observe { updates++ }
    engine.addMediaItems(listOf(a))
    engine.repeatMode = 2
    engine.seekToNextOrRestart()
    engine.addMediaItems(listOf(b))
    engine.seekToWindow(1)
    // Trace: adding a sends a change with no earlier item plus a's metadata; with repeatMode 2,
    // seekToNextOrRestart on one item jumps back to it, giving a position event and a repeat
    // event; seeking to window 1 gives a position event, then a change from a with b's metadata.
    assertEquals(
      listOf(
        "MediaItemChangeEvent(null)", "metadata A",
        "position", "MediaItemRepeatEvent(/a.mp3)", "LOADING",
        "position", "MediaItemChangeEvent(/a.mp3)", "metadata B", "LOADING",
      ),
      sent,
    )
    // Only three of those engine events reach the state.events observer.
    assertEquals(3, updates)
    // Unknown reasons send nothing; a position jump keeps the old position's item all the same.
    state.notifyListeners = false
    state.listener.onItemTransition(b, 4)
    state.listener.onPositionJump(6, PlaybackPosition(b), PlaybackPosition(a))
    assertEquals(9, sent.size)
    assertEquals(3, updates)
    // The item comes from the first position argument, b, not from the second, a.
    assertEquals(b, state.getMediaItem())
  }

  @Test
  fun playAndPauseMoveTheStateAndSendThePlayFlag() {
    engine.addMediaItems(listOf(MediaItem(file())))
    engine.prepare()
    engine.play()
    engine.pause()
    // Trace: prepare goes BUFFERING then READY; play sends the play flag true without interaction
    // before PLAYING, and pause sends false then PAUSED.
    assertEquals(listOf("MediaItemChangeEvent(null)", "metadata null", "BUFFERING", "READY", "playWhenReady true false", "PLAYING", "playWhenReady false false", "PAUSED"), sent)
    // Passing reason 5 directly marks the play-flag change as an interaction, so the second word
    // flips to true.
    state.listener.onPlayFlagChanged(5, false)
    assertEquals("playWhenReady false true", sent.last())
  }

  @Test
  fun anItemChangeBuffersThenEndsReadyWhenPausedAndPlayingWhenPlaying() {
    engine.addMediaItems(List(3) { MediaItem(file()) })
    engine.prepare()
    engine.seekTo(1, 0)
    // Moving to another window while paused passes through LOADING and BUFFERING and settles on
    // READY.
    assertEquals(listOf("LOADING", "BUFFERING", "READY"), sent.takeLast(3))
    engine.play()
    engine.seekToNextOrRestart()
    // The same change while playing settles on PLAYING; moving on from window 1 gives index 2.
    assertEquals(listOf("LOADING", "BUFFERING", "READY", "PLAYING"), sent.takeLast(4))
    assertEquals(2, engine.getCurrentWindowIndex())
  }

  @Test
  fun playingItemsEndAsTheRepeatModeSays() {
    // Seeks the window to 7000 ms, clears sent so only events from this run are checked, then
    // advances the main looper by the given seconds.
    fun play(window: Int, seconds: Long) {
      engine.seekTo(window, 7_000)
      sent.clear()
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }
    // Items of 8000 ms started at 7000 ms have one second left, so two seconds of play cross the
    // end by one second.
    engine.addMediaItems(List(3) { MediaItem(file(), 8_000) })
    engine.prepare()
    engine.play()
    engine.repeatMode = 1
    play(0, 2)
    assertEquals(listOf("position", "MediaItemRepeatEvent(${engine.getMediaItemAt(0)?.uri})"), sent.take(2))
    // Repeat mode 1 restarts the same item: window 0 at 7000+2000-8000 = 1000 ms, still playing.
    assertEquals(listOf(0, 1_000L, PLAYING), listOf(engine.getCurrentWindowIndex(), engine.getCurrentPosition(), state.currentState))
    engine.repeatMode = 0
    play(1, 2)
    assertEquals(listOf("position", "MediaItemChangeEvent(${engine.getMediaItemAt(1)?.uri})"), sent.take(2))
    // Repeat mode 0 moves on from window 1 to window 2, again 1000 ms in.
    assertEquals(listOf(2, 1_000L, PLAYING), listOf(engine.getCurrentWindowIndex(), engine.getCurrentPosition(), state.currentState))
    play(2, 2)
    // At the last item with repeat off playback ends: ENDED, not playing, position held at the
    // 8000 ms duration.
    assertEquals(listOf(ENDED, false, 8_000L), listOf(state.currentState, engine.isPlaying(), engine.getCurrentPosition()))
    engine.repeatMode = 2
    play(2, 2)
    // Repeat mode 2 wraps from the last window back to window 0.
    assertEquals(0, engine.getCurrentWindowIndex())
    // An item with no known duration plays on.
    engine.addMediaItems(listOf(MediaItem(file())))
    play(3, 60)
    // Window 3 has no duration, so 7000 ms plus 60 s gives 67000 ms with no end reached.
    assertEquals(3 to 67_000L, engine.getCurrentWindowIndex() to engine.getCurrentPosition())
  }

  @Test
  fun sourceErrorsReachTheStateAsDashedCodes() {
    // Binding to port 0 and closing the socket at once leaves a local port with nothing listening,
    // so connecting to it is refused.
    val closedPort = ServerSocket(0).use { it.localPort }
    engine.addMediaItems(listOf(MediaItem("http://127.0.0.1:$closedPort/a.mp3")))
    engine.prepare()
    // The engine's failure goes out as a dashed lowercase code, followed by the ERROR state.
    assertEquals(listOf("error io-network-connection-failed", "ERROR"), sent.takeLast(2))
    assertEquals(ERROR, state.currentState)
    val missing = PlayerEngine()
    // This second engine and state share the same controller, so their events also land in sent.
    val other = PlayerState(missing, controller)
    missing.addMediaItems(listOf(MediaItem("/no/such/file.mp3")))
    // Codes don't follow the default locale: Turkish would lowercase the I of FILE to a dotless one.
    val locale = Locale.getDefault()
    Locale.setDefault(Locale("tr"))
    try { missing.prepare() } finally { Locale.setDefault(locale) }
    // Prepare ran under the Turkish locale, yet the code matches the plain lowercase form.
    assertEquals("io-file-not-found", other.error.code)
    // Unlisted codes pass through as they are.
    state.listener.onError(PlayerError("x", null, 1_000_001))
    state.listener.onError(PlayerError("x", null, 999))
    // Trace: 1000001 turns into custom error code and 999 into invalid error code, each followed
    // by ERROR.
    assertEquals(listOf("error custom error code", "ERROR", "error invalid error code", "ERROR"), sent.takeLast(4))
    // Moving to another item clears the error; a readable one is ready once prepared again.
    missing.addMediaItems(listOf(MediaItem(file())))
    missing.seekToWindow(1)
    // The error is gone as soon as window 1 is selected, before any new prepare.
    assertNull(other.error)
    missing.prepare()
    assertEquals(READY, other.currentState)
  }

  @Test
  fun metadataAndCommandsFromTheSessionAndRenderers() {
    val timed = TimedMetadata(mapOf("title" to "Now"))
    var delivered: Any? = null
    // A second collector keeps only the latest event, independently of sent.
    scope.launch { controller.events.collect { delivered = it } }
    state.listener.onTimedMetadata(timed)
    assertEquals(timed, delivered)
    // Both listeners throw NullPointerException on a null argument rather than ignoring it.
    assertThrows(NullPointerException::class.java) { state.listener.onMetadataChanged(null) }
    // A non-null command is reported as handled.
    assertTrue(state.commandListener.onCommand(engine, "custom"))
    assertThrows(NullPointerException::class.java) { state.commandListener.onCommand(engine, null) }
  }

  @Test
  fun playerEventFlagsMapToStates() {
    // Builds a Playback stub with a fixed state code and item count; playing drives both
    // getPlayWhenReady and isPlaying.
    fun player(playbackState: Int, items: Int, playing: Boolean = false) = object : Playback {
      override fun getPlayWhenReady() = playing
      override fun getPlaybackState() = playbackState
      override fun getItemCount() = items
      override fun isPlaying() = playing
    }

    // Forces currentState, feeds one event bitmask through onPlayerEvents and returns the state it
    // leaves.
    fun after(from: PlaybackState, player: Playback, flag: Int): PlaybackState {
      state.currentState = from
      state.listener.onPlayerEvents(player, PlaybackEvents(EventFlags(flag)))
      return state.currentState
    }
    // Flag 4 with playback state 1 gives IDLE unless the state was ERROR or STOPPED, which are
    // kept; states 2 and 3 give BUFFERING and READY; 4 gives ENDED with items and IDLE with none;
    // 9 leaves READY unchanged.
    assertEquals(
      listOf(IDLE, ERROR, STOPPED, PlaybackState.BUFFERING, READY, ENDED, IDLE, READY),
      listOf(
        after(READY, player(1, 1), 4), after(ERROR, player(1, 1), 4), after(STOPPED, player(1, 1), 4),
        after(IDLE, player(2, 1), 4), after(IDLE, player(3, 1), 4), after(READY, player(4, 2), 4),
        after(READY, player(4, 0), 4), after(READY, player(9, 1), 4),
      ),
    )
    // Flag 5 on a ready player gives PAUSED unless the state was STOPPED; flag 7 gives PLAYING
    // while playing and READY otherwise.
    assertEquals(listOf(PAUSED, STOPPED, PLAYING, READY), listOf(after(READY, player(3, 1), 5), after(STOPPED, player(3, 1), 5), after(READY, player(3, 1, true), 7), after(READY, player(3, 1), 7)))
    // Flag 1 with no item leaves the state; with one it loads, and steps on to PLAYING while playing.
    assertEquals(READY, after(READY, player(3, 1), 1))
    // Setting mediaItem directly gives the state an item without going through the engine.
    state.mediaItem = a
    sent.clear()
    assertEquals(LOADING, after(READY, player(3, 1), 1))
    engine.addMediaItems(listOf(MediaItem(file())))
    engine.prepare()
    engine.play()
    sent.clear()
    assertEquals(PLAYING, after(IDLE, player(3, 1), 1))
    // With the engine really playing, flag 1 from IDLE emits LOADING, READY and PLAYING in turn.
    assertEquals(listOf("LOADING", "READY", "PLAYING"), sent)
  }
}
