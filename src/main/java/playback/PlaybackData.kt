package playback

/**
 * Playback data sent to listeners through PlayerListener.onPlaybackData.
 */
class PlaybackData
