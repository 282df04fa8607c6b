/*
 * Lists directories from the index. A file is read by reopening the archive, checking the entry's
 * local header, skipping past it and returning the compressed bytes either as stored or inflated
 * to the entry's size. The handle and the stream are closed on return and on error.
 */
package storage

import classpath.ArchiveEntry
import classpath.ZipReading
import java.io.IOException
import java.util.zip.Inflater
import java.util.zip.ZipEntry

/**
 * A read-only file system over the zip archive at [zipPath], its entries kept by path in [index];
 * each read opens the archive again through [fileSystem].
 */
class ZipArchiveSystem(
    val zipPath: StoragePath,
    private val fileSystem: SystemFileSystem,
    private val index: Map<StoragePath, ArchiveEntry>,
) {
    /** The paths directly inside [dir], or null if it isn't a directory of the archive. */
    fun list(dir: StoragePath): List<StoragePath>? = index[dir]?.takeIf { it.isDirectory }?.children?.toList()

    /** The content of the file at [path] (stored or deflated), or null if the archive has none there. */
    fun read(path: StoragePath): ByteArray? {
        val entry = index[path]?.takeIf { !it.isDirectory } ?: return null
        fileSystem.openForReading(zipPath).use { handle ->
            SourceBuffering.buffered(handle.sourceAt(entry.offset)).use { input ->
                val signature = input.readIntLe()
                // Every local header starts with this four-byte value; anything else means the
                // offset or the archive is bad.
                if (signature != 0x04034b50) {
                    throw IOException("bad zip: expected " + ZipReading.hex(0x04034b50) + " but was " + ZipReading.hex(signature))
                }
                // Version, flags, method, time, date, CRC and both sizes (read from the central directory).
                input.skip(22L)
                // The lengths are unsigned 16-bit values, so 0xFFFF masks to 65535 rather than -1.
                // With a 12-byte name and a 4-byte extra field, the data starts 30 + 16 bytes
                // after the offset.
                val nameLength = input.readShortLe().toInt() and 0xffff
                val extraLength = input.readShortLe().toInt() and 0xffff
                input.skip((nameLength + extraLength).toLong())
                val raw = input.readBytes(entry.compressedSize.toInt())
                return when (entry.compressionMethod) {
                    ZipEntry.STORED -> raw
                    ZipEntry.DEFLATED -> inflate(raw, entry.size.toInt())
                    else -> throw IOException("unsupported zip: compression method " + entry.compressionMethod)
                }
            }
        }
    }

    private fun inflate(raw: ByteArray, size: Int): ByteArray {
        // true selects raw deflate data with no zlib header, which is how zip entries store it.
        val inflater = Inflater(true)
        try {
            inflater.setInput(raw)
            val out = ByteArray(size)
            var filled = 0
            while (filled < size) {
                val count = inflater.inflate(out, filled, size - filled)
                // A step that yields nothing while the inflater is finished or wants more input
                // means the data ends before size bytes; without this check the loop would never
                // end.
                if (count == 0 && (inflater.finished() || inflater.needsInput())) throw IOException("bad zip: truncated entry")
                filled += count
            }
            return out
        } finally {
            inflater.end()
        }
    }
}
