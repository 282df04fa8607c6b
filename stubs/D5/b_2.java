// Stands for media3's Assertions.checkArgument: IllegalArgumentException when the condition fails.
package D5;

public final class b_2 {
    private b_2() {
    }

    public static void f(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
