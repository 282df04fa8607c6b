package player.stats

import android.net.Uri
import player.delegate.PlaybackError

/**
 * Collects playback stats: the last load and error, and the frames dropped and skipped.
 */
class StatsCollector {
    var lastLoad: Uri? = null
    var lastError: PlaybackError? = null
    var totalDropped: Int = 0
    var totalSkipped: Int = 0
}
