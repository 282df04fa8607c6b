/*
 * Tests PlayerEngine, a playlist player, under Robolectric. Each test builds an engine over
 * MediaItem fixtures (path, duration in milliseconds, live flag) and drives it with play, pause
 * and seek calls. It then checks window index and position together through at(). The tests cover
 * a clock that moves the position only while ready, wanting to play and not suppressed; seeks and
 * their bounds; next and previous across repeat modes, shuffle and live items; timeline flags;
 * available commands; clearing; and the rule that the engine is called only from the thread that
 * made it.
 */
package player.delegate

import android.os.SystemClock
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerEngineTest {
  private val a = MediaItem("/a.mp3", 60_000)
  private val b = MediaItem("/b.mp3", 90_000)
  private val c = MediaItem("/c.mp3", 30_000)
  /**
   * stream is live with no duration, so it is not seekable and only 0 bounds a seek in it. dvr is
   * live with a 30_000 duration, which makes it seekable and is where seekToWindow(2) lands.
   */
  private val stream = MediaItem("http://127.0.0.1/live", live = true)
  private val dvr = MediaItem("http://127.0.0.1/dvr", 30_000, live = true)

  /**
   * Each call makes a fresh engine with the items in order; window 0 is current at position 0
   * until a seek.
   */
  private fun engine(vararg items: MediaItem) = PlayerEngine().apply { addMediaItems(items.toList()) }

  private fun PlayerEngine.at(window: Int, position: Long) = assertEquals(window to position, getCurrentWindowIndex() to getCurrentPosition())

  @Test
  fun playAndPauseRunTheClockOnlyWhileReadyAndUnsuppressed() {
    // Unlike the fixture paths, this item's path names a file that exists.
    val file = File.createTempFile("track", ".mp3").apply { deleteOnExit() }
    val engine = engine(MediaItem(file.path, 60_000))
    // play() only sets playWhenReady: until prepare() moves the playback state to 3, isPlaying()
    // stays false.
    engine.play()
    assertTrue(engine.getPlayWhenReady())
    assertFalse(engine.isPlaying())
    engine.prepare()
    assertEquals(3, engine.getPlaybackState())
    assertTrue(engine.isPlaying())
    // Under Robolectric SystemClock.sleep advances the simulated clock, so exactly 1500 ms of
    // playing have passed.
    SystemClock.sleep(1500)
    engine.at(0, 1500)
    // Neither the suppressed second nor the paused second counts: after 2000 more ms of clock the
    // position is still 1500.
    engine.setSuppressionReason(1)
    assertFalse(engine.isPlaying())
    SystemClock.sleep(1000)
    engine.setSuppressionReason(0)
    engine.pause()
    SystemClock.sleep(1000)
    engine.at(0, 1500)
    // The position stops at the duration.
    engine.seekTo(0, 59_000)
    // Five seconds from 59_000 would reach 64_000, but the position is held at 60_000.
    engine.play()
    SystemClock.sleep(5000)
    engine.at(0, 60_000)
  }

  @Test
  fun seeksGoToTheWindowAndPositionAskedFor() {
    val engine = engine(a, b, dvr)
    engine.seekTo(1, 5000)
    engine.at(1, 5000)
    engine.seekToDefaultPosition()
    engine.at(1, 0)
    // A live window's default position is its live edge.
    engine.seekToWindow(2)
    engine.at(2, 30_000)
    // With three windows the valid indices are 0 to 2, so both 3 and -1 throw.
    assertThrows(IndexOutOfBoundsException::class.java) { engine.seekToWindow(3) }
    assertThrows(IndexOutOfBoundsException::class.java) { engine.seekTo(-1, 0) }
  }

  @Test
  fun seekForwardAndBackStayInsideTheItem() {
    val engine = engine(a, stream)
    engine.seekTo(0, 58_000)
    // Forward from 58_000 would pass the 60_000 duration, so it stops there.
    engine.seekForward()
    engine.at(0, 60_000)
    engine.seekTo(0, 8000)
    // Back steps 10_000 ms: from 8000 it would reach -2000 and stops at 0, and from 20_000 it
    // lands on 10_000.
    engine.seekBack()
    engine.at(0, 0)
    engine.seekTo(0, 20_000)
    engine.seekBack()
    engine.at(0, 10_000)
    // The forward step can be set: 5000 moves 10_000 to 15_000 and stays in force for the stream
    // seek below.
    engine.forwardIncrementMs = 5000
    engine.seekForward()
    engine.at(0, 15_000)
    // Without a duration only the start bounds the seek.
    engine.seekTo(1, 1000)
    engine.seekForward()
    engine.at(1, 6000)
  }

  @Test
  fun nextOrRestartFollowsTheThreeSecondRuleOutsideSeekableItems() {
    val files = engine(a, b)
    // In a seekable item that has a next window the position does not matter: 50_000 still moves
    // to window 1 at 0.
    files.seekTo(0, 50_000)
    files.seekToNextOrRestart()
    files.at(1, 0)
    // The last seekable item stays where it is.
    files.seekTo(1, 4000)
    files.seekToNextOrRestart()
    files.at(1, 4000)

    val live = engine(stream, a, stream)
    // On a non-seekable live item, 2000 moves on to window 1, while 5000 restarts the current
    // window at 0; the cut lies between them.
    live.seekTo(0, 2000)
    live.seekToNextOrRestart()
    live.at(1, 0)
    live.seekTo(0, 5000)
    live.seekToNextOrRestart()
    live.at(0, 0)
    // Window 2 has no next, so even at 1000 the live stream restarts at 0.
    live.seekTo(2, 1000)
    live.seekToNextOrRestart()
    live.at(2, 0)
  }

  @Test
  fun previousWindowOrTheLiveEdge() {
    val engine = engine(a, b)
    engine.seekToWindow(1)
    // From window 1 the previous window is entered at 0; at window 0 with repeat mode 0 nothing
    // changes, and repeat mode 2 wraps to the last window.
    engine.seekToPreviousWindow()
    engine.at(0, 0)
    engine.seekTo(0, 4000)
    engine.seekToPreviousWindow()
    engine.at(0, 4000)
    engine.repeatMode = 2
    engine.seekToPreviousWindow()
    engine.at(1, 0)

    val live = engine(dvr)
    live.seekTo(0, 1000)
    // A lone live window has no previous, so the seek goes to its live edge at 30_000; an empty
    // engine takes the call without throwing.
    live.seekToPreviousWindow()
    live.at(0, 30_000)
    PlayerEngine().seekToPreviousWindow()
  }

  @Test
  fun neighboursAtTheEndsForEachRepeatModeAndShuffle() {
    val engine = engine(a, b, c)
    engine.seekToWindow(2)
    // At the last of three windows only repeat mode 2 gives a next, wrapping to 0; mode 1 gives -1
    // like mode 0, and the first window has a previous only in mode 2.
    val nextForRepeat = (0..2).map { engine.repeatMode = it; engine.getNextWindowIndex() }
    assertEquals(listOf(-1, -1, 0), nextForRepeat)
    engine.seekToWindow(0)
    val previousForRepeat = (0..2).map { engine.repeatMode = it; engine.hasPreviousWindow() }
    assertEquals(listOf(false, false, true), previousForRepeat)

    // shuffleOrder lists window indices in play order. With shuffle on, order[0] has no previous
    // and order[2] has no next until repeat mode 2 wraps to order[0].
    val order = engine.getCurrentTimeline().shuffleOrder
    engine.shuffleEnabled = true
    engine.repeatMode = 0
    engine.seekToWindow(order[0])
    assertEquals(order[1], engine.getNextWindowIndex())
    assertFalse(engine.hasPreviousWindow())
    engine.seekToWindow(order[2])
    assertFalse(engine.hasNextWindow())
    engine.repeatMode = 2
    assertEquals(order[0], engine.getNextWindowIndex())

    assertEquals(-1, PlayerEngine().getNextWindowIndex())
    assertFalse(PlayerEngine().hasPreviousWindow())
  }

  @Test
  fun itemsAndWindowsOfTheTimeline() {
    val engine = engine(a, stream, dvr)
    assertEquals(3, engine.getWindowCount())
    assertEquals(3, engine.getItemCount())
    assertSame(a, engine.getCurrentMediaItem())
    assertSame(dvr, engine.getMediaItemAt(2))
    // Each triple is live, dynamic, seekable: live items are dynamic, and only the live item with
    // a duration is also seekable.
    val windows = (0..2).map { engine.seekToWindow(it); listOf(engine.isCurrentWindowLive(), engine.isCurrentWindowDynamic(), engine.isCurrentWindowSeekable()) }
    assertEquals(listOf(listOf(false, false, true), listOf(true, true, false), listOf(true, true, true)), windows)

    val empty = PlayerEngine()
    assertNull(empty.getCurrentMediaItem())
    assertEquals(0, empty.getWindowCount())
    assertFalse(empty.isCurrentWindowLive() || empty.isCurrentWindowDynamic() || empty.isCurrentWindowSeekable())
  }

  @Test
  fun commandsFollowTheCurrentWindow() {
    val engine = engine(a, b, stream)
    val available = { engine.checkThread(); listOf(4, 5, 6, 8, 9, 11, 12).filter(engine::isCommandAvailable) }
    // On window 0, with b after it, every probed code except 6 is available.
    assertEquals(listOf(4, 5, 8, 9, 11, 12), available())
    engine.seekToWindow(2)
    // In a live stream "next" restarts it.
    assertEquals(listOf(4, 6, 9), available())
    // With no items none of the probed codes is available, yet 1 still is.
    engine.clearMediaItems()
    assertEquals(emptyList<Int>(), available())
    assertTrue(engine.isCommandAvailable(1))
  }

  @Test
  fun clearMediaItemsEmptiesThePlaylistAndEndsAPreparedPlayer() {
    val file = File.createTempFile("track", ".mp3").apply { deleteOnExit() }
    val engine = engine(MediaItem(file.path), a, b)
    engine.prepare()
    // Clearing a prepared engine leaves no windows and no current item and moves the state to 4.
    engine.clearMediaItems()
    assertEquals(0, engine.getWindowCount())
    assertNull(engine.getCurrentMediaItem())
    assertEquals(4, engine.getPlaybackState())
    // Removing a range before the current item keeps the item.
    val kept = engine(a, b, c)
    kept.seekToWindow(2)
    // The range's end is exclusive: 0 to 2 removes a and b, and c, the current item, stays
    // current.
    kept.removeMediaItems(0, 2)
    assertSame(c, kept.getCurrentMediaItem())
  }

  @Test
  fun theEngineIsUsedOnItsOwnThreadOnly() {
    val engine = PlayerEngine()
    var failure: Throwable? = null
    // The engine was made on the test thread, so play() here throws IllegalStateException.
    // runCatching keeps the exception, and join() makes it visible before the assertion.
    Thread { failure = runCatching { engine.play() }.exceptionOrNull() }.apply { start(); join() }
    assertTrue(failure is IllegalStateException)
  }
}
