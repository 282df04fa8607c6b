/*
 * Drives BridgeContinuation in two roles, each cast to a suspend block. In the first it evaluates
 * a script in a DomWebView and resumes with the converted value. In the second it moves one queue
 * item through the track player module and settles a Promise. The script test idles the
 * Robolectric main looper to show when results arrive. The move test checks that the player's
 * queue, its media sources and its internal playlist stay equal after each move.
 */
package app.bridge

import android.os.Looper
import com.doublesymmetry.trackplayer.module.MusicModule
import com.doublesymmetry.trackplayer.service.MusicService
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.webview.DomWebView
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class BridgeContinuationTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * BridgeContinuation is itself a suspend block, so this cast lets the tests start it directly.
   */
  private fun BridgeContinuation.body() = this as suspend CoroutineScope.() -> Any?

  @Test
  fun evaluatesAScriptOnTheWebViewAndResumesWithItsValue() {
    val view = DomWebView(app)
    // On the UI thread the value comes at once; the page keeps its globals between scripts.
    assertEquals(3.0, runBlocking { BridgeContinuation(view, view.webViewId, "var n = 1 + 2; n", null).body()(this) })
    // From another thread the coroutine suspends until the UI thread has run the script.
    var result: Result<Any?>? = null
    // The completion continuation stores the outcome; join only waits for the coroutine to start
    // and suspend.
    thread { BridgeContinuation(view, view.webViewId, "[n, 'x', {k: true}]", null).body().startCoroutine(GlobalScope, Continuation(EmptyCoroutineContext) { result = it }) }.join()
    assertNull(result)
    shadowOf(Looper.getMainLooper()).idle()
    // JavaScript numbers come back as Double, arrays as lists and objects as maps.
    assertEquals(listOf(3.0, "x", mapOf("k" to true)), result!!.getOrThrow())
    // An id with no matching view fails with IllegalArgumentException.
    assertThrows(IllegalArgumentException::class.java) { runBlocking { BridgeContinuation(view, view.webViewId + 1, "n", null).body()(this) } }
  }

  @Test
  fun movesOneItemInThePlayerAndTheLocalQueue() {
    val module = MusicModule(ReactApplicationContext(app))
    val settled = mutableListOf<String>()
    val promise = object : Promise {
      override fun resolve(value: Any?) { settled += "resolved" }
      override fun reject(code: String, message: String?) { settled += code }
    }
    // UNDISPATCHED runs the move at once on the calling thread, so each move has finished by the
    // time runBlocking returns.
    fun move(from: Int, to: Int) = runBlocking { launch(start = CoroutineStart.UNDISPATCHED, block = BridgeContinuation(from, to, null, module, promise) as suspend CoroutineScope.() -> Unit) }
    // There is no music service yet, so the promise is rejected with player_not_initialized.
    move(0, 1)
    module.musicService = MusicService()
    val player = module.musicService.player
    player.add(listOf("a", "b", "c", "d", "e"))
    move(0, 3)
    // Moving a from 0 to 3 in a..e shifts b, c and d left by one.
    assertEquals(listOf("b", "c", "d", "a", "e"), player.queue)
    assertEquals(player.queue, player.exoPlayer.mediaSourceHolderSnapshots)
    assertEquals(player.queue, player.exoPlayer.internalPlayer.playlist)
    // The playing item keeps playing at its new index; the internal player acknowledged the move.
    assertEquals(3, player.exoPlayer.getCurrentMediaItemIndex())
    assertEquals(0, player.exoPlayer.pendingOperationAcks)
    // A target past the end is clamped to the last slot in both.
    move(1, 10)
    // c goes from index 1 to index 4, the last slot.
    assertEquals(listOf("b", "d", "a", "e", "c"), player.queue)
    assertEquals(player.queue, player.exoPlayer.mediaSourceHolderSnapshots)
    // Backward moves land at the target in both, and a move onto itself changes neither.
    move(3, 1)
    // e goes from 3 to 1 and pushes d and a one place right.
    assertEquals(listOf("b", "e", "d", "a", "c"), player.queue)
    assertEquals(player.queue, player.exoPlayer.mediaSourceHolderSnapshots)
    move(2, 0)
    move(2, 2)
    assertEquals(listOf("d", "b", "e", "a", "c"), player.queue)
    assertEquals(player.queue, player.exoPlayer.mediaSourceHolderSnapshots)
    // A negative index throws instead of rejecting, so nothing is added to settled.
    assertThrows(IllegalArgumentException::class.java) { move(-1, 2) }
    // One rejection, then the five moves that ran after the service was set.
    assertEquals(listOf("player_not_initialized") + List(5) { "resolved" }, settled)
  }
}
