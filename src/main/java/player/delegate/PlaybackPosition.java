/*
 * An immutable snapshot of which item a position lies in; it carries no time.
 */
package player.delegate;

/**
 * A player position: the item it is in (null when the playlist is empty).
 */
public final class PlaybackPosition {
    public final MediaItem mediaItem;

    public PlaybackPosition(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
