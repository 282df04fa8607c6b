/*
 * Describes the class of one enum entry by holding its enum class, name, shared member names,
 * annotations and source. The constructor is private, so instances come only from the static
 * create method. getContainingDeclaration returns the owner, so the entry's class reports its enum
 * class as its container.
 */
package impl;

import descriptors.ClassDescriptor;
import descriptors.DeclarationDescriptor;
import descriptors.SourceElement;
import names.Identifier;

/** The synthetic class of one enum entry, nested in its enum class. */
public final class EnumEntryClassDescriptor implements ClassDescriptor {
    public final ClassDescriptor owner;
    public final Identifier name;
    // Names of the enum class's functions and properties, which the entry's class shares
    public final storage.LazyValue memberNames;
    /**
     * Stored as given; a LazyAnnotations can supply a set that loads on first use.
     */
    public final annotations.AnnotationSet annotations;
    public final SourceElement source;

    private EnumEntryClassDescriptor(ClassDescriptor owner, Identifier name, storage.LazyValue memberNames, annotations.AnnotationSet annotations, SourceElement source) {
        this.owner = owner;
        this.name = name;
        this.memberNames = memberNames;
        this.annotations = annotations;
        this.source = source;
    }

    public static ClassDescriptor create(storage.StorageManager storageManager, ClassDescriptor owner, Identifier name, storage.LazyValue memberNames, annotations.AnnotationSet annotations, SourceElement source) {
        return new EnumEntryClassDescriptor(owner, name, memberNames, annotations, source);
    }

    @Override
    public Identifier getName() {
        return name;
    }

    @Override
    public DeclarationDescriptor getContainingDeclaration() {
        return owner;
    }
}
