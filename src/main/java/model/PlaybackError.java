/*
 * An immutable code-and-message pair; both strings are stored exactly as given.
 */
package model;

/**
 * A playback error as the JavaScript side sees it: a dashed code such as
 * "io-network-connection-failed", and the message.
 */
public final class PlaybackError {
    public final String code;
    public final String message;

    public PlaybackError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
