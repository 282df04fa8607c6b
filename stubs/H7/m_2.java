// Stands for a merged `Iterable { ... }` adapter; kind 3 iterates the items of a ClipData.
package H7;

import android.content.ClipData;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class m_2 implements Iterable<Object> {
    private final ClipData clipData;

    public m_2(int kind, Object source) {
        if (kind != 3) throw new IllegalArgumentException("No iterable of kind " + kind);
        this.clipData = (ClipData) source;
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
