/*
 * Holds in-stream metadata as key-value text entries; the map is kept as given, not copied.
 */
package metadata;

import java.util.Map;

/**
 * Metadata that arrives inside a stream while it plays, such as a radio stream's current title.
 */
public final class TimedMetadata {
    public final Map<String, String> entries;

    public TimedMetadata(Map<String, String> entries) {
        this.entries = entries;
    }
}
