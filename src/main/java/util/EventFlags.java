/*
 * Stores flags as keys of a SparseBooleanArray, which keeps keys sorted and collapses duplicates.
 * EventFlags(5, 2, 5) gives get(0) = 2 and get(1) = 5.
 */
package util;

import android.util.SparseBooleanArray;

/**
 * A set of small int flags, kept in ascending order: get(i) is the i-th flag of the set, and
 * getBits().get(flag) tells whether a flag is in it.
 */
public final class EventFlags {
    public final SparseBooleanArray values = new SparseBooleanArray();

    public EventFlags(int... flags) {
        for (int flag : flags) {
            values.put(flag, true);
        }
    }

    public int get(int index) {
        return values.keyAt(index);
    }

    public SparseBooleanArray getBits() {
        return values;
    }
}
