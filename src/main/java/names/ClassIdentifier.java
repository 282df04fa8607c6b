/*
 * Builds class identities by name. The short constructor makes a top-level, non-local class, and
 * nested extends the relative name while keeping the package and the local flag.
 */
package names;

/**
 * A class by its package and its name inside the package ("Outer.Inner" for a nested class);
 * local marks a class declared inside a function or an anonymous one.
 */
public final class ClassIdentifier {
    public final QualifiedName packageName;
    public final QualifiedName relativeName;
    public final boolean local;

    public ClassIdentifier(QualifiedName packageName, Identifier name) {
        // ROOT.child yields just the name, for example "Foo", with no leading dot.
        this(packageName, QualifiedName.ROOT.child(name), false);
    }

    public ClassIdentifier(QualifiedName packageName, QualifiedName relativeName, boolean local) {
        this.packageName = packageName;
        this.relativeName = relativeName;
        this.local = local;
    }

    public ClassIdentifier nested(Identifier name) {
        return new ClassIdentifier(packageName, relativeName.child(name), local);
    }

    public boolean isNested() {
        // For "Outer.Inner" the parent is "Outer", not the root, so it is nested; a top-level
        // name's parent is the root. A root relative name throws in parent.
        return !relativeName.parent().raw.isRoot();
    }
}
