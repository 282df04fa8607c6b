// Stand-in for media3's ExoPlayerImpl, with the minified names the app calls: the playlist's media
// source holders (A), shuffle order (W), playback info (m0: timeline, playing window, position),
// pending operation acks (R), the internal player (w) and the steps of a playlist change (j2
// verifyApplicationThread, b1 getCurrentTimeline, P0 getCurrentMediaItemIndex, U1/S1 the playing window and position, V1 where
// the playing item lands in a new timeline, X1 maskTimelineAndPosition, h2 updatePlaybackInfo).
package androidx.media3.exoplayer

import B4.M_2
import B4.O0_2
import D5.F_2
import android.os.Looper

class ExoPlayerImpl {
  private val applicationLooper: Looper = Looper.myLooper() ?: Looper.getMainLooper()

  @JvmField val A: MutableList<Any?> = ArrayList()

  @JvmField var W: Any? = null

  @JvmField var R = 0

  @JvmField var m0 = PlaybackInfo(O0_2(A, W), 0, 0L)

  @JvmField val w = InternalPlayer(this)

  fun P0(): Int = m0.windowIndex

  /** Appends [items] to the playlist, here and in the internal player. */
  fun addMediaItems(items: List<Any?>) {
    j2()
    R++
    A.addAll(items)
    m0 = PlaybackInfo(O0_2(A, W), m0.windowIndex, m0.positionMs)
    w.t.a(18, ArrayList(items)).b()
  }

  fun seekTo(windowIndex: Int, positionMs: Long) {
    j2()
    m0 = PlaybackInfo(m0.timeline, windowIndex, positionMs)
  }

  fun j2() = check(Looper.myLooper() == applicationLooper) { "Player is accessed on the wrong thread" }

  fun b1(): O0_2 = m0.timeline

  fun U1(info: PlaybackInfo): Int = info.windowIndex

  fun S1(info: PlaybackInfo): Long = info.positionMs

  /** The playing item's window in [new] at the same position, or the window at its old index from the start if it's gone. */
  fun V1(old: O0_2, new: O0_2, windowIndex: Int, positionMs: Long): Pair<Int, Long> {
    val index = if (windowIndex < old.windowCount) new.getIndexOfUid(old.getUid(windowIndex)) else -1
    return if (index >= 0) index to positionMs else minOf(windowIndex, new.windowCount - 1) to 0L
  }

  fun X1(info: PlaybackInfo, timeline: O0_2, periodPosition: Pair<Int, Long>) = PlaybackInfo(timeline, periodPosition.first, periodPosition.second)

  @Suppress("UNUSED_PARAMETER")
  fun h2(info: PlaybackInfo, ignored: Int, timelineChangeReason: Int, positionDiscontinuity: Boolean, discontinuityReason: Int, windowStartPositionUs: Long, oldMaskingIndex: Int, repeatCurrent: Boolean) {
    m0 = info
  }
}

class PlaybackInfo(val timeline: O0_2, val windowIndex: Int, val positionMs: Long)

/**
 * media3's ExoPlayerImplInternal: keeps its own copy of the playlist, applies each message (18 add,
 * 19 move) as it is sent and acknowledges it to the player.
 */
class InternalPlayer(private val player: ExoPlayerImpl) {
  val playlist = ArrayList<Any?>()

  @JvmField val t = HandlerWrapper(this)

  @Suppress("UNCHECKED_CAST")
  fun handle(what: Int, obj: Any?) {
    when (what) {
      18 -> playlist.addAll(obj as List<Any?>)
      19 -> (obj as M_2).let { F_2.E(playlist, it.fromIndex, it.toIndex, it.newFromIndex) }
      else -> throw IllegalArgumentException("Unknown message $what")
    }
    player.R--
  }
}

/** media3's HandlerWrapper: a (obtainMessage) and the message's b (sendToTarget). */
class HandlerWrapper(private val target: InternalPlayer) {
  fun a(what: Int, obj: Any?) = Message(target, what, obj)
}

class Message(private val target: InternalPlayer, private val what: Int, private val obj: Any?) {
  fun b() = target.handle(what, obj)
}
