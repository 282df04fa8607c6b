package versions;

/** The Kotlin metadata version this runtime reads: the Kotlin runtime's own. */
public final class MetadataVersion {
    public static final MetadataVersion INSTANCE = new MetadataVersion(kotlin.KotlinVersion.CURRENT);

    public final kotlin.KotlinVersion version;

    private MetadataVersion(kotlin.KotlinVersion version) {
        this.version = version;
    }
}
