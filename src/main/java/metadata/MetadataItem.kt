package metadata

/**
 * Metadata sent to listeners through PlayerListener.onMetadata.
 */
class MetadataItem
