/*
 * Treats a class as Kotlin only when it carries the kotlin.Metadata annotation, and wraps the
 * class together with that annotation.
 */
package reflection;

/** Reads a class's Kotlin metadata. */
public final class KotlinClassFactory {
    /** The class with its metadata, or null for a class without Kotlin metadata (a Java class). */
    public static KotlinClassHandle create(Class<?> klass) {
        kotlin.Metadata metadata = klass.getAnnotation(kotlin.Metadata.class);
        return metadata == null ? null : new KotlinClassHandle(klass, metadata);
    }
}
