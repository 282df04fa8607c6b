/*
 * Holds one annotation, identified only by its annotation class.
 */
package annotations;

/** An annotation, by its annotation class. */
public class AnnotationDescriptor {
    public final Class<?> annotationClass;

    public AnnotationDescriptor(Class<?> annotationClass) {
        this.annotationClass = annotationClass;
    }
}
