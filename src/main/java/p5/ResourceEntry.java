package p5;

/** A subtitle cue. */
public final class ResourceEntry {
    /** No cue: nothing shown. */
    public static final ResourceEntry EMPTY = new ResourceEntry("");

    public final CharSequence text;

    public ResourceEntry(CharSequence text) {
        this.text = text;
    }
}
