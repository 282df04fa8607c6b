/*
 * A counting memory cache that stores entries by key and hands out client references to them.
 * cachedEntries holds every live entry; the entries nobody holds sit in exclusiveEntries as well,
 * oldest first. The numbers in use are the difference between the two maps. Each public operation
 * gathers what to close and whom to notify into locals inside the synchronized block. It acts on
 * them afterwards, then re-reads the limits and calls evictEntries. Callers must close every
 * reference that put or get returns, or the entry's client count never falls.
 */
package caching;

import app.bootstrap.CallbackAdapter;
import app.states.StateLayoutParser;
import common.Check;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

/**
 * A counting memory cache. Each client reference counts on its entry; an entry no client holds is
 * exclusive, and exclusive entries are evicted oldest first when the limits are exceeded. Values
 * are closed, and observers told, outside the lock.
 */
public class CacheGroup implements CacheDelegate {
    /**
     * All entries, held or not; the in-use count and size are this map minus exclusiveEntries, as
     * inUseCount and inUseSize compute.
     */
    public final LinkedHashMap<Object, ReferenceCounter> cachedEntries = new LinkedHashMap<>();
    /** Entries no client holds, oldest first. */
    public final LinkedHashMap<Object, ReferenceCounter> exclusiveEntries = new LinkedHashMap<>();
    /**
     * Called at construction and again by every updateParams, so the limits can change from one
     * operation to the next.
     */
    private final Supplier<CacheLimits> limitsSupplier;
    /**
     * Measures the raw object behind a value; the result is stored in the entry once at put and
     * never recomputed.
     */
    private final ToIntFunction<Object> sizeOf;
    public CacheLimits limits;

    public CacheGroup(Supplier<CacheLimits> limitsSupplier, ToIntFunction<Object> sizeOf) {
        this.limitsSupplier = limitsSupplier;
        this.sizeOf = sizeOf;
        this.limits = limitsSupplier.get();
    }

    @Override
    public CacheValue put(Object key, CacheValue value) {
        return put(key, value, null);
    }

    /**
     * Replaces any entry under key, then caches value only if it fits. Its size must be at most
     * maxEntrySize, fewer entries than maxCacheEntries must be in use, and in-use size plus its
     * size must not pass maxCacheSize. Exclusive entries don't count, since evictEntries can drop
     * them to make room. Example: maxCacheSize 100, 70 in use, size 40 gives 110 > 100, so null is
     * returned and nothing is cached, though any old entry is already gone.
     */
    public CacheValue put(Object key, CacheValue value, EntryStateObserver observer) {
        updateParams();
        ReferenceCounter oldExclusive;
        CacheValue toClose = null;
        CacheValue client = null;
        synchronized (this) {
            // The key's old entry leaves the exclusive set here, and its observer is told after
            // the lock is released.
            oldExclusive = exclusiveEntries.remove(key);
            ReferenceCounter old = cachedEntries.remove(key);
            if (old != null) {
                old.isOrphan = true;
                // The old entry is marked orphan first, so detachValue returns its value only when
                // no client holds it; otherwise the last client's close must release it.
                toClose = detachValue(old);
            }
            int size = sizeOf.applyAsInt(value.get());
            if (size <= limits.maxEntrySize && inUseCount() < limits.maxCacheEntries && inUseSize() + size <= limits.maxCacheSize) {
                // The entry keeps its own clone, so the caller still owns the value passed in and
                // must close it.
                ReferenceCounter entry = new ReferenceCounter(key, value.cloneReference(), size, observer);
                cachedEntries.put(key, entry);
                // The returned reference counts once on the new entry, which therefore starts in
                // use, not exclusive.
                client = newClientReference(entry);
            }
        }
        CacheValue.closeSafely(toClose);
        notifyNotExclusive(oldExclusive);
        // A new in-use entry shrinks the room left for exclusive ones, so eviction may now drop
        // some.
        evictEntries();
        return client;
    }

    /**
     * Returns null on a miss. On a hit, a client now holds the entry, so it leaves the exclusive
     * set and its observer is told. Limits are refreshed and eviction run afterwards, because one
     * more in-use entry leaves less room for exclusive ones.
     */
    @Override
    public CacheValue get(Object key) {
        ReferenceCounter oldExclusive;
        CacheValue client = null;
        synchronized (this) {
            oldExclusive = exclusiveEntries.remove(key);
            ReferenceCounter entry = cachedEntries.get(key);
            if (entry != null) {
                client = newClientReference(entry);
            }
        }
        notifyNotExclusive(oldExclusive);
        updateParams();
        evictEntries();
        return client;
    }

    /**
     * Scans every key under the lock and stops at the first match; predicate.apply runs while the
     * lock is held.
     */
    @Override
    public synchronized boolean contains(CallbackAdapter predicate) {
        for (Object key : cachedEntries.keySet()) {
            if (predicate.apply(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes matching keys from both maps and returns how many left cachedEntries. A removed
     * entry that clients still hold is only orphaned; its value is closed when the last of them
     * closes. Matching exclusive entries also get their observer told.
     */
    @Override
    public int removeAll(RemovalPredicate predicate) {
        List<ReferenceCounter> oldExclusives;
        List<ReferenceCounter> oldEntries;
        synchronized (this) {
            oldExclusives = removeMatching(exclusiveEntries, predicate);
            oldEntries = removeMatching(cachedEntries, predicate);
            for (ReferenceCounter entry : oldEntries) {
                entry.isOrphan = true;
            }
        }
        for (ReferenceCounter entry : oldEntries) {
            CacheValue.closeSafely(detachValue(entry));
        }
        for (ReferenceCounter entry : oldExclusives) {
            notifyNotExclusive(entry);
        }
        updateParams();
        evictEntries();
        return oldEntries.size();
    }

    /**
     * Removing through the iterator keeps the map consistent during the scan; the removed entries
     * come back in map order.
     */
    private static List<ReferenceCounter> removeMatching(LinkedHashMap<Object, ReferenceCounter> map, Check predicate) {
        List<ReferenceCounter> removed = new ArrayList<>();
        Iterator<ReferenceCounter> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            ReferenceCounter entry = iterator.next();
            if (predicate.apply(entry.key)) {
                iterator.remove();
                removed.add(entry);
            }
        }
        return removed;
    }

    /** A client reference: closing it releases one client count through StateLayoutParser.release. */
    private synchronized CacheValue newClientReference(ReferenceCounter entry) {
        // The client count rises under the cache lock. The returned CacheValue shares the entry's
        // underlying object but has its own count and releaser, so closing it doesn't touch the
        // entry's reference.
        entry.clientCount++;
        return new CacheValue(entry.value.get(), new StateLayoutParser(entry, this));
    }

    /** The cache's reference to close once an entry is out of the cache and no client holds it; else null. */
    public synchronized CacheValue detachValue(ReferenceCounter entry) {
        // Both conditions are needed: an orphan that clients still hold keeps its value until
        // their count reaches zero.
        return entry.isOrphan && entry.clientCount == 0 ? entry.value : null;
    }

    /** Reads the current limits. */
    public synchronized void updateParams() {
        limits = limitsSupplier.get();
    }

    /** Evicts the oldest exclusive entries until both they and the whole cache are within the limits. */
    public void evictEntries() {
        List<ReferenceCounter> evicted = new ArrayList<>();
        synchronized (this) {
            // The exclusive budget is the smaller of its own limit and what the whole cache leaves
            // after in-use entries. Example: maxCacheEntries 10 with 7 in use and
            // maxExclusiveEntries 5 gives maxCount 3, so with 4 exclusive entries the oldest one
            // goes. If in-use entries already exceed a limit, the budget is negative and every
            // exclusive entry goes.
            int maxCount = Math.min(limits.maxExclusiveEntries, limits.maxCacheEntries - inUseCount());
            int maxSize = Math.min(limits.maxExclusiveSize, limits.maxCacheSize - inUseSize());
            Iterator<ReferenceCounter> iterator = exclusiveEntries.values().iterator();
            // The exclusive size is summed again on each pass, so the loop stops as soon as both
            // the count and the size fit.
            while (iterator.hasNext() && (exclusiveEntries.size() > maxCount || sizeOf(exclusiveEntries) > maxSize)) {
                ReferenceCounter entry = iterator.next();
                iterator.remove();
                cachedEntries.remove(entry.key);
                // Marking the entry orphan lets detachValue hand over its value below when its
                // client count is zero.
                entry.isOrphan = true;
                evicted.add(entry);
            }
        }
        for (ReferenceCounter entry : evicted) {
            CacheValue.closeSafely(detachValue(entry));
            notifyNotExclusive(entry);
        }
    }

    private int inUseCount() {
        return cachedEntries.size() - exclusiveEntries.size();
    }

    private int inUseSize() {
        return sizeOf(cachedEntries) - sizeOf(exclusiveEntries);
    }

    private static int sizeOf(LinkedHashMap<Object, ReferenceCounter> map) {
        int size = 0;
        for (ReferenceCounter entry : map.values()) {
            size += entry.size;
        }
        return size;
    }

    /**
     * A null entry means the key wasn't exclusive; a null observer means none was registered; both
     * are skipped.
     */
    private static void notifyNotExclusive(ReferenceCounter entry) {
        if (entry != null && entry.observer != null) {
            entry.observer.onExclusivityChanged(entry.key, false);
        }
    }
}
