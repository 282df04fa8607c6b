// Stands for kotlin.collections.CollectionsKt.throwIndexOverflow().
package H7;

import kotlin.collections.CollectionsKt;

public final class p_2 {
    public static void Y() {
        CollectionsKt.throwIndexOverflow();
    }
}
