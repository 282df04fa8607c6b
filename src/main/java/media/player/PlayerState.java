/*
 * Holds the per-player state mirrored to the JavaScript side: the current state, item and error,
 * plus the observers of item transitions. Construction wires it together. The listener and the
 * command listener are both built around this object, and the listener is registered on the engine
 * as the last step, so engine events can reach the state from then on.
 */
package media.player;

import control.PlayerController;
import model.PlaybackError;
import model.PlaybackState;
import player.delegate.MediaItem;
import player.delegate.PlayerEngine;

/**
 * The state the JavaScript side sees of one player. It adds its PlayerListener to the engine, so
 * the engine's own changes move the state and send events through the controller; the session
 * hands custom commands to commandListener.
 */
public final class PlayerState {
    public final PlayerEngine player;
    public final PlayerController controller;
    public final PlayerListener listener;
    public final PlayerCommandListener commandListener;
    /** Observers told of each item transition while notifyListeners is set. */
    public final StateEvents events = new StateEvents();
    public boolean notifyListeners = true;
    public MediaItem mediaItem;
    public PlaybackError error;
    /**
     * Starts at IDLE; within this class only setState changes it, and each change also goes to the
     * controller.
     */
    public PlaybackState currentState = PlaybackState.IDLE;

    public PlayerState(PlayerEngine player, PlayerController controller) {
        this.player = player;
        this.controller = controller;
        // The field initializers have already run, so events, notifyListeners and currentState are
        // set before either listener is created or the engine can call back.
        listener = new PlayerListener(this);
        commandListener = new PlayerCommandListener(this);
        player.addListener(listener);
    }

    /**
     * Stores the state and sends it through the controller.
     */
    public void setState(PlaybackState state) {
        currentState = state;
        controller.sendState(state);
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
