/*
 * Parses a zip archive's central directory records and builds a path index from them. readEntry
 * reads one record at the input's position and leaves the input just past it, so repeated calls
 * walk the directory. buildIndex turns the entries into a tree keyed by canonical path, creating
 * the parent directories that no entry lists.
 */
package classpath

import java.io.IOException
import storage.BufferedInput
import storage.StoragePath

/** Reads a zip archive's central directory entries and indexes them by path. */
object ZipReading {
    /**
     * The signature that begins every central directory record, read little-endian.
     */
    private const val CENTRAL_FILE_HEADER = 0x02014b50
    /**
     * The header ID of the zip64 extended information extra field.
     */
    private const val ZIP64_EXTRA = 0x1
    /**
     * Serves two roles: a mask that turns a signed 32-bit read into an unsigned long, and the
     * saturated value meaning the real one is in the zip64 extra.
     */
    private const val MAX_32 = 0xffffffffL

    @JvmStatic
    fun hex(value: Int): String = "0x" + Integer.toHexString(value)

    /** Reads the central directory file header at the input's position. */
    @JvmStatic
    fun readEntry(input: BufferedInput): ArchiveEntry {
        val signature = input.readIntLe()
        if (signature != CENTRAL_FILE_HEADER) {
            throw IOException("bad zip: expected " + hex(CENTRAL_FILE_HEADER) + " but was " + hex(signature))
        }
        // Version made by and version needed.
        input.skip(4L)
        // Masking turns the signed short into 0..65535; a raw -1 becomes 65535.
        val flags = input.readShortLe().toInt() and 0xffff
        // Bit 0 of the general purpose flags marks an encrypted entry.
        if (flags and 1 != 0) throw IOException("unsupported zip: encrypted")
        val method = input.readShortLe().toInt() and 0xffff
        // Time, date and CRC.
        input.skip(8L)
        // Masking keeps sizes above 2 GiB positive: a stored 0x80000000 reads as 2147483648, not
        // as a negative number.
        var compressedSize = input.readIntLe().toLong() and MAX_32
        var size = input.readIntLe().toLong() and MAX_32
        val nameLength = input.readShortLe().toInt() and 0xffff
        val extraLength = input.readShortLe().toInt() and 0xffff
        val commentLength = input.readShortLe().toInt() and 0xffff
        // Disk number start, internal and external attributes.
        input.skip(8L)
        var offset = input.readIntLe().toLong() and MAX_32
        val name = input.readText(nameLength)
        if ('\u0000' in name) throw IOException("bad zip: filename contains 0x00")
        // A zip64 extra field holds, in this order, the 64-bit values of the fields set to 0xffffffff.
        var extraRead = 0
        // Each extra block is a 4-byte header plus dataSize bytes, and extraRead moves past whole
        // blocks.
        while (extraRead < extraLength) {
            val headerId = input.readShortLe().toInt() and 0xffff
            val dataSize = input.readShortLe().toInt() and 0xffff
            var dataRead = 0
            if (headerId == ZIP64_EXTRA) {
                // Only saturated fields are present, so an entry with just its offset saturated
                // has an 8-byte zip64 block, and one with size and offset saturated reads 16
                // bytes.
                if (size == MAX_32) size = input.readLongLe().also { dataRead += 8 }
                if (compressedSize == MAX_32) compressedSize = input.readLongLe().also { dataRead += 8 }
                if (offset == MAX_32) offset = input.readLongLe().also { dataRead += 8 }
                // A block declaring fewer bytes than the saturated fields need is rejected.
                if (dataRead > dataSize) throw IOException("bad zip: zip64 extra too short")
            }
            // Skips the rest of the block; blocks with any other header ID are skipped whole.
            input.skip((dataSize - dataRead).toLong())
            extraRead += 4 + dataSize
        }
        input.skip(commentLength.toLong())
        // Names resolve under "/", so "a/b.txt" becomes /a/b.txt.
        val canonicalPath = StoragePath.of("/").resolve(name)
        // Only a name ending in "/" marks a directory.
        return ArchiveEntry(canonicalPath, name.endsWith("/"), method, compressedSize, size, offset)
    }

    /**
     * Maps each entry's path to it, adding the root and every directory that a path implies but the
     * archive doesn't list; each directory holds its children's paths. The first entry for a path wins.
     */
    @JvmStatic
    fun buildIndex(entries: List<ArchiveEntry>): Map<StoragePath, ArchiveEntry> {
        val root = StoragePath.of("/")
        val index = LinkedHashMap<StoragePath, ArchiveEntry>()
        // The root is added first, so every walk up the parents ends at an existing entry.
        index[root] = ArchiveEntry(root, isDirectory = true)
        for (entry in entries.sortedBy { it.canonicalPath }) {
            // A duplicate path is skipped whole, so it is never added to a parent's children
            // twice.
            if (index.putIfAbsent(entry.canonicalPath, entry) != null) continue
            var child = entry
            while (true) {
                // Walks up from the entry. The first ancestor already indexed gets this path as a
                // child; each missing ancestor is created as a directory and the walk continues
                // from it. Example: a lone /a/b/c.txt creates /a/b holding it, then /a holding
                // /a/b, and the root gets /a.
                val parentPath = child.canonicalPath.parent ?: break
                val existing = index[parentPath]
                if (existing != null) {
                    existing.children.add(child.canonicalPath)
                    break
                }
                val parent = ArchiveEntry(parentPath, isDirectory = true)
                index[parentPath] = parent
                parent.children.add(child.canonicalPath)
                child = parent
            }
        }
        return index
    }
}
