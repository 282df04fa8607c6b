/*
 * A single-method interface that takes the playback and the raw command string.
 */
package commands;

import player.delegate.Playback;

/**
 * Answers the custom commands a media session receives: true when the command is taken.
 */
public interface CommandReceiver {
    boolean onCommand(Playback player, String command);
}
