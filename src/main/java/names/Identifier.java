/*
 * Wraps a name's text, with equality and hash taken from the text alone, so equal texts act as the
 * same key in hash maps.
 */
package names;

/** A simple name (of a class, an enum entry, a method); equal when the text is. */
public final class Identifier {
    public final String text;

    public Identifier(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && ((Identifier) other).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
