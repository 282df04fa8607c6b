package codec

/**
 * The kind of decoder a media source is built for.
 */
enum class CodecType { AUDIO, VIDEO }
