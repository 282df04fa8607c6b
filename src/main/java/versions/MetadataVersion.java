/*
 * A single shared instance; the private constructor allows no others.
 */
package versions;

/** The Kotlin metadata version this runtime reads: the Kotlin runtime's own. */
public final class MetadataVersion {
    public static final MetadataVersion INSTANCE = new MetadataVersion();

    private MetadataVersion() {
    }
}
