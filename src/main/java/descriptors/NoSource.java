/*
 * Singleton: the private constructor leaves INSTANCE as the only NoSource.
 */
package descriptors;

/** The source element of a descriptor with no source (read from metadata, not from a Java element). */
public final class NoSource implements SourceElement {
    public static final NoSource INSTANCE = new NoSource();

    private NoSource() {
    }
}
