/*
 * Player events reach an implementer through four callbacks, each with a nullable payload, so an
 * implementation must accept null in any callback it overrides.
 */
package player.delegate

import metadata.MetadataItem
import playback.PlaybackData
import tracks.TrackData

/**
 * Receives player events. Every method does nothing by default, so a listener overrides only the
 * events it uses.
 */
interface PlayerListener {
    fun onInfo(info: PlayerInfo?) {}

    fun onPlaybackData(data: PlaybackData?) {}

    fun onMetadata(item: MetadataItem?) {}

    fun onTrackData(data: TrackData?) {}
}
