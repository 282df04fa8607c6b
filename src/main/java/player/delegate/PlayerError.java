/*
 * A checked exception for playback failures that carries the underlying cause and a numeric error
 * code, read from the public errorCode field.
 */
package player.delegate;

/**
 * A playback failure with its error code (2000s input/output, such as 2001 network connection
 * failed, 2004 bad HTTP status, 2005 file not found).
 */
public final class PlayerError extends Exception {
    public final int errorCode;

    public PlayerError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
