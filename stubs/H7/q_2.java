// Stands for kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10).
package H7;

import kotlin.collections.CollectionsKt;

public final class q_2 {
    public static int Z(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
