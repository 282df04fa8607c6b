/*
 * CacheGroup calls it with false whenever an entry leaves the exclusive set.
 */
package caching;

/** Observes a cache entry: told when it becomes exclusive (no client holds it) and when it stops being so. */
public interface EntryStateObserver {
    void onExclusivityChanged(Object key, boolean isExclusive);
}
