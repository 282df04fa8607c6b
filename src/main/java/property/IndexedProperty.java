/*
 * An android.util.Property that reads and writes a View attribute chosen by kind, which lets an
 * animator drive that attribute. Both get and set cast the target to View and the value to the
 * kind's type, so V must be Float for kind 6 and Rect otherwise.
 */
package property;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/** A View property chosen by kind: 6 the transition alpha, 7 the clip bounds. */
public class IndexedProperty<T, V> extends Property<T, V> {
    public final int kind;

    public IndexedProperty(Class<V> type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public V get(T object) {
        View view = (View) object;
        switch (kind) {
            case 6:
                return (V) Float.valueOf(view.getTransitionAlpha());
            // Every kind other than 6, not only 7, reads and writes the clip bounds.
            default:
                return (V) view.getClipBounds();
        }
    }

    @Override
    public void set(T object, V value) {
        View view = (View) object;
        switch (kind) {
            case 6:
                view.setTransitionAlpha((Float) value);
                break;
            default:
                view.setClipBounds((Rect) value);
                break;
        }
    }
}
