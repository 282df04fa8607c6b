// Stands for a merged `Iterable { ... }` adapter: iterates the items of a ClipData.
package lists;

import android.content.ClipData;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the ClipData items by index, rereading the item count on each hasNext call.
 */
public final class ClipDataItems implements Iterable<Object> {
    private final ClipData clipData;

    public ClipDataItems(ClipData clipData) {
        this.clipData = clipData;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < clipData.getItemCount();
            }

            @Override
            public Object next() {
                if (!hasNext()) throw new NoSuchElementException();
                return clipData.getItemAt(index++);
            }
        };
    }
}
