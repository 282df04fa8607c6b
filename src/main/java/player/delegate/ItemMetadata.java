/*
 * An immutable title and artist; either may be null, as MediaItem's default shows.
 */
package player.delegate;

/**
 * The metadata of a media item.
 */
public final class ItemMetadata {
    public final String title;
    public final String artist;

    public ItemMetadata(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }
}
