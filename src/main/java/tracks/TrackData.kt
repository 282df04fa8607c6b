package tracks

/**
 * Track data sent to listeners through PlayerListener.onTrackData.
 */
class TrackData
