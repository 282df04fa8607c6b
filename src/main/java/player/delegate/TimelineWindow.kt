/*
 * Holds one window's attributes. Timeline.getWindow overwrites all five fields on every call, so
 * one instance can be reused for successive windows without keeping stale values.
 */
package player.delegate

/**
 * One window of a timeline, filled in by Timeline.getWindow and reused by its callers.
 */
class TimelineWindow {
    var mediaItem: MediaEntry? = null
    var live = false

    /** The window's content may change, as a live stream's does. */
    var dynamic = false
    var seekable = false

    /** Where playback starts when no position is asked for: the live edge of a live window. */
    var defaultPositionMs = 0L

    fun isSeekable(): Boolean = seekable
}
