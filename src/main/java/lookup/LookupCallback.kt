/*
 * A listener contract for a player's text and track events, plus a string buffer: values passed to
 * addStringValue accumulate until flushStrings is called.
 */
package lookup

import cues.CueList
import keys.LookupKey
import keys.LookupValue

/**
 * Receives text cues and track changes, answers track-group lookups, and collects strings until
 * they are flushed.
 */
interface LookupCallback {
    fun onCues(cueGroup: CueList)

    fun onTracksChanged(
        trackGroups: LookupKey,
        tracks: LookupValue,
    )

    fun getTrackGroups(trackType: LookupKey?): LookupResult?

    fun addStringValue(value: Any?)

    fun flushStrings()
}
