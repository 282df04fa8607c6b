/*
 * Argument checks that fail with a message-less IllegalArgumentException when a condition is
 * false.
 */
package mediautil;

public final class Preconditions {
    /** IllegalArgumentException when the condition is false. */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
