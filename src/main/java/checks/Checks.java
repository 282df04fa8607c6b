/*
 * A single static precondition helper; the exception it throws carries no message.
 */
package checks;

public final class Checks {
    /** IllegalStateException when the condition is false. */
    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
