package K1;

/** Releases a value once nothing refers to it any more. */
public interface CacheStore {
    void release(Object resource);
}
