package player.stats

/**
 * When and where a stats event happened.
 */
class EventInfo
