/*
 * Kind numbers map to constants by position.
 */
package kinds;

/** The kind of a class file with Kotlin metadata, in the order of the metadata's kind number k. */
public enum KotlinClassKind {
    UNKNOWN,
    CLASS,
    FILE_FACADE,
    SYNTHETIC_CLASS,
    MULTIFILE_CLASS,
    MULTIFILE_CLASS_PART;

    public static KotlinClassKind of(int k) {
        // For example, 1 gives CLASS and 3 gives SYNTHETIC_CLASS, while 0, negatives and anything
        // from 6 up give UNKNOWN.
        return k > 0 && k < values().length ? values()[k] : UNKNOWN;
    }
}
