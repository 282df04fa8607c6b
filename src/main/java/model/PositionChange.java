package model;

/**
 * The playback position jumped.
 */
public final class PositionChange {
}
