/*
 * CacheValue.close calls it when the last shared reference closes.
 */
package caching;

/** Releases a value once nothing refers to it any more. */
public interface ResourceReleaser {
    void release(Object resource);
}
