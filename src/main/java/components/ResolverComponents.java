/*
 * Builds a resolver's parts from one class loader: two class finders over that loader and a single
 * storage manager. The deserialized resolver's components use that same storage manager.
 */
package components;

/** What a resolver over one class loader works with. */
public final class ResolverComponents {
    public final reflection.ClassFinder javaClassFinder;
    public final reflection.ClassFinder kotlinClassFinder;
    public final storage.StorageManager storageManager = new storage.LockBasedStorageManager();
    public final SourceFactory sourceFactory = new SourceFactory();
    public final binary.DeserializedResolver deserializedResolver;

    public ResolverComponents(ClassLoader classLoader) {
        javaClassFinder = new reflection.ClassFinder(classLoader);
        kotlinClassFinder = new reflection.ClassFinder(classLoader);
        // storageManager is set by its initializer before the constructor body runs, so it is
        // ready here.
        deserializedResolver = new binary.DeserializedResolver(new deserialization.DeserializationComponents(storageManager));
    }

    /** Source elements of Java elements. */
    public static final class SourceFactory {
        public descriptors.SourceElement source(structure.JavaField field) {
            // The field is returned as its own source element, since JavaField is itself a
            // SourceElement.
            return field;
        }
    }
}
