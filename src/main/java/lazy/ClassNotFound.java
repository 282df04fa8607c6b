/*
 * Singleton: the private constructor leaves INSTANCE as the only ClassNotFound.
 */
package lazy;

/** A class lookup result: no Kotlin class (a Java class may still be there). */
public final class ClassNotFound extends KotlinClassLookupResult {
    public static final ClassNotFound INSTANCE = new ClassNotFound();

    private ClassNotFound() {
    }
}
