/*
 * Builds a class id from a Java class. Local and anonymous classes take it from their binary name,
 * nested classes recurse to their declaring class, and top-level classes split their name into
 * package and short name.
 */
package structure;

import names.ClassIdentifier;
import names.Identifier;
import names.QualifiedName;

/** The class id of a Java class. */
public final class ClassIds {
    public static ClassIdentifier of(Class<?> klass) {
        if (klass.isPrimitive() || klass.isArray()) {
            throw new IllegalArgumentException("No class id for " + klass);
        }
        if (klass.getEnclosingMethod() != null || klass.getEnclosingConstructor() != null || klass.getSimpleName().isEmpty()) {
            // Local and anonymous classes: their binary name under their package
            QualifiedName name = new QualifiedName(klass.getName());
            return new ClassIdentifier(name.parent(), QualifiedName.ROOT.child(name.shortName()), true);
        }
        Class<?> outer = klass.getDeclaringClass();
        if (outer != null) {
            // Outer.Inner gets Outer's id with Inner nested in it, and this repeats for any depth
            // of nesting.
            return of(outer).nested(new Identifier(klass.getSimpleName()));
        }
        QualifiedName name = new QualifiedName(klass.getName());
        return new ClassIdentifier(name.parent(), name.shortName());
    }
}
