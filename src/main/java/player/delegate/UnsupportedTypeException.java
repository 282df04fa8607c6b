/*
 * An unchecked exception whose message depends on its kind number: kind 0 gets a fixed message,
 * and any other kind has its number in the text.
 */
package player.delegate;

/** A value of a type its handler does not expect; kind 0: an unknown class lookup result. */
public final class UnsupportedTypeException extends RuntimeException {
    public UnsupportedTypeException(int kind) {
        super(kind == 0 ? "Unexpected class lookup result" : "Unsupported type (kind " + kind + ")");
    }
}
