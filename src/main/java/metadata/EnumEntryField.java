/*
 * Wraps the reflected Field of one enum constant; the field is fixed at construction.
 */
package metadata;

import java.lang.reflect.Field;

/** One enum entry of a deserialized enum class: its constant's field. */
public final class EnumEntryField {
    public final Field field;

    public EnumEntryField(Field field) {
        this.field = field;
    }
}
