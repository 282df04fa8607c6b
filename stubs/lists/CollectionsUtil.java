// Stands for kotlin.collections.CollectionsKt: single(list) and plus(collection, iterable).
package lists;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CollectionsUtil {
    public static Object single(List list) {
        return CollectionsKt.single(list);
    }

    public static List plus(Collection collection, Iterable elements) {
        return CollectionsKt.plus(collection, elements);
    }
}
