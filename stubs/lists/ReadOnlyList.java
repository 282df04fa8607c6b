// Stands for Kotlin's read-only kotlin.collections.List (as a built list is seen from Java).
package lists;

import java.util.AbstractList;
import java.util.List;

public interface ReadOnlyList extends List<Object> {
    /** A read-only view of a list. */
    final class Of extends AbstractList<Object> implements ReadOnlyList {
        private final List<Object> items;

        public Of(List<Object> items) {
            this.items = items;
        }

        @Override
        public Object get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }
    }
}
