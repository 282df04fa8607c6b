/*
 * Wraps a Java class. fqName returns the class id's relative name alone when the package is the
 * root; otherwise it joins the package text and the relative name with a dot.
 */
package structure;

import names.ClassIdentifier;
import names.QualifiedName;

/** A Java class as the resolver sees it. */
public final class ReflectClass {
    public final Class<?> klass;

    public ReflectClass(Class<?> klass) {
        this.klass = klass;
    }

    /** The dotted name, nesting included ("a.b.Outer.Inner"). */
    public QualifiedName fqName() {
        ClassIdentifier id = ClassIds.of(klass);
        return id.packageName.raw.isRoot() ? id.relativeName : new QualifiedName(id.packageName.raw.text + "." + id.relativeName.raw.text);
    }
}
