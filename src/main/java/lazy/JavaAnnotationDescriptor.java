/*
 * Reads @Target once, in the constructor. typeUse is false when the annotation has no @Target. For
 * example, @Target({FIELD, TYPE_USE}) gives true and @Target(METHOD) gives false.
 */
package lazy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.Arrays;

/** An annotation on a Java element; typeUse: its Java Target allows type uses. */
public final class JavaAnnotationDescriptor extends annotations.AnnotationDescriptor {
    public final boolean typeUse;

    public JavaAnnotationDescriptor(Class<?> annotationClass) {
        super(annotationClass);
        Target target = annotationClass.getAnnotation(Target.class);
        typeUse = target != null && Arrays.asList(target.value()).contains(ElementType.TYPE_USE);
    }
}
