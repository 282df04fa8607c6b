package lookup

/**
 * The track groups found for a lookup.
 */
class LookupResult
