// Stands for two R8 outlines: a data-class hash step and a string concatenation.
package androidx.fragment.app;

public final class P_2 {
    public static int d(int value, int accumulator, int multiplier) {
        return (accumulator + value) * multiplier;
    }

    public static String f(int number, String prefix) {
        return prefix + number;
    }

    public static String i(String first, String second) {
        return first + second;
    }
}
