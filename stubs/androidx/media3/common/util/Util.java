// Stands for media3's Util.moveItems: removes [fromIndex, toIndex) and inserts those items, in
// order, at min(newFromIndex, size left).
package androidx.media3.common.util;

import java.util.ArrayList;
import java.util.List;

public final class Util {
    private Util() {
    }

    public static <T> void moveItems(List<T> items, int fromIndex, int toIndex, int newFromIndex) {
        List<T> removed = new ArrayList<>(items.subList(fromIndex, toIndex));
        items.subList(fromIndex, toIndex).clear();
        items.addAll(Math.min(newFromIndex, items.size()), removed);
    }
}
