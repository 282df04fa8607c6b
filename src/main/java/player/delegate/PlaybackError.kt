package player.delegate

/**
 * An error the player reports to its listeners; the stats collector keeps the last one.
 */
class PlaybackError(message: String?) : Exception(message)
