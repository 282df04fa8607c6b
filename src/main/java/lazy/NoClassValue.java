/*
 * A single shared marker result, reached through INSTANCE; the private constructor keeps it the
 * only instance.
 */
package lazy;

/** A class lookup result: a Kotlin class file that is not a class (a file facade, a part). */
public final class NoClassValue extends KotlinClassLookupResult {
    public static final NoClassValue INSTANCE = new NoClassValue();

    private NoClassValue() {
    }
}
