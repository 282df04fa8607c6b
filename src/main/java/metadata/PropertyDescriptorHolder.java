package metadata;

import java.lang.reflect.Field;

/** One enum entry of a deserialized enum class: its constant's field. */
public final class PropertyDescriptorHolder {
    public final Field field;

    public PropertyDescriptorHolder(Field field) {
        this.field = field;
    }
}
