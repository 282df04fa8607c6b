/*
 * Holds the KotlinClassHandle whose javaClass DeserializedClass reflects over to find enum
 * entries.
 */
package deserialization;

/** The serialized data of one Kotlin class. */
public final class ClassData {
    public final reflection.KotlinClassHandle kotlinClass;

    public ClassData(reflection.KotlinClassHandle kotlinClass) {
        this.kotlinClass = kotlinClass;
    }
}
