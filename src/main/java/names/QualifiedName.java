/*
 * Dotted names built and split as text: child appends a segment, parent drops the last one,
 * shortName takes it, and equality follows the text. child treats the root specially, so no
 * leading dot appears.
 */
package names;

/** A dotted name ("a.b.C"); the empty name is the root. Equal when the text is. */
public final class QualifiedName {
    public static final QualifiedName ROOT = new QualifiedName("");

    public final Raw raw;

    public QualifiedName(String text) {
        this.raw = new Raw(text);
    }

    /** The name without its last segment; the root has none. */
    public QualifiedName parent() {
        if (raw.isRoot()) {
            throw new IllegalStateException("The root name has no parent");
        }
        int dot = raw.text.lastIndexOf('.');
        // With no dot, the parent is ROOT: for "a.b.C" it is "a.b", and for "a" it is the root.
        return dot < 0 ? ROOT : new QualifiedName(raw.text.substring(0, dot));
    }

    public QualifiedName child(Identifier name) {
        return new QualifiedName(raw.isRoot() ? name.text : raw.text + "." + name.text);
    }

    public Identifier shortName() {
        // lastIndexOf gives -1 when there is no dot, so the whole text becomes the short name; for
        // "a.b.C" it is "C".
        return new Identifier(raw.text.substring(raw.text.lastIndexOf('.') + 1));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QualifiedName && ((QualifiedName) other).raw.text.equals(raw.text);
    }

    @Override
    public int hashCode() {
        return raw.text.hashCode();
    }

    @Override
    public String toString() {
        return raw.text;
    }

    /** The name's text. */
    public static final class Raw {
        public final String text;

        Raw(String text) {
            this.text = text;
        }

        public boolean isRoot() {
            return text.isEmpty();
        }
    }
}
