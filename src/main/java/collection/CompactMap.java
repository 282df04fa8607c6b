/*
 * Adds only a capacity constructor; otherwise it behaves as a plain HashMap, unordered and
 * unsynchronized.
 */
package collection;

import java.util.HashMap;

/** The map of view to running transitions (the role androidx's ArrayMap plays). */
public class CompactMap<K, V> extends HashMap<K, V> {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
