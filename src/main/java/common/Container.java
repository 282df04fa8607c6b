/*
 * An immutable holder: value is set once by the constructor and read as a public field.
 */
package common;

/** A context that holds one value (a deserialized class's DeserializationComponents). */
public final class Container {
    public final Object value;

    public Container(Object value) {
        this.value = value;
    }
}
