package cues

/**
 * The text cues shown at one time.
 */
class CueList
