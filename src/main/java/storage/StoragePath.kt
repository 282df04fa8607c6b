/*
 * Parses path text into segments, then compares, hashes and orders paths by their rebuilt text, so
 * two texts that normalize alike are equal. resolve parses the joined text again, so "/a/b" with
 * "../c" gives "/a/c".
 */
package storage

import java.io.File

/**
 * A normalized path: "/"-separated segments, "." dropped and ".." folded; absolute when it starts
 * with "/". Zip entries and class path roots are kept by these paths.
 */
class StoragePath private constructor(val absolute: Boolean, val segments: List<String>) : Comparable<StoragePath> {
    val name: String get() = segments.lastOrNull() ?: ""

    /** The enclosing path, or null for a root (or an empty relative path). */
    val parent: StoragePath? get() = if (segments.isEmpty()) null else StoragePath(absolute, segments.dropLast(1))

    /** This path with [child] (itself a relative path text) appended. */
    fun resolve(child: String): StoragePath = of(toString() + "/" + child)

    fun toFile(): File = File(toString())

    override fun toString(): String = (if (absolute) "/" else "") + segments.joinToString("/")

    override fun equals(other: Any?): Boolean = other is StoragePath && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()

    override fun compareTo(other: StoragePath): Int = toString().compareTo(other.toString())

    companion object {
        @JvmStatic
        fun of(text: String): StoragePath {
            // Where the separator is a backslash, it becomes "/" first, so "a\b" and "a/b" give
            // the same path.
            val normalized = text.replace(File.separatorChar, '/')
            val segments = ArrayList<String>()
            // Empty and "." segments are dropped, and ".." removes the segment before it; a ".."
            // with nothing before it is simply dropped. So "a/./b/../c" gives [a, c] and "/../x"
            // gives "/x".
            for (segment in normalized.split('/')) {
                when (segment) {
                    "", "." -> {}
                    ".." -> if (segments.isNotEmpty()) segments.removeAt(segments.size - 1)
                    else -> segments.add(segment)
                }
            }
            // Absoluteness comes from the leading "/" alone, so "/" is an absolute root with no
            // segments and has no parent.
            return StoragePath(normalized.startsWith("/"), segments)
        }
    }
}
