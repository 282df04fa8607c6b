package extract

/**
 * A stream's rate and length, e.g. sample rate and total samples.
 */
class StreamInfo(@JvmField val unitsPerSecond: Int, @JvmField val unitCount: Long)
