/*
 * An immutable record of a play-when-ready value and its isInteraction flag.
 */
package model;

public final class PlayWhenReadyChange {
    public final boolean playWhenReady;
    public final boolean isInteraction;

    public PlayWhenReadyChange(boolean playWhenReady, boolean isInteraction) {
        this.playWhenReady = playWhenReady;
        this.isInteraction = isInteraction;
    }
}
