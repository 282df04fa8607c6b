/*
 * Immutable: the constructor sets name and the optional ReflectClass once, and both stay as public
 * final fields.
 */
package lazy;

/** A class asked of a package scope: by name, or with its Java class already found (else null). */
public final class FindClassRequest {
    public final names.Identifier name;
    public final structure.ReflectClass javaClass;

    public FindClassRequest(names.Identifier name, structure.ReflectClass javaClass) {
        this.name = name;
        this.javaClass = javaClass;
    }
}
