// Stands for kotlin.collections.CollectionsKt: toList, take, firstOrNull and joinToString (mask 24
// leaves limit and truncated at their defaults).
package H7;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class o_2 {
    public static List M0(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List I0(int count, Iterable iterable) {
        return CollectionsKt.take(iterable, count);
    }

    public static Object q0(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static String u0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        if (mask != 24) throw new IllegalArgumentException("Unsupported default mask " + mask);
        return CollectionsKt.joinToString(iterable, separator, prefix, postfix, -1, "...", transform);
    }
}
