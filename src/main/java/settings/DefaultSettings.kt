package settings

/**
 * The default settings, used where a caller gives none.
 */
class DefaultSettings
