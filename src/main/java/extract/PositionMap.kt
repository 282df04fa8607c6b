/*
 * Single-method interface: callers pass microseconds and get back a long stream position.
 */
package extract

/**
 * Maps a time in microseconds to a position in a stream.
 */
interface PositionMap {
    fun positionFor(timeUs: Long): Long
}
