// Stand-in for media3's ExoPlayerImpl, with the members the app calls: the playlist's media source
// holders (mediaSourceHolderSnapshots), shuffle order, playback info (timeline, playing window,
// position), pending operation acks, the internal player and the steps of a playlist change
// (verifyApplicationThread, getCurrentTimeline, getCurrentMediaItemIndex, the playing window and
// position, where the playing item lands in a new timeline, maskTimelineAndPosition,
// updatePlaybackInfo).
package androidx.media3.exoplayer

import android.os.Looper
import androidx.media3.common.util.Util

class ExoPlayerImpl {
  private val applicationLooper: Looper = Looper.myLooper() ?: Looper.getMainLooper()

  @JvmField val mediaSourceHolderSnapshots: MutableList<Any?> = ArrayList()

  @JvmField var shuffleOrder: Any? = null

  @JvmField var pendingOperationAcks = 0

  @JvmField var playbackInfo = PlaybackInfo(PlaylistTimeline(mediaSourceHolderSnapshots, shuffleOrder), 0, 0L)

  @JvmField val internalPlayer = ExoPlayerImplInternal(this)

  fun getCurrentMediaItemIndex(): Int = playbackInfo.windowIndex

  /** Appends [items] to the playlist, here and in the internal player. */
  fun addMediaItems(items: List<Any?>) {
    verifyApplicationThread()
    pendingOperationAcks++
    mediaSourceHolderSnapshots.addAll(items)
    playbackInfo = PlaybackInfo(PlaylistTimeline(mediaSourceHolderSnapshots, shuffleOrder), playbackInfo.windowIndex, playbackInfo.positionMs)
    internalPlayer.handler.obtainMessage(18, ArrayList(items)).sendToTarget()
  }

  fun seekTo(windowIndex: Int, positionMs: Long) {
    verifyApplicationThread()
    // Unlike media3's seekTo, this only swaps the window and position. No message reaches the
    // internal player, and no listener hears of it.
    playbackInfo = PlaybackInfo(playbackInfo.timeline, windowIndex, positionMs)
  }

  fun verifyApplicationThread() = check(Looper.myLooper() == applicationLooper) { "Player is accessed on the wrong thread" }

  fun getCurrentTimeline(): PlaylistTimeline = playbackInfo.timeline

  fun getCurrentWindowIndexInternal(info: PlaybackInfo): Int = info.windowIndex

  fun getContentPositionInternal(info: PlaybackInfo): Long = info.positionMs

  /** The playing item's window in [new] at the same position, or the window at its old index from the start if it's gone. */
  fun getPeriodPositionUsAfterTimelineChanged(old: PlaylistTimeline, new: PlaylistTimeline, windowIndex: Int, positionMs: Long): Pair<Int, Long> {
    val index = if (windowIndex < old.windowCount) new.getIndexOfUid(old.getUid(windowIndex)) else -1
    return if (index >= 0) index to positionMs else minOf(windowIndex, new.windowCount - 1) to 0L
  }

  fun maskTimelineAndPosition(info: PlaybackInfo, timeline: PlaylistTimeline, periodPosition: Pair<Int, Long>) = PlaybackInfo(timeline, periodPosition.first, periodPosition.second)

  @Suppress("UNUSED_PARAMETER")
  fun updatePlaybackInfo(info: PlaybackInfo, ignored: Int, timelineChangeReason: Int, positionDiscontinuity: Boolean, discontinuityReason: Int, windowStartPositionUs: Long, oldMaskingIndex: Int, repeatCurrent: Boolean) {
    playbackInfo = info
  }
}

class PlaybackInfo(val timeline: PlaylistTimeline, val windowIndex: Int, val positionMs: Long)

/**
 * media3's ExoPlayerImplInternal: keeps its own copy of the playlist, applies each message (18 add,
 * 19 move) as it is sent and acknowledges it to the player.
 */
class ExoPlayerImplInternal(private val player: ExoPlayerImpl) {
  val playlist = ArrayList<Any?>()

  @JvmField val handler = HandlerWrapper(this)

  @Suppress("UNCHECKED_CAST")
  fun handle(what: Int, obj: Any?) {
    when (what) {
      18 -> playlist.addAll(obj as List<Any?>)
      19 -> (obj as MoveMediaItemsMessage).let { Util.moveItems(playlist, it.fromIndex, it.toIndex, it.newFromIndex) }
      else -> throw IllegalArgumentException("Unknown message $what")
    }
    // media3 lowers pendingOperationAcks on the application thread when a playback info update
    // comes back; this stub lowers it directly in the handler.
    player.pendingOperationAcks--
  }

  /** The range [fromIndex, toIndex) moved to newFromIndex, with the shuffle order after the move. */
  class MoveMediaItemsMessage(
    @JvmField val fromIndex: Int,
    @JvmField val toIndex: Int,
    @JvmField val newFromIndex: Int,
    @JvmField val shuffleOrder: Any?,
  )
}

/** media3's HandlerWrapper: obtainMessage and the message's sendToTarget. */
class HandlerWrapper(private val target: ExoPlayerImplInternal) {
  fun obtainMessage(what: Int, obj: Any?) = Message(target, what, obj)
}

class Message(private val target: ExoPlayerImplInternal, private val what: Int, private val obj: Any?) {
  /**
   * In media3 the message is queued to the playback thread's looper; here it runs handle at once
   * on the calling thread.
   */
  fun sendToTarget() = target.handle(what, obj)
}
