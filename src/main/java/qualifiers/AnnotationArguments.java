/*
 * Reflection helpers over annotations. findArgument searches the meta-annotations on an
 * annotation's class for one with a given fully qualified name. enumNames collects the enum
 * constants returned by an annotation's members.
 */
package qualifiers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** Reads annotation arguments. */
public final class AnnotationArguments {
    /** The annotation of that class on the annotation's own class (its Target, say), or null. */
    public static Object findArgument(annotations.AnnotationDescriptor annotation, names.QualifiedName annotationName) {
        for (Annotation meta : annotation.annotationClass.getAnnotations()) {
            // The match uses the binary class name from getName, so the name text must be in that
            // form; when several meta-annotations match, the first one is returned.
            if (meta.annotationType().getName().equals(annotationName.raw.text)) {
                return meta;
            }
        }
        return null;
    }

    /** The enum entry names among an annotation's arguments; onlyValue: of its "value" only. */
    public static ArrayList<String> enumNames(Object annotation, boolean onlyValue) {
        ArrayList<String> names = new ArrayList<>();
        for (Method member : ((Annotation) annotation).annotationType().getDeclaredMethods()) {
            if (onlyValue && !member.getName().equals("value")) {
                continue;
            }
            Object value;
            try {
                // Each annotation member is a method with no arguments, and invoking it yields the
                // member's value; a reflective failure is rethrown as an unchecked
                // IllegalStateException.
                value = member.invoke(annotation);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // A single value is wrapped in a one-element array so that scalar and array members
            // share one loop. Primitive arrays are not Object[] and are wrapped too; non-enum
            // items are skipped.
            for (Object item : value instanceof Object[] ? (Object[]) value : new Object[]{value}) {
                if (item instanceof Enum) {
                    names.add(((Enum<?>) item).name());
                }
            }
        }
        return names;
    }
}
