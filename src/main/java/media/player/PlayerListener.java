/*
 * Turns player callbacks into controller events and PlaybackState changes on a shared PlayerState.
 * Item transitions and position jumps call the controller directly. Metadata, timed metadata,
 * play-flag changes and errors are wrapped in an EventDispatchTask with a numeric code and
 * launched on the controller's coroutine scope. onPlayerEvents walks one batch of event flags in
 * order, turning each flag into state changes. Some branches leave a current ERROR or STOPPED
 * state as it is.
 */
package media.player;

import dispatch.EventDispatchTask;

import player.delegate.ItemMetadata;
import player.delegate.MediaItem;
import player.delegate.Playback;
import player.delegate.PlaybackEvents;
import player.delegate.PlaybackListener;
import player.delegate.PlaybackPosition;
import player.delegate.PlayerError;

import runtime.Intrinsics;

import java.util.Locale;

import text.TextUtil;

import coroutines.CoroutineLauncher;

import control.PlayerController;

import metadata.TimedMetadata;

import model.MediaItemChangeEvent;
import model.MediaItemRepeatEvent;
import model.PlayWhenReadyChange;
import model.PlaybackError;
import model.PlaybackState;
import model.PositionChange;

import util.EventFlags;

public final class PlayerListener implements PlaybackListener {
    public final PlayerState state;

    public PlayerListener(PlayerState state) {
        this.state = state;
    }

    @Override
    public final void onItemTransition(MediaItem mediaItem, int reason) {
        PlayerState state = this.state;
        PlayerController controller = state.controller;
        if (reason != 0) {
            if (reason != 1) {
                if (reason != 2) {
                    if (reason == 3) {
                        controller.sendTransition(new MediaItemChangeEvent(state.mediaItem));
                    }
                } else {
                    controller.sendTransition(new MediaItemChangeEvent(state.mediaItem));
                }
            } else {
                controller.sendTransition(new MediaItemChangeEvent(state.mediaItem));
            }
        } else {
            controller.sendTransition(new MediaItemRepeatEvent(state.mediaItem));
        }
        // Runs for every reason, including those that sent no event, whenever notifyListeners is
        // set.
        if (state.notifyListeners) {
            state.events.update(null);
        }
    }

    @Override
    public final void onMetadataChanged(ItemMetadata mediaMetadata) {
        Intrinsics.checkParameter("mediaMetadata", mediaMetadata);
        PlayerController controller = state.controller;
        // launch hands the work to the controller's scope; the task carries the controller, the
        // metadata and code 9.
        CoroutineLauncher.launch(controller.scope, null, null, new EventDispatchTask(controller, mediaMetadata, null, 9), 3);
    }

    @Override
    public final void onPositionJump(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
        PlayerState state = this.state;
        PlayerController controller = state.controller;
        state.mediaItem = oldPosition.mediaItem;
        if (reason != 0) {
            if (reason != 1) {
                if (reason != 2) {
                    if (reason != 3) {
                        if (reason != 4) {
                            if (reason == 5) {
                                controller.sendPositionChange(new PositionChange());
                            }
                        } else {
                            controller.sendPositionChange(new PositionChange());
                        }
                    } else {
                        controller.sendPositionChange(new PositionChange());
                    }
                } else {
                    controller.sendPositionChange(new PositionChange());
                }
            } else {
                controller.sendPositionChange(new PositionChange());
            }
        } else {
            controller.sendPositionChange(new PositionChange());
        }
    }

    @Override
    public final void onError(PlayerError error) {
        Intrinsics.checkParameter("error", error);
        // The code is looked up group by group (1000s, 2000s and so on). Any code with no case
        // falls through every default to the innermost one. Example: 3000 has no case and gives
        // "invalid error code". 1000005 gives "custom error code", which passes through the
        // transforms below unchanged because it has no prefix or underscores.
        String errorCodeName;
        switch (error.errorCode) {
            case 1000:
                errorCodeName = "ERROR_CODE_UNSPECIFIED";
                break;
            case 1001:
                errorCodeName = "ERROR_CODE_REMOTE_ERROR";
                break;
            case 1002:
                errorCodeName = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;
            case 1003:
                errorCodeName = "ERROR_CODE_TIMEOUT";
                break;
            case 1004:
                errorCodeName = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;
            default:
                switch (error.errorCode) {
                    case 2000:
                        errorCodeName = "ERROR_CODE_IO_UNSPECIFIED";
                        break;
                    case 2001:
                        errorCodeName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                        break;
                    case 2002:
                        errorCodeName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                        break;
                    case 2003:
                        errorCodeName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                        break;
                    case 2004:
                        errorCodeName = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                        break;
                    case 2005:
                        errorCodeName = "ERROR_CODE_IO_FILE_NOT_FOUND";
                        break;
                    case 2006:
                        errorCodeName = "ERROR_CODE_IO_NO_PERMISSION";
                        break;
                    case 2007:
                        errorCodeName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                        break;
                    case 2008:
                        errorCodeName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                        break;
                    default:
                        switch (error.errorCode) {
                            case 3001:
                                errorCodeName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                break;
                            case 3002:
                                errorCodeName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                break;
                            case 3003:
                                errorCodeName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                break;
                            case 3004:
                                errorCodeName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                break;
                            default:
                                switch (error.errorCode) {
                                    case 4001:
                                        errorCodeName = "ERROR_CODE_DECODER_INIT_FAILED";
                                        break;
                                    case 4002:
                                        errorCodeName = "ERROR_CODE_DECODER_QUERY_FAILED";
                                        break;
                                    case 4003:
                                        errorCodeName = "ERROR_CODE_DECODING_FAILED";
                                        break;
                                    case 4004:
                                        errorCodeName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                        break;
                                    case 4005:
                                        errorCodeName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                        break;
                                    default:
                                        switch (error.errorCode) {
                                            case 5001:
                                                errorCodeName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                break;
                                            case 5002:
                                                errorCodeName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                break;
                                            default:
                                                switch (error.errorCode) {
                                                    case 6000:
                                                        errorCodeName = "ERROR_CODE_DRM_UNSPECIFIED";
                                                        break;
                                                    case 6001:
                                                        errorCodeName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                        break;
                                                    case 6002:
                                                        errorCodeName = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                        break;
                                                    case 6003:
                                                        errorCodeName = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                        break;
                                                    case 6004:
                                                        errorCodeName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                        break;
                                                    case 6005:
                                                        errorCodeName = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                        break;
                                                    case 6006:
                                                        errorCodeName = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                        break;
                                                    case 6007:
                                                        errorCodeName = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                        break;
                                                    case 6008:
                                                        errorCodeName = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                        break;
                                                    default:
                                                        switch (error.errorCode) {
                                                            case 7000:
                                                                errorCodeName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                                                                break;
                                                            case 7001:
                                                                errorCodeName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                                                                break;
                                                            default:
                                                                errorCodeName = error.errorCode >= 1000000 ? "custom error code" : "invalid error code";
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        Locale locale = Locale.ROOT;
        Intrinsics.checkExpression("ROOT", locale);
        // Example: 2001 gives ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, then
        // io_network_connection_failed, then io-network-connection-failed. Lowercasing uses the
        // root locale, so the ids are the same under every default locale.
        String lowerCase = TextUtil.replace(errorCodeName, "ERROR_CODE_", "").toLowerCase(locale);
        Intrinsics.checkExpression("this as java.lang.String).toLowerCase(locale)", lowerCase);
        // The error carries the hyphenated id and the original exception's message.
        PlaybackError playbackError = new PlaybackError(
            TextUtil.replace(lowerCase, "_", "-"),
            error.getMessage()
        );
        PlayerState state = this.state;
        PlayerController controller = state.controller;
        // Code 13 dispatches the error to the controller's scope. The error is also kept on state,
        // where flag 1 in onPlayerEvents clears it, and the state becomes ERROR.
        CoroutineLauncher.launch(controller.scope, null, null, new EventDispatchTask(controller, playbackError, null, 13), 3);
        state.error = playbackError;
        state.setState(PlaybackState.ERROR);
    }

    @Override
    public final void onTimedMetadata(TimedMetadata metadata) {
        Intrinsics.checkParameter("metadata", metadata);
        PlayerController controller = state.controller;
        // Timed metadata is dispatched the same way as item metadata, but with code 11.
        CoroutineLauncher.launch(controller.scope, null, null, new EventDispatchTask(controller, metadata, null, 11), 3);
    }

    @Override
    public final void onPlayFlagChanged(int reason, boolean playWhenReady) {
        // Only reason 5 marks the change as an interaction; every other reason passes false.
        boolean isInteraction = reason == 5;
        PlayerState state = this.state;
        PlayerController controller = state.controller;
        PlayWhenReadyChange change = new PlayWhenReadyChange(playWhenReady, isInteraction);
        CoroutineLauncher.launch(controller.scope, null, null, new EventDispatchTask(controller, change, null, 12), 3);
    }

    @Override
    public final void onPlayerEvents(Playback player, PlaybackEvents events) {
        Intrinsics.checkParameter("player", player);
        // Flags are handled in the order stored, so later flags in one batch can override earlier
        // ones. Example: flags 4 then 7 with the player ready and playing set READY, then PLAYING.
        EventFlags set = events.flags;
        for (int i = 0; i < set.values.size(); i++) {
            int value = set.get(i);
            PlayerState state = this.state;
            // Flag 1 clears any stored error. With an item present it sets LOADING. If
            // state.player, not the player argument, is already playing, it then steps through
            // READY to PLAYING in that order.
            if (value != 1) {
                if (value != 7) {
                    if (value != 4) {
                        // Flag 5 pauses only when playWhenReady is false, and never turns STOPPED
                        // into PAUSED.
                        if (value == 5 && !player.getPlayWhenReady() && state.currentState != PlaybackState.STOPPED) {
                            state.setState(PlaybackState.PAUSED);
                        }
                    } else {
                        PlaybackState newState;
                        // Player state 1 maps to IDLE unless the current state is ERROR or
                        // STOPPED, which are kept. 2 maps to BUFFERING and 3 to READY. 4 maps to
                        // ENDED when items remain and to IDLE when the item count is 0. Other
                        // values leave the state alone.
                        switch (player.getPlaybackState()) {
                            case 1:
                                if (state.currentState != PlaybackState.ERROR && state.currentState != PlaybackState.STOPPED) {
                                    newState = PlaybackState.IDLE;
                                } else {
                                    newState = null;
                                }
                                break;
                            case 2:
                                newState = PlaybackState.BUFFERING;
                                break;
                            case 3:
                                newState = PlaybackState.READY;
                                break;
                            case 4:
                                if (player.getItemCount() <= 0) {
                                    newState = PlaybackState.IDLE;
                                } else {
                                    newState = PlaybackState.ENDED;
                                }
                                break;
                            default:
                                newState = null;
                        }
                        // setState is skipped when there is no mapping or the state would not
                        // change.
                        if (newState != null && newState != state.currentState) {
                            state.setState(newState);
                        }
                    }
                } else {
                    // Flag 7 only moves into PLAYING; when playback stops, this branch changes
                    // nothing.
                    if (player.isPlaying()) {
                        state.setState(PlaybackState.PLAYING);
                    }
                }
            } else {
                state.error = null;
                if (state.getMediaItem() != null) {
                    state.setState(PlaybackState.LOADING);
                    if (state.player.isPlaying()) {
                        state.setState(PlaybackState.READY);
                        state.setState(PlaybackState.PLAYING);
                    }
                }
            }
        }
    }
}
