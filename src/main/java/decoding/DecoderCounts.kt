package decoding

/**
 * Frames a decoder dropped and skipped since it last reported.
 */
class DecoderCounts(@JvmField var dropped: Int, @JvmField var skipped: Int)
