/*
 * Listens to player events and keeps only the latest payload of each kind, so each new event
 * replaces the previous one and a field may hold null when the event carried null. The four
 * callbacks never touch lastLoad, lastError or the dropped and skipped totals. The two totals
 * start at 0.
 */
package player.stats

import android.net.Uri
import metadata.MetadataItem
import playback.PlaybackData
import player.delegate.PlaybackError
import player.delegate.PlayerInfo
import player.delegate.PlayerListener
import tracks.TrackData

/**
 * Collects playback stats: the last load, error and player events, and the frames dropped and
 * skipped.
 */
class StatsCollector : PlayerListener {
    var lastLoad: Uri? = null
    var lastError: PlaybackError? = null
    var totalDropped: Int = 0
    var totalSkipped: Int = 0
    var lastInfo: PlayerInfo? = null
    var lastPlaybackData: PlaybackData? = null
    var lastMetadata: MetadataItem? = null
    var lastTrackData: TrackData? = null

    override fun onInfo(info: PlayerInfo?) {
        lastInfo = info
    }

    override fun onPlaybackData(data: PlaybackData?) {
        lastPlaybackData = data
    }

    override fun onMetadata(item: MetadataItem?) {
        lastMetadata = item
    }

    override fun onTrackData(data: TrackData?) {
        lastTrackData = data
    }
}
