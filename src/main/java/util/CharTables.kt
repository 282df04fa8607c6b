/*
 * Holds the hex digits indexed by value, so CHARS[11] is 'b'.
 */
package util

/**
 * Character tables shared by the text helpers: the lowercase hexadecimal digits.
 */
object CharTables {
    @JvmField
    val CHARS = "0123456789abcdef".toCharArray()
}
