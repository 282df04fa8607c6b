/*
 * The read-only view that listeners get of a player's flags, state and item count.
 */
package player.delegate;

/**
 * What listeners read of a player.
 */
public interface Playback {
    boolean getPlayWhenReady();

    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    int getPlaybackState();

    int getItemCount();

    boolean isPlaying();
}
