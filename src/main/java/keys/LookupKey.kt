package keys

/**
 * Names what a lookup asks for, such as a track type or the track groups.
 */
class LookupKey

/**
 * The value found for a lookup key, such as the selected tracks.
 */
class LookupValue
