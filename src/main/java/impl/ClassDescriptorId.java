package impl;

/** A package (fragment): the owner of its top-level classes. */
public final class ClassDescriptorId implements descriptors.DeclarationDescriptor {
    public final names.QualifiedName fqName;

    public ClassDescriptorId(names.QualifiedName fqName) {
        this.fqName = fqName;
    }
}
