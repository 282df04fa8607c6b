/*
 * Fixed qualified names the resolver looks up.
 */
package builtins;

/** Names of Kotlin classes the resolver looks for. */
public final class KnownNames {
    public static final names.QualifiedName TARGET = new names.QualifiedName("kotlin.annotation.Target");
}
