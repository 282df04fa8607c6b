/*
 * Describes a Java class found by reflection. The caller supplies the resolver context, the owner
 * and an optional extra supertype, and none of them change afterwards.
 */
package lazy;

import descriptors.DeclarationDescriptor;

/** A Java class, inside a package or another class. */
public final class LazyClassDescriptor implements descriptors.ClassDescriptor {
    // The resolver context: its value is the ResolverComponents
    public final shared.Holder context;
    public final DeclarationDescriptor owner;
    public final structure.ReflectClass jClass;
    // A supertype added to the Java class's own (none: null)
    public final descriptors.ClassDescriptor additionalSupertype;

    public LazyClassDescriptor(shared.Holder context, DeclarationDescriptor owner, structure.ReflectClass jClass, descriptors.ClassDescriptor additionalSupertype) {
        this.context = context;
        this.owner = owner;
        this.jClass = jClass;
        this.additionalSupertype = additionalSupertype;
    }

    @Override
    public names.Identifier getName() {
        // getSimpleName drops the enclosing names, so a nested Outer.Inner is named Inner.
        return new names.Identifier(jClass.klass.getSimpleName());
    }

    @Override
    public DeclarationDescriptor getContainingDeclaration() {
        // Returns the owner given at construction, not one derived from jClass.
        return owner;
    }
}
