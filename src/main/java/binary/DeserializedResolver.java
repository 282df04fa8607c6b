/*
 * Wraps deserialization components and makes ClassData for Kotlin classes that carry serialized
 * metadata.
 */
package binary;

/** Reads the class data of classes with Kotlin metadata. */
public final class DeserializedResolver {
    private final deserialization.DeserializationComponents components;

    public DeserializedResolver(deserialization.DeserializationComponents components) {
        this.components = components;
    }

    public deserialization.DeserializationComponents components() {
        return components;
    }

    /** The class data of a Kotlin class; null without serialized data. */
    public deserialization.ClassData readClassData(reflection.KotlinClassHandle kotlinClass) {
        // The check reads the metadata's d1 array; an empty array gives null, and any data at all
        // gives a new ClassData.
        return kotlinClass.header.metadata.d1().length > 0 ? new deserialization.ClassData(kotlinClass) : null;
    }
}
