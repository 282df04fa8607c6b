/*
 * Mutable per-entry state that CacheGroup reads and writes under its own lock. clientCount rises
 * in newClientReference, and isOrphan is set when the entry leaves the maps.
 */
package caching;

/** A cache entry: the cache's own reference to the value, and how many client references are open. */
public final class ReferenceCounter {
    public final Object key;
    public final CacheValue value;
    /**
     * The cache's sizeOf result, taken once at put.
     */
    public final int size;
    public final EntryStateObserver observer;
    public int clientCount;
    /** No longer in the cache: the value is closed once its last client lets go. */
    public boolean isOrphan;

    public ReferenceCounter(Object key, CacheValue value, int size, EntryStateObserver observer) {
        this.key = key;
        this.value = value;
        this.size = size;
        this.observer = observer;
    }
}
