/*
 * Holds the one lock that every LazyValue of this manager synchronizes on.
 */
package storage;

/** A storage manager whose lazy values compute under one lock. */
public final class LockBasedStorageManager implements StorageManager {
    final Object lock = new Object();
}
