/*
 * Holds helpers for lambdas: failure wraps an exception as a failed Result, and annotations builds
 * a field's annotation set from reflection.
 */
package util;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

/** Small functions the lambdas share. */
public final class Functions {
    /** A failed Result, as a continuation is resumed with it (kotlin.ResultKt.createFailure). */
    public static Object failure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** The annotations of a Java field, read when first used. */
    public static annotations.AnnotationSet annotations(shared.Holder context, structure.JavaField field) {
        // context.value must hold the ResolverComponents, whose storageManager is passed along.
        // Only each annotation's type is kept, not its values.
        return new deserialized.LazyAnnotations(((components.ResolverComponents) context.value).storageManager, () -> {
            ArrayList<annotations.AnnotationDescriptor> result = new ArrayList<>();
            for (Annotation annotation : field.field.getDeclaredAnnotations()) {
                result.add(new lazy.JavaAnnotationDescriptor(annotation.annotationType()));
            }
            return result;
        });
    }
}
