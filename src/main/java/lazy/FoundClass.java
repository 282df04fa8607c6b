/*
 * The positive lookup result, holding the descriptor that was found; ClassNotFound.INSTANCE is the
 * negative one.
 */
package lazy;

/** A class lookup result: the class was found. */
public final class FoundClass extends KotlinClassLookupResult {
    public final descriptors.ClassDescriptor descriptor;

    public FoundClass(descriptors.ClassDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
