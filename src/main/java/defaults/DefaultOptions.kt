package defaults

/**
 * The default options, used where a caller gives none.
 */
class DefaultOptions
