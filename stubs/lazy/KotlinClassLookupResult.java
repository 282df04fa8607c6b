// Stands for kotlin-reflect's LazyJavaPackageScope.KotlinClassLookupResult: the sealed base of a
// package scope's class lookup results (found, not found, no class).
package lazy;

/**
 * This is abstract rather than sealed here, so any class may extend it.
 */
public abstract class KotlinClassLookupResult {
}
