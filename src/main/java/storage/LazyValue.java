/*
 * Computes the value once and then keeps it, holding the lock that all lazy values of the same
 * manager share.
 */
package storage;

import kotlin.jvm.functions.Function0;

/** A value computed on first use, under its storage manager's lock, then kept. */
public final class LazyValue implements Function0<Object> {
    private final LockBasedStorageManager manager;
    private Function0<?> compute;
    private Object value;

    public LazyValue(LockBasedStorageManager manager, Function0<?> compute) {
        this.manager = manager;
        this.compute = compute;
    }

    @Override
    public Object invoke() {
        synchronized (manager.lock) {
            // compute is cleared only after it returns. A null result therefore still counts as
            // computed, and a compute that throws runs again on the next call.
            if (compute != null) {
                value = compute.invoke();
                compute = null;
            }
            return value;
        }
    }
}
