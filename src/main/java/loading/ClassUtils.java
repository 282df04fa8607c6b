/*
 * Looks a class up by name through the given loader without running its static initializers, and
 * turns a missing class into null.
 */
package loading;

/** Class loading without initializing. */
public final class ClassUtils {
    /** The class of that binary name, or null when the loader has none. */
    public static Class<?> tryLoadClass(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
