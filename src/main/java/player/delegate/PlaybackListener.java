/*
 * The individual callbacks report each change; onPlayerEvents then reports the batch. PlayerEngine
 * makes the individual calls while an update runs and sends the batch after them.
 */
package player.delegate;

import metadata.TimedMetadata;

/**
 * Hears a player's changes as they happen, then the batch of what changed in onPlayerEvents.
 * Reasons: item transition 0 repeat, 1 auto, 2 seek, 3 playlist changed; position jump 0 auto, 1
 * seek, 2 seek adjustment, 3 skip, 4 remove, 5 internal; play flag 1 user request.
 */
public interface PlaybackListener extends PlayerListener {
    /**
     * mediaItem is null when the playlist has become empty.
     */
    void onItemTransition(MediaItem mediaItem, int reason);

    void onMetadataChanged(ItemMetadata mediaMetadata);

    /**
     * Each position carries its own item, so the old and new positions can lie in different items.
     */
    void onPositionJump(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition);

    void onError(PlayerError error);

    void onTimedMetadata(TimedMetadata metadata);

    void onPlayFlagChanged(int reason, boolean playWhenReady);

    void onPlayerEvents(Playback player, PlaybackEvents events);
}
