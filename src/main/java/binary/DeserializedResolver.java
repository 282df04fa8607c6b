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

    /** The class data of a Kotlin class; null for other kinds or without serialized data. */
    public deserialization.ClassData readClassData(reflection.KotlinClassHandle kotlinClass) {
        reflection.KotlinClassHandle.Header header = kotlinClass.header;
        return header.kind == kinds.KotlinClassKind.CLASS && header.metadata.d1().length > 0 ? new deserialization.ClassData(kotlinClass) : null;
    }
}
