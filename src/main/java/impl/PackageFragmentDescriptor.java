/*
 * Holds only the qualified package name. equals is not overridden, so two fragments compare by
 * identity.
 */
package impl;

/** A package (fragment): the owner of its top-level classes. */
public final class PackageFragmentDescriptor implements descriptors.DeclarationDescriptor {
    public final names.QualifiedName fqName;

    public PackageFragmentDescriptor(names.QualifiedName fqName) {
        this.fqName = fqName;
    }
}
