package descriptors;

/** Where a descriptor was declared (a Java field, or no source). */
public interface SourceElement {
}
