package source

import codec.CodecType
import player.delegate.MediaItem

/**
 * A media source to build: the item to play, the decoder kind, and whether another decoder may be
 * tried when the first fails.
 */
class MediaSourceSpec(
    @JvmField val mediaItem: MediaItem,
    @JvmField val codecType: CodecType,
    @JvmField val enableDecoderFallback: Boolean,
)
