/*
 * Builds a class id by recursing up a class's containing declarations.
 */
package resolve;

import descriptors.ClassDescriptor;
import descriptors.DeclarationDescriptor;
import names.ClassIdentifier;

/** Ids of descriptors. */
public final class Descriptors {
    /** The class id from the containing declarations; null for a class not in a package or class. */
    public static ClassIdentifier classId(ClassDescriptor descriptor) {
        DeclarationDescriptor owner = descriptor.getContainingDeclaration();
        if (owner instanceof impl.PackageFragmentDescriptor) {
            return new ClassIdentifier(((impl.PackageFragmentDescriptor) owner).fqName, descriptor.getName());
        }
        // A class nested in a class recurses on its owner: for Inner in Outer in package p, Outer
        // gives (p, Outer) and Inner is nested under that id. Any other owner gives null, and the
        // recursion passes the null up.
        ClassIdentifier ownerId = owner instanceof ClassDescriptor ? classId((ClassDescriptor) owner) : null;
        return ownerId == null ? null : ownerId.nested(descriptor.getName());
    }
}
