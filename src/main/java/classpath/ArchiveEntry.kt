/*
 * A plain holder filled by ZipReading.readEntry. The -1 defaults mark directory entries that
 * buildIndex creates itself, and buildIndex adds each child path to children.
 */
package classpath

import storage.StoragePath

/**
 * One entry of a zip archive's central directory, kept by its [canonicalPath]; [offset] is where
 * its local header starts. Directories (listed or implied by a file's path) hold their children.
 */
class ArchiveEntry(
    val canonicalPath: StoragePath,
    val isDirectory: Boolean = false,
    val compressionMethod: Int = -1,
    val compressedSize: Long = -1L,
    val size: Long = -1L,
    val offset: Long = -1L,
) {
    val children = ArrayList<StoragePath>()
}
