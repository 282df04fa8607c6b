/*
 * Shared by the class and function descriptors that report an Identifier name.
 */
package impl;

/** A declaration with a name. */
public interface NamedDescriptor {
    names.Identifier getName();
}
