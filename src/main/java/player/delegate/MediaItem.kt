/*
 * Defaults let callers give only a uri, and JvmOverloads makes matching Java constructors. The
 * default metadata is a fresh ItemMetadata with null title and artist for each item. MediaEntry is
 * another name for the same class.
 */
package player.delegate

/**
 * A track of the playlist: where to read it, its duration (TIME_UNSET while unknown), whether it
 * is a live stream, and its metadata.
 */
class MediaItem
    @JvmOverloads
    constructor(
        @JvmField val uri: String,
        @JvmField val durationMs: Long = TIME_UNSET,
        @JvmField val live: Boolean = false,
        @JvmField val metadata: ItemMetadata = ItemMetadata(null, null),
    ) {
        companion object {
            /** Long.MIN_VALUE + 1: no time known. */
            const val TIME_UNSET = Long.MIN_VALUE + 1
        }
    }

typealias MediaEntry = MediaItem
