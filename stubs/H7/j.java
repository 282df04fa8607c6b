// Stands for kotlin.collections.ArraysKt (setOf(vararg) compiles to toSet).
package H7;

import java.util.Set;

import kotlin.collections.ArraysKt;

public final class j {
    public static <T> Set<T> n0(T[] elements) {
        return ArraysKt.toSet(elements);
    }
}
