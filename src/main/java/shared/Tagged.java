/*
 * An immutable tag and value; with tag 15, ClassFinder stores a KotlinClassHandle as the value.
 */
package shared;

/** A value with a kind tag (15: a found Kotlin class). */
public final class Tagged {
    public final int kind;
    public final Object value;

    public Tagged(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
