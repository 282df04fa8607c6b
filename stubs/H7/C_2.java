// Stands for kotlin.collections.MapsKt.mapOf(vararg Pair).
package H7;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class C_2 {
    public static <K, V> Map<K, V> N(Pair<? extends K, ? extends V>[] pairs) {
        return MapsKt.mapOf(pairs);
    }
}
