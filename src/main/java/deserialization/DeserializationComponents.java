/*
 * Bundles the storage manager, the settings and the class deserializer. ClassDeserializer is an
 * inner class, so each DeserializedClass it creates receives these enclosing components. Every
 * deserialize call makes a new instance and caches nothing.
 */
package deserialization;

/** What deserializing Kotlin classes works with. */
public final class DeserializationComponents {
    public final storage.StorageManager storageManager;
    // The settings deserialization reads with: the metadata version
    public final Object settings = versions.MetadataVersion.INSTANCE;
    public final ClassDeserializer classDeserializer = new ClassDeserializer();

    public DeserializationComponents(storage.StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    /** Makes class descriptors from class data. */
    public final class ClassDeserializer {
        public descriptors.ClassDescriptor deserialize(names.ClassIdentifier id, ClassData data) {
            return new deserialized.DeserializedClass(id, data, DeserializationComponents.this);
        }
    }
}
