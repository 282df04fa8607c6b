/*
 * Opens a file read-only and hands out input streams, each reading through the file's channel from
 * its own offset.
 */
package storage

import java.io.Closeable
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/** The device's own file system, opened file by file for positioned reads. */
object SystemFileSystem {
    fun openForReading(path: StoragePath): FileHandle = FileHandle(RandomAccessFile(path.toFile(), "r").channel)
}

/**
 * One open file. Each source from [sourceAt] reads on from its own offset, so several may be open
 * at once; closing a source leaves the handle open.
 */
class FileHandle(private val channel: FileChannel) : Closeable {
    fun size(): Long = channel.size()

    fun sourceAt(offset: Long): InputStream = object : InputStream() {
        // Each stream keeps its own position. The positioned channel read below leaves the
        // channel's own position alone, so streams don't move each other.
        private var position = offset

        override fun read(): Int {
            val one = ByteArray(1)
            // Masking gives 0 to 255, so the byte 0xFF reads as 255 and not as the end marker -1.
            return if (read(one, 0, 1) == -1) -1 else one[0].toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (len == 0) return 0
            val count = channel.read(ByteBuffer.wrap(b, off, len), position)
            // At the end the channel returns -1, which is passed on without moving the position.
            if (count > 0) position += count
            return count
        }
    }

    override fun close() = channel.close()
}
