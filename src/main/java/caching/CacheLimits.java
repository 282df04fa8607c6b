/*
 * An immutable set of five limits that CacheGroup re-reads through its supplier. put checks
 * maxEntrySize and the whole-cache limits against entries in use; evictEntries trims exclusive
 * entries to their own limits and to the room the in-use entries leave.
 */
package caching;

/** The limits a counting cache keeps: all entries, the exclusive ones (held by no client), one entry. */
public final class CacheLimits {
    public final int maxCacheSize;
    public final int maxCacheEntries;
    public final int maxExclusiveSize;
    public final int maxExclusiveEntries;
    public final int maxEntrySize;

    public CacheLimits(int maxCacheSize, int maxCacheEntries, int maxExclusiveSize, int maxExclusiveEntries, int maxEntrySize) {
        this.maxCacheSize = maxCacheSize;
        this.maxCacheEntries = maxCacheEntries;
        this.maxExclusiveSize = maxExclusiveSize;
        this.maxExclusiveEntries = maxExclusiveEntries;
        this.maxEntrySize = maxEntrySize;
    }
}
