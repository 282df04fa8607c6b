/*
 * A Function0 whose invoke dispatches on kind. Only kind 2 is handled, and any other kind throws
 * IllegalArgumentException when invoked, not when constructed. owner is never read by invoke.
 */
package callbacks;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/** Work deferred until first asked for; the kind chooses it. flag is not read by kind 2. */
public final class DeferredCall implements Function0<Object> {
    public final Object owner;
    public final Object entry;
    public final int kind;
    public final boolean flag;

    public DeferredCall(Object owner, Object entry, int kind, boolean flag) {
        this.owner = owner;
        this.entry = entry;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object invoke() {
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown deferred call kind " + kind);
        }
        // Kind 2: the annotations of an enum entry of a Kotlin class (owner)
        ArrayList<annotations.AnnotationDescriptor> result = new ArrayList<>();
        // entry must be a metadata.EnumEntryField, or the cast throws ClassCastException.
        for (Annotation annotation : ((metadata.EnumEntryField) entry).field.getDeclaredAnnotations()) {
            // Only each annotation's type is kept; its element values are dropped.
            result.add(new annotations.AnnotationDescriptor(annotation.annotationType()));
        }
        // A new list is built on every call, empty when the field has no annotations; nothing is
        // cached.
        return result;
    }
}
