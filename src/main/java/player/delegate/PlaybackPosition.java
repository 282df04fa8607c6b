package player.delegate;

/**
 * A player position: the item (null when the playlist is empty), its window and the time in it.
 */
public final class PlaybackPosition {
    public final MediaItem mediaItem;
    public final int windowIndex;
    public final long positionMs;

    public PlaybackPosition(MediaItem mediaItem, int windowIndex, long positionMs) {
        this.mediaItem = mediaItem;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }
}
