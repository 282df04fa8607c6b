/*
 * Extends the read-only view with playback commands and item access. getItemCount defaults to the
 * window count, so implementers need to supply only getWindowCount. Both item getters may return
 * null.
 */
package player.delegate

/**
 * The controls of a player that media controls, the session and the JavaScript side use.
 */
interface PlaybackControl : Playback {
    fun play()

    fun pause()

    fun seekTo(
        windowIndex: Int,
        positionMs: Long,
    )

    fun seekToWindow(windowIndex: Int)

    fun seekToDefaultPosition()

    fun seekForward()

    fun seekBack()

    fun seekToNextOrRestart()

    fun seekToPreviousWindow()

    fun getCurrentMediaItem(): MediaEntry?

    fun getMediaItemAt(windowIndex: Int): MediaEntry?

    fun getWindowCount(): Int

    fun isCurrentWindowDynamic(): Boolean

    fun isCommandAvailable(command: Int): Boolean

    fun clearMediaItems()

    override fun getItemCount(): Int = getWindowCount()
}
