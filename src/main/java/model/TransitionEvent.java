/*
 * Base for the item change and repeat events; it holds only the item, set once.
 */
package model;

import player.delegate.MediaItem;

/**
 * The player moved from one item to another, or repeated one.
 */
public abstract class TransitionEvent {
    public final MediaItem mediaItem;

    protected TransitionEvent(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
