/*
 * A mutable holder for two timing values, both starting at zero.
 */
package video

/**
 * The display's frame period and the release offset within it, in nanoseconds.
 */
class FrameTiming {
    @JvmField
    var framePeriodNs: Long = 0L

    @JvmField
    var frameOffsetNs: Long = 0L
}
