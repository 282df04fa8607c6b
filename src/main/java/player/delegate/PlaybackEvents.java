/*
 * Wraps the set of change numbers for one update; listeners check which numbers are present in
 * flags.
 */
package player.delegate;

import util.EventFlags;

/**
 * What changed in one player update: 0 playlist, 1 item transition, 4 playback state, 5
 * play-when-ready, 6 suppression, 7 is-playing, 8 repeat, 9 shuffle, 10 error, 11 position jump.
 */
public final class PlaybackEvents {
    public final EventFlags flags;

    public PlaybackEvents(EventFlags flags) {
        this.flags = flags;
    }
}
