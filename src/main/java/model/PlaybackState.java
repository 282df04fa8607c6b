/*
 * Nine states; their ordinals follow the declaration order.
 */
package model;

/**
 * The playback states the JavaScript side sees.
 */
public enum PlaybackState {
    IDLE, LOADING, BUFFERING, READY, PLAYING, PAUSED, STOPPED, ENDED, ERROR
}
