package l5;

/** Observes a cache entry: told when it becomes exclusive (no client holds it) and when it stops being so. */
public interface LibraryLoader {
    void onStateChanged(Object key, boolean isExclusive);
}
