/*
 * Stores closeable values by key; put and get hand out references, and matching entries can be
 * removed in bulk.
 */
package caching;

import app.bootstrap.CallbackAdapter;

/** A memory cache of closeable value references. */
public interface CacheDelegate {
    /** Caches the value under key; returns the caller's own reference to it, or null if it can't be cached. */
    CacheValue put(Object key, CacheValue value);

    /** A new reference to the value under key, or null. */
    CacheValue get(Object key);

    boolean contains(CallbackAdapter predicate);

    /** Removes the entries whose keys match; returns how many. */
    int removeAll(RemovalPredicate predicate);
}
