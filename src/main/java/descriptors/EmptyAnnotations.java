package descriptors;

/** The source element of a descriptor with no source (read from metadata, not from a Java element). */
public final class EmptyAnnotations implements SourceElement {
    public static final EmptyAnnotations EMPTY = new EmptyAnnotations();

    private EmptyAnnotations() {
    }
}
