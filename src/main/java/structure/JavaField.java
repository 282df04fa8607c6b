/*
 * Wraps a reflected field so that it can serve as a declaration source.
 */
package structure;

import java.lang.reflect.Field;

/** A Java field (an enum entry's constant); it is also the source of what is declared by it. */
public final class JavaField implements descriptors.SourceElement {
    public final Field field;

    public JavaField(Field field) {
        this.field = field;
    }
}
