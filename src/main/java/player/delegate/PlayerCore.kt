/*
 * Host is a mutable holder whose info stays null until assigned.
 */
package player.delegate

/**
 * The player's core; its host carries the current player info that listeners are sent.
 */
class PlayerCore(val host: Host) {
    class Host {
        var info: PlayerInfo? = null
    }
}
