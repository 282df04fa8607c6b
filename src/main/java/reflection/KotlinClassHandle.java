/*
 * Pairs a class with a Header built from its kotlin.Metadata. The header reads the kind once, from
 * metadata.k(), when it is constructed. Header's constructor is package-private, so only code in
 * this package can create one.
 */
package reflection;

/** A class file with Kotlin metadata: the class and its metadata header. */
public final class KotlinClassHandle {
    public final Class<?> javaClass;
    public final Header header;

    public KotlinClassHandle(Class<?> javaClass, kotlin.Metadata metadata) {
        this.javaClass = javaClass;
        this.header = new Header(metadata);
    }

    /** The Kotlin metadata annotation, with its kind read. */
    public static final class Header {
        public final kinds.KotlinClassKind kind;
        public final kotlin.Metadata metadata;

        Header(kotlin.Metadata metadata) {
            this.metadata = metadata;
            this.kind = kinds.KotlinClassKind.of(metadata.k());
        }
    }
}
