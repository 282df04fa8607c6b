/*
 * Implementations return their enclosing declaration, such as a package fragment.
 */
package descriptors;

/** A class, inside a package or another class. */
public interface ClassDescriptor extends ClassifierDescriptor {
    DeclarationDescriptor getContainingDeclaration();
}
