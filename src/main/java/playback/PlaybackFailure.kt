package playback

/**
 * Thrown when a playback part can't be produced.
 */
class PlaybackFailure(message: String?) : Exception(message)
