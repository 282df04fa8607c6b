/*
 * A transition event carrying the item the player moved to.
 */
package model;

import player.delegate.MediaItem;

/**
 * The player moved to another item.
 */
public final class MediaItemChangeEvent extends TransitionEvent {
    public MediaItemChangeEvent(MediaItem mediaItem) {
        super(mediaItem);
    }
}
