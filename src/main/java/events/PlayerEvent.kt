package events

/**
 * An event of the player, waiting in a bounded queue to be handled.
 */
class PlayerEvent
