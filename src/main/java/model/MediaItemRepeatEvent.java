/*
 * A transition event whose item is the one being played again.
 */
package model;

import player.delegate.MediaItem;

/**
 * The player started the same item again.
 */
public final class MediaItemRepeatEvent extends TransitionEvent {
    public MediaItemRepeatEvent(MediaItem mediaItem) {
        super(mediaItem);
    }
}
