// Stands for androidx.activity.ImmLeaksCleaner's Cleaner: the constructor gives the valid cleaner,
// FAILED_INITIALIZATION the one used when the InputMethodManager fields could not be reached.
package androidx.activity;

public final class ImmLeaksCleaner {
    public static class Cleaner {
        public static final Cleaner FAILED_INITIALIZATION = new Cleaner();
    }
}
