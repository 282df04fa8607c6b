// Stands for kotlin.ranges.RangesKt.coerceIn(int, int, int).
package v0;

import kotlin.ranges.RangesKt;

public final class a_2 {
    public static int f(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
