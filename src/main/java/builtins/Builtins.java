/*
 * Finds the primitive element type behind primitive array classes.
 */
package builtins;

/** Kotlin's built-in classes. */
public final class Builtins {
    /** For a built-in primitive array class (IntArray is Java's int[]) its primitive type, else null. */
    public static Object builtinKind(descriptors.ClassifierDescriptor classifier) {
        if (classifier instanceof lazy.LazyClassDescriptor) {
            Class<?> klass = ((lazy.LazyClassDescriptor) classifier).jClass.klass;
            // int[] gives int; Object[] or a non-array class gives null.
            if (klass.isArray() && klass.getComponentType().isPrimitive()) {
                return klass.getComponentType();
            }
        }
        return null;
    }
}
