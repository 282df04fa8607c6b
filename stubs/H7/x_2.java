// Stands for kotlin.collections.EmptyList.
package H7;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class x_2 {
    public static final List m = CollectionsKt.emptyList();
}
