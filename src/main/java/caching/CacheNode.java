/*
 * An immutable pair: kind and tracker are set once by the constructor and read as public fields.
 */
package caching;

/** Instrumentation of a cache: kind 0 the bitmap cache, else the encoded one, and its stats tracker. */
public final class CacheNode {
    public final int kind;
    public final Object tracker;

    public CacheNode(int kind, Object tracker) {
        this.kind = kind;
        this.tracker = tracker;
    }
}
