/*
 * Maps a playlist to windows and works out a window's neighbours under the repeat and shuffle
 * rules. getWindow fills a TimelineWindow that the caller owns and returns that same object.
 * getNextWindowIndex and getPreviousWindowIndex both go through neighbour, with a step of +1 or
 * -1. shuffleOrder lists window indexes in play order: neighbour searches it to find a window's
 * place and indexes into it to turn a place back into a window.
 */
package player.delegate

import player.delegate.MediaItem.Companion.TIME_UNSET

/**
 * The playlist as the player sees it: one window a media item, and the order they play in while
 * shuffle is on. Repeat modes: 0 off, 1 one, 2 all; -1 means no such window.
 */
class Timeline(
    @JvmField val items: List<MediaItem>,
    @JvmField val shuffleOrder: IntArray,
) {
    fun isEmpty(): Boolean = items.isEmpty()

    fun getWindowCount(): Int = items.size

    /**
     * Fills window with the window at windowIndex and returns it. A live item's window is dynamic;
     * a window is seekable once its duration is known.
     */
    fun getWindow(
        windowIndex: Int,
        window: TimelineWindow,
        defaultPositionProjectionMs: Long,
    ): TimelineWindow {
        val item = items[windowIndex]
        window.mediaItem = item
        window.live = item.live
        window.dynamic = item.live
        window.seekable = item.durationMs != TIME_UNSET
        // A live window with a known duration starts at its end, so durationMs 30000 gives
        // defaultPositionMs 30000; every other window starts at 0.
        window.defaultPositionMs = if (item.live && item.durationMs != TIME_UNSET) item.durationMs else 0L
        return window
    }

    fun getNextWindowIndex(
        windowIndex: Int,
        repeatMode: Int,
        shuffle: Boolean,
    ): Int = neighbour(windowIndex, repeatMode, shuffle, 1)

    fun getPreviousWindowIndex(
        windowIndex: Int,
        repeatMode: Int,
        shuffle: Boolean,
    ): Int = neighbour(windowIndex, repeatMode, shuffle, -1)

    private fun neighbour(
        windowIndex: Int,
        repeatMode: Int,
        shuffle: Boolean,
        step: Int,
    ): Int {
        // Repeat-one returns the same window in both directions, whatever the shuffle setting.
        if (repeatMode == 1) return windowIndex
        // The place in play order: the window index itself, or its place in the shuffle order.
        val place = (if (shuffle) shuffleOrder.indexOf(windowIndex) else windowIndex) + step
        val wrapped =
            when {
                place in items.indices -> place
                // Repeat-all wraps in both directions: with 3 items, place -1 becomes (-1 + 3) % 3
                // = 2 and place 3 becomes 0.
                repeatMode == 2 -> (place + items.size) % items.size
                else -> return -1
            }
        return if (shuffle) shuffleOrder[wrapped] else wrapped
    }
}
