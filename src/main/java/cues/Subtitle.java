/*
 * Exposes an event timeline by index through findIndex, valueAt and size, and the cues for a time
 * through getCues.
 */
package cues;

import java.util.List;

/** A subtitle: cues on a timeline of event times. */
public interface Subtitle {
    /** The index of the first event after time, or -1. */
    int findIndex(long time);

    long valueAt(int index);

    /** The cues shown at time. */
    List getCues(long time);

    int size();
}
