package decoding

/**
 * Frames a decoder dropped and skipped since it last reported.
 */
class DecoderCounts(@JvmField val dropped: Int, @JvmField val skipped: Int)
