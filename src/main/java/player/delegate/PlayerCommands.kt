package player.delegate

import util.EventFlags

/**
 * The commands a player accepts now, each command number a set flag.
 */
class PlayerCommands(
    @JvmField val flags: EventFlags,
)
