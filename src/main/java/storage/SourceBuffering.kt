/*
 * Wraps a stream in a 512-byte buffer and reads little-endian numbers, text and byte runs from it.
 * DataInputStream reads big-endian, so each number is read whole and then byte-reversed.
 */
package storage

import java.io.BufferedInputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.InputStream

/** A buffered reader of little-endian values; reading past the end throws EOFException. */
interface BufferedInput : Closeable {
    fun readIntLe(): Int
    fun readShortLe(): Short
    fun readLongLe(): Long
    fun skip(byteCount: Long)
    fun readText(byteCount: Int): String
    fun readBytes(byteCount: Int): ByteArray
}

object SourceBuffering {
    @JvmStatic
    fun buffered(source: InputStream): BufferedInput = StreamInput(DataInputStream(BufferedInputStream(source, 512)))

    private class StreamInput(private val data: DataInputStream) : BufferedInput {
        // The bytes 01 00 00 00 read big-endian as 0x01000000, and reversing them gives 1.
        override fun readIntLe(): Int = Integer.reverseBytes(data.readInt())
        override fun readShortLe(): Short = java.lang.Short.reverseBytes(data.readShort())
        override fun readLongLe(): Long = java.lang.Long.reverseBytes(data.readLong())
        // Reading fully into a throwaway array makes a short stream throw EOFException instead of
        // quietly skipping fewer bytes.
        override fun skip(byteCount: Long) = data.readFully(ByteArray(byteCount.toInt()))
        override fun readText(byteCount: Int): String = String(readBytes(byteCount), Charsets.UTF_8)
        override fun readBytes(byteCount: Int): ByteArray = ByteArray(byteCount).also { data.readFully(it) }
        override fun close() = data.close()
    }
}
