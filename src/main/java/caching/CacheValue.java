/*
 * A reference-counted handle. Every clone points at one Shared record, whose count starts at 1 and
 * rises with each cloneReference. Each handle closes at most once, and the close that brings the
 * count to zero hands the value to the releaser, outside both locks.
 */
package caching;

import java.io.Closeable;

/**
 * A closeable reference to a shared value. Clones share one count; when the last open reference is
 * closed, the value goes to its releaser.
 */
public final class CacheValue implements Closeable {
    private static final class Shared {
        final Object value;
        final ResourceReleaser releaser;
        int references = 1;

        Shared(Object value, ResourceReleaser releaser) {
            this.value = value;
            this.releaser = releaser;
        }
    }

    private final Shared shared;
    /**
     * Belongs to this handle only: get and cloneReference throw once it is set, while the other
     * clones stay usable.
     */
    private boolean closed;

    public CacheValue(Object value, ResourceReleaser releaser) {
        this(new Shared(value, releaser));
    }

    private CacheValue(Shared shared) {
        this.shared = shared;
    }

    public synchronized Object get() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        return shared.value;
    }

    /** Another reference to the same value. */
    public synchronized CacheValue cloneReference() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // Clones are separate objects with separate monitors, so the shared count needs shared's
        // own lock.
        synchronized (shared) {
            shared.references++;
        }
        return new CacheValue(shared);
    }

    @Override
    public void close() {
        synchronized (this) {
            // A second close of the same handle returns here, so one handle never lowers the count
            // twice.
            if (closed) {
                return;
            }
            closed = true;
        }
        boolean last;
        synchronized (shared) {
            last = --shared.references == 0;
        }
        if (last) {
            shared.releaser.release(shared.value);
        }
    }

    /**
     * Ignores null, so callers can pass detachValue's result straight in.
     */
    public static void closeSafely(CacheValue value) {
        if (value != null) {
            value.close();
        }
    }
}
