package storage;

/** Where a resolver's lazily computed values are kept. */
public interface StorageManager {
}
