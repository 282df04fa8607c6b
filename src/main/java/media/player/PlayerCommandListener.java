/*
 * Command receiver that reports true for every command after its parameter checks, without reading
 * or changing the shared PlayerState.
 */
package media.player;

import commands.CommandReceiver;

import player.delegate.Playback;

import runtime.Intrinsics;

public final class PlayerCommandListener implements CommandReceiver {
    public final PlayerState state;

    public PlayerCommandListener(PlayerState state) {
        this.state = state;
    }

    @Override
    public final boolean onCommand(Playback player, String command) {
        Intrinsics.checkParameter("player", player);
        Intrinsics.checkParameter("command", command);
        return true;
    }
}
