package checks;

public final class Checks {
    /** IllegalStateException when the condition is false. */
    public static void require(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
