/*
 * Immutable: text is final and set once by the constructor.
 */
package cues;

/** A subtitle cue. */
public final class Cue {
    /** No cue: nothing shown. */
    public static final Cue EMPTY = new Cue("");

    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
