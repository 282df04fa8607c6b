package player.delegate

/**
 * The player's info, sent to listeners through PlayerListener.onInfo.
 */
class PlayerInfo
